package app.image.cache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.net.URLEncoder;

public class WifiUtils {

    private static final String[] SU_PATHS = { "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/su/bin/su", "/data/local/xbin/su", "/data/local/bin/su" };

    /** The app's version, channel and device model as URL parameters for the online config. */
    public static String getAppParams(Context context) {
        String version = "";
        String channel = "";
        try {
            PackageManager pm = context.getPackageManager();
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            channel = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
            return "version=" + URLEncoder.encode(version, "UTF-8") + "&channel=" + URLEncoder.encode(channel, "UTF-8")
                    + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "version=" + version + "&channel=" + channel;
        }
    }

    private static String dir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "wifikey/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath() + "/";
    }

    /** Where downloaded pictures are cached; ends with a slash. */
    public static String getPictureDir() {
        return dir("picture");
    }

    /** Where downloaded APKs and Wi-Fi backups go; ends with a slash. */
    public static String getBackupDir() {
        return dir("backup");
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether an su binary stands on one of the usual paths. */
    public static boolean isRooted() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
