/*
 * Installs a process-wide crash logger that appends device details and the stack trace of any
 * uncaught exception to a log file on external storage, then hands the crash on to the previously
 * installed handler. The caller gets the single instance through getInstance and must call init
 * once with a Context: init fills the shared info map through collectDeviceInfo and registers the
 * instance as the default uncaught-exception handler. On a crash, uncaughtException first calls
 * deleteOldFile to prune year-old logs, names the file from getCurrentTime, and writes the info
 * map followed by the exception.
 */
package cn.galvenix.shengchuang.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AppExcepiton implements Thread.UncaughtExceptionHandler {
    private String TAG = "Elemt." + AppExcepiton.class.getSimpleName();
    private static AppExcepiton appException;
    /**
     * Default handler captured by init before replacing it. Every crash is forwarded to it after
     * logging, so the platform's normal crash handling still runs.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    //应用版本名称
    private final String KEY_versionName = "versionName";
    //应用版本号
    private final String KEY_versionCode = "versionCode";
    //os版本
    private final String KEY_osVersion = "osVersion";

    private final String KEY_osSDKVersion = "osSDKVersion";
    //手机制造商
    private final String KEY_phoneMaker = "phoneMaker";

    private final String KEY_BRAND = "brand";
    //手机型号
    private final String KEY_phoneModel = "phoneModel";

    private final String KEY_cupAbi = "cupAbi";

    /**
     * Filled once by collectDeviceInfo and written as the header of every crash entry. Keys are
     * the KEY_ constants plus the name of every field declared on Build.
     */
    private Map<String, String> info = new HashMap<>();

    private AppExcepiton() {
    }

    /**
     * Lazily created on the first call, then reused.
     */
    public static AppExcepiton getInstance() {
        if (appException == null) {
            appException = new AppExcepiton();
        }
        return appException;
    }

    /**
     * Device info is collected before the handler is registered, so the map is already complete
     * when the first crash arrives.
     */
    public void init(Context context) {
        collectDeviceInfo(context);
        //初始化当前程序默认的异常信息抓取机制
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        //把当前的Handler设置给系统默认的异常信息捕捉机制
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StackTraceElement[] stackTrace = ex.getStackTrace();
            // The file is written only when a previous handler was captured. The logcat line after
            // this block is emitted in either case.
            if (defaultExceptionHandler != null) {
                String SD = null;
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    SD = Environment.getExternalStorageDirectory().getPath();
                }
                // Log files live under the external storage root in cn.galvenix.shengchuang/log.
                final String logPath = SD + "/cn.galvenix.shengchuang";
                String filePath = logPath + "/log";

                File dirFile = new File(filePath);
                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                // Runs before the new entry is written, so the file about to be appended to is
                // never the one being pruned unless it is over a year old.
                deleteOldFile(filePath);
                String currentTime = getCurrentTime();
                // The file name is the first nine characters of the unpadded timestamp. Crashes
                // sharing that prefix go into the same file.
                String fileName = currentTime.substring(0, 9);
                File file = new File(filePath + "/" + fileName + ".log");

                StringBuffer stringBuffer = new StringBuffer("异常的设备信息如下：");
                stringBuffer.append("******************************************************分割线******************************************************\r\n");
                Set<Map.Entry<String, String>> entries = info.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // Each key and value is written on its own CRLF-terminated line, separated by
                    // a tab, an equals sign and a tab.
                    stringBuffer.append(entry.getKey() + "	=	" + entry.getValue() + "\r\n");
                }
                String exceptionMessage = stringBuffer.toString();
                exceptionMessage = exceptionMessage + "\n" + currentTime + "-->";
                //生成文件
                try (FileOutputStream fileOutputStream = new FileOutputStream(file, true)) {
                    fileOutputStream.write(exceptionMessage.getBytes());
                    //累加异常堆栈信息
                    for (int i = 0; i < stackTrace.length; i++) {
                        fileOutputStream.write(stackTrace[i].toString().getBytes());
                    }

                    String explanation = "Exception=[" + ex.toString() + "]";
                    //将异常描述写入文件
                    fileOutputStream.write(explanation.getBytes());
                    fileOutputStream.flush();
                }
            }
            Log.e(TAG, "exception" + ex.toString());
        } catch (Exception e) {
            Log.e(TAG, "exception" + ex.toString());
        } finally {
            // Runs on success and on a caught write failure alike, so logging never swallows the
            // crash.
            defaultExceptionHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Builds "year-month-day hour:minute:second" from android.text.format.Time without zero
     * padding. The month is stored from 0, so one is added to it.
     */
    public String getCurrentTime() {
        StringBuffer sb = new StringBuffer();
        Time time = new Time();
        time.setToNow();

        sb.append(time.year);
        sb.append("-");
        sb.append(time.month + 1);
        sb.append("-");
        sb.append(time.monthDay);
        sb.append(" ");
        sb.append(time.hour);
        sb.append(":");
        sb.append(time.minute);
        sb.append(":");
        sb.append(time.second);
        return sb.toString();
    }

    /**
     * Deletes every entry in the directory whose last modification is more than 365 days old. The
     * directory is listed only for this side effect.
     */
    public void deleteOldFile(String path) {
        File file = new File(path);
        file.list(new FilenameFilter() {
            public boolean accept(File dir, String filename) {

                File logFile = new File(path + "/" + filename);
                // 1000*60*60*24 is computed as an int, which is 86,400,000 and fits. Multiplying
                // by 365L then promotes the result to long, giving 31,536,000,000 ms.
                Long liveTime = 1000 * 60 * 60 * 24 * 365L;
                Long lastModified = Long.valueOf(logFile.lastModified());
                Long age = System.currentTimeMillis() - lastModified;
                if (age > liveTime) {
                    logFile.delete();
                }
                // Always rejecting the entry makes list() return an empty array. Only the
                // deletions matter.
                return false;
            }
        });
    }

    /**
     * Fills the info map with the app's version name and code from PackageManager and with
     * selected Build values. A failed package lookup only logs, and collection carries on with the
     * Build reflection loop.
     */
    public void collectDeviceInfo(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                info.put(KEY_versionName, versionName);
                info.put(KEY_versionCode, versionCode);
            }

            String os_version = android.os.Build.VERSION.RELEASE;
            info.put(KEY_osVersion, os_version);
            String osSDKVersion = Build.VERSION.SDK_INT + "";
            info.put(KEY_osSDKVersion, osSDKVersion);
            String phoneMaker = Build.MANUFACTURER;
            info.put(KEY_phoneMaker, phoneMaker);
            String brand = Build.BRAND;
            info.put(KEY_BRAND, brand);
            String phoneModel = Build.MODEL;
            info.put(KEY_phoneModel, phoneModel);
            String cupAbi = Build.CPU_ABI;
            info.put(KEY_cupAbi, cupAbi);

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "exception" + e.toString());
        }

        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                // Build's fields are static, so the argument passed to get is ignored.
                info.put(field.getName(), field.get("").toString());
                Log.d(TAG, field.getName() + ":" + field.get(""));
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "exception" + e.toString());
            } catch (IllegalAccessException e) {
                Log.e(TAG, "exception" + e.toString());
            }
        }
    }
}
