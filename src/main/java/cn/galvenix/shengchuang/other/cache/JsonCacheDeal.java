package cn.galvenix.shengchuang.other.cache;

import android.content.Context;
import android.util.Log;

import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * JSON caches: small ones in the preferences file Const.SHAREPREFERENCES (keys
 * Const.CITYINFO_SP, Const.CATEGROYINFO_SP), the splash list as a UTF-8 file under
 * Const.JSON_CACHE_PATH.
 */
public class JsonCacheDeal {

    /**
     * null when nothing is stored under key.
     */
    public static String getJson(Context context, String key) {
        return context.getSharedPreferences(Const.SHAREPREFERENCES, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void editorJson(Context context, String key, String json) {
        context.getSharedPreferences(Const.SHAREPREFERENCES, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    /**
     * Writes content to Const.JSON_CACHE_PATH + fileName, replacing the old file.
     */
    public static void saveToSDCard(Context context, String fileName, String content) {
        File file = new File(Const.JSON_CACHE_PATH + fileName);
        file.getParentFile().mkdirs();
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(content);
        } catch (IOException e) {
            Log.e("JsonCacheDeal", "写缓存文件出错: " + file, e);
        }
    }

    /**
     * Content of Const.JSON_CACHE_PATH + fileName, null when the file does not exist.
     */
    public static String readUTFCodeFile(String fileName) {
        String path = Const.JSON_CACHE_PATH + fileName;
        return FileUtils.isFileExist(path) ? FileUtils.readFile(path) : null;
    }
}
