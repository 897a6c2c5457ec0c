/*
 * Extracts a zip archive entry by entry into a directory and reports percent progress, completion
 * or errors through a UNZipIProgress listener instead of throwing. Before extracting, getZipSize
 * totals the uncompressed entry sizes to serve as the progress denominator. Each entry's target
 * path is checked with isInsideDir, so no entry is written outside the output directory. After
 * every entry is written, modifyFileName prefixes a timestamp onto each item in a fixed cache
 * directory, and only then is onUNZipDone called.
 */
package cn.galvenix.shengchuang.other.utils;

import android.util.Log;

import cn.galvenix.shengchuang.other.consts.Const;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipFileUtils {
    /**
     * 解压zip到指定的路径
     *
     * @param zipFileString 解压zip的路径
     * @param outPathString 解压后路径
     */
    public static void unZip(String zipFileString, String outPathString, boolean autoDelete, UNZipIProgress iProgress) {
        // A missing zip reports an error before the try block, so the finally block does not run
        // and autoDelete is not applied.
        if (!FileUtils.isFileExist(zipFileString)) {
            iProgress.onUNZipError("zip不存在 " + zipFileString);
            return;
        }

        long zipSize = getZipSize(zipFileString);
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(
                    new FileInputStream(zipFileString));
            // Returning here still runs the finally block, which closes the stream and, when
            // autoDelete is set, deletes the zip.
            if (inZip.available() == 0) {
                iProgress.onUNZipError("zip错误");
                return;
            }
            File outDir = new File(outPathString + File.separator);
            ZipEntry zipEntry;
            String szName = "";
            long number = 0;
            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // 获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);
                    File folder = new File(outPathString + File.separator + szName);
                    // An entry such as "../x" resolves outside outDir. The IOException then stops
                    // extraction and reaches onUNZipError with its message, and entries already
                    // written stay on disk.
                    if (!isInsideDir(outDir, folder)) {
                        throw new IOException("zip条目路径无效 " + zipEntry.getName());
                    }
                    Log.i("Elemt", "---------------dir" + outPathString + File.separator + szName);
                    folder.mkdirs();
                } else {
                    File file = new File(outPathString + "/" + szName);
                    if (!isInsideDir(outDir, file)) {
                        throw new IOException("zip条目路径无效 " + zipEntry.getName());
                    }

                    Log.i("Elemt", "---------------file" + file.getName());
                    if (!file.exists()) {
                        // Parent folders are created here because a file entry can come before its
                        // directory entry, or have none at all.
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    // 获取文件的输出流
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        int len;
                        byte[] buffer = new byte[1024];
                        // 读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            // number accumulates bytes across all entries, so the percentage
                            // covers the whole archive. For example, with zipSize 2048, after 1024
                            // bytes it reports 1024 * 100 / 2048 = 50.
                            number+=len;
                            iProgress.onUNZipProgress((int) ((number*100)/zipSize));
                            // 从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    }
                }
            }
            //解压成功，修改一下文件夹中的文件名
            modifyFileName(Const.VR_CACHE_UNZIP_OBJ_DIR);
            iProgress.onUNZipDone();
        } catch (Exception e) {
            iProgress.onUNZipError(e.getMessage());
        } finally {
            try {
                // If close throws, onUNZipError fires, possibly after onUNZipDone or after an
                // earlier error, and the zip is not deleted.
                inZip.close();
                if (autoDelete) {
                    FileUtils.deleteFile(zipFileString);
                }
            } catch (IOException e) {
                iProgress.onUNZipError(e.getMessage());
            }
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is added to the
     * base so that "/data/out2" does not count as inside "/data/out". The base path itself counts
     * as inside.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Sums the uncompressed sizes of all entries, and closes the file. An IOException is swallowed
     * and returns the partial sum, or 0 if the file cannot be opened.
     */
    private static long getZipSize(String path) {
        long size = 0;
        try (ZipFile zf = new ZipFile(path)) {
            for (Enumeration entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                size += entry.getSize();
            }
        } catch (IOException e) {
        }
        return size;
    }

    /**
     * Listener for unZip. Progress values are cumulative whole percentages, onUNZipDone follows
     * all entries and the renaming, and onUNZipError carries either an exception message or a
     * fixed text.
     */
    public static interface UNZipIProgress {
        void onUNZipProgress(int progress);

        void onUNZipDone();

        void onUNZipError(String errorMsg);
    }

    /**
     * 获取文件夹下所有文件名字
     * <p>
     * 然后批量修改文件名，在原文件名前加上当前时间戳
     *
     * @param dir 文件夹
     */
    private static void modifyFileName(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // Each file gets its own currentTimeMillis call, so files renamed in one pass can carry
        // different prefixes. Subfolders are renamed too, but their contents are not visited.
        for (File tempFile : files) {
            String name = tempFile.getName();  //原文件的文件名
            String nowName = System.currentTimeMillis() + "_" + name; //现在的文件名
            File parentFile = tempFile.getParentFile();  //获取文件的目录
            File newFile = new File(parentFile + "/" + nowName);
            tempFile.renameTo(newFile);
        }

    }
}
