/*
 * Static helpers for local files: checking a file's age and existence, reading and writing whole
 * text files, creating missing parents, resolving a Uri to a path, saving a Bitmap as a JPEG in
 * the image cache, extracting the VR zip, and emptying directories. Several methods catch
 * exceptions and only log or print them, so callers see failure only through the returned value,
 * such as partial text, false or a file that may not exist.
 */
package cn.galvenix.shengchuang.other.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import cn.galvenix.shengchuang.other.consts.Const;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    public static final int READ_WRITE_GRANT = 1;
    //有效期 6天
    private static final long validTime = 6*24*60*60*1000;
    /**
     * 文件是否有效
     *
     * @param fileName
     * @return
     */
    public static boolean isVaild(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            return false;
        }
        // A file counts as valid when it was modified within 518,400,000 ms (6 days) before
        // SystemUtil.getTimeStame(). For example, if that returns 1,000,000,000, the cutoff is
        // 481,600,000, and a file modified at or after the cutoff passes.
        if (file.lastModified() >= (SystemUtil.getTimeStame() - validTime)) {
            return true;
        }
        return false;
    }

    //读取文件到string
    public static String readFile(String filename) {
        File file = new File(filename);
        StringBuilder result = new StringBuilder();
        // Reads 64 chars at a time and appends only the n chars each read returned. If the file
        // cannot be opened, the result is an empty string; a later error returns the text read so
        // far.
        try (FileInputStream fis = new FileInputStream(file);
             InputStreamReader reader = new InputStreamReader(fis, "UTF-8")) {
            char[] buffer = new char[64];
            int n = 0;
            while ((n = reader.read(buffer)) != -1) {
                result.append(buffer,0,n);
            }
        } catch (Exception e) {
            Log.e("读取文件出错",e.getMessage());
        }
        return result.toString();
    }

    //写文件
    public static void writeToFile(String fileName, String content){
        // getFile creates any missing directories and an empty file first; append=false then
        // truncates the file, so content replaces the old text.
        File infoFile = getFile(fileName);
        try{
            FileWriter fileWriter = new FileWriter(infoFile, false);
            BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
            bufferedWriter.write(content);
            // Closing the BufferedWriter flushes it and also closes the FileWriter beneath it.
            bufferedWriter.close();
            fileWriter.close();
        } catch (Exception e){
            Log.e("写文件出错",e.getMessage());
        }
    }

    public static boolean isFileExist(String fileName) {
        // A null or empty name returns false before any File is built, because new File(null)
        // would throw.
        if (TextUtils.isEmpty(fileName))
            return false;
        File file = new File(fileName);
        if (!file.exists())
            return false;
        return true;
    }

    public static void deleteFile(String fileName) {
        File file = new File(fileName);
        // The result of delete is ignored, and a directory is removed only when it is empty.
        if (file.exists())
            file.delete();
    }

    public static File getFile(String fileName) {
        File file = new File(fileName);
        // The parent directories are created first because createNewFile fails when the parent is
        // absent. The File is returned even if creation failed.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                boolean newfile = file.createNewFile();
                if (!newfile) {
                    Log.e("创建文件失败","createNewFile 失败");
                }
            } catch (Exception e) {
                Log.e("创建文件失败",e.getMessage());
            }
        }
        return file;
    }


    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(scheme)) {
            // A content Uri is resolved through the MediaStore DATA column. The result is null
            // when there is no cursor, no row or no such column, and also for any other scheme,
            // such as http.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA},
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(
                                    MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return data;
    }

    public static String checkDirPath(String dirPath) {
        // Returns "" for empty input; otherwise it creates the directory and its parents if
        // missing and returns the same path, without reporting a failed mkdirs.
        if (TextUtils.isEmpty(dirPath))
            return "";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    public static File cacheBitmap2SD(Bitmap bitmap, String uniqueName) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is compressed to JPEG at quality 50 in memory first, and the bytes are then
        // copied to the file in 100 KB chunks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // The millisecond timestamp makes names differ between calls; for example, uniqueName
        // "avatar" at 1234 gives "avatar_1234.jpg".
        String imgName = uniqueName + "_" + System.currentTimeMillis() + ".jpg";//图片名字
        File fileDir = new File(Const.IMAGE_CACHE_PATH);
        File mCurrentPhotoFile = new File(Const.IMAGE_CACHE_PATH + imgName);
        try {
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            mCurrentPhotoFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(mCurrentPhotoFile);
            InputStream is = new ByteArrayInputStream(baos.toByteArray());
            int len = 0;
            byte[] buffer = new byte[1024 * 100];
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The File is returned even when writing failed, so it may be missing or incomplete.
        return mCurrentPhotoFile;
    }

    /**
    * 解压缩 VR 模型
    */

    public  static  boolean unzipFile(String zipPath){

        try {

            // Output always goes to the fixed VR temp directory, not beside zipPath.
            File dirs = new File(Const.VR_CACHE_UNZIP_TEMP_PATH);
            if (!dirs.exists()){
                dirs.mkdirs();
            }
            FileInputStream fis = new FileInputStream(zipPath);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry entry = zis.getNextEntry();//得到第一个压缩的条目
            int size ;
            byte[] buffer = new byte[1024 * 1024];
            while (entry != null) {
                if (!entry.isDirectory()) {
                    String fileName = entry.getName();
                    // Folder paths inside the archive are dropped: "a/b/model.obj" becomes
                    // "model.obj". Entries with the same base name therefore overwrite each other,
                    // and the later entry wins.
                    fileName = fileName.substring(fileName.lastIndexOf("/")+1);
                    File file = new File(Const.VR_CACHE_UNZIP_TEMP_PATH + File.separator + fileName);
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // zis.read stops at the end of the current entry, so this loop copies exactly
                    // one entry.
                    while ((size = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, size);
                    }
                    fos.close();
                }
                entry = zis.getNextEntry();//读取下一个条目
            }
            zis.close();

            // Returns true only after every entry has been written; any exception returns false,
            // possibly after some files were already written.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 递归删除目录下的所有文件和文件夹
     * @param dir 文件(夹)
     */

    public static void deleteFiles2Directory(File dir) {
        try {
            // When dir is a directory, its contents are deleted but dir itself is kept; when it is
            // a plain file, it is deleted.
            if (!dir.exists()) {
                return;
            }

            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // listFiles returns null when the directory cannot be read; both that case and an
                // empty directory end the call.
                if (files == null || files.length == 0) {
                    return;
                }

                for (File file : files) {
                    if (file.isFile()) {
                        file.delete();
                    } else if (file.isDirectory()) {
                        // Each subdirectory is emptied first, depth first, because File.delete
                        // fails on a non-empty directory.
                        deleteFiles2Directory(file);
                        file.delete();
                    }
                }
            } else {
                dir.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
