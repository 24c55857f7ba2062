/*
 * Static helpers around the package manager and starting activities: querying installed apps,
 * their icons, labels and versions, finding the current process name, and building and starting
 * intents for installs, web pages, stores, camera, dialer and settings. Most lookups catch
 * exceptions and return null, 0 or an empty string instead of throwing. Several launch helpers go
 * through startActivitySafely, which turns a failed start into false. The only shared state is the
 * cached install time.
 */
package com.telmeno.core.base.utils.device;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.telmeno.core.base.utils.log.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.ib;

public class AppUtils {
    /**
     * Cache for getUserInstallTime; 0 means not loaded yet, so a lookup that fails leaves it 0 and
     * is retried on the next call.
     */
    private static long userInstallTime  = 0;

    public static Intent createInstallIntent(Context context, File file) {
        Intent intent = new Intent(ib.a(""));
        // The read grant lets the receiving activity open a content URI. NEW_TASK allows starting
        // from a non-activity context such as the application context used by gotoInstall.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // With a null context, or a path that is not an existing regular file, the intent is
        // returned without data, so callers always get an intent back.
        if (context == null || !file.exists() || !file.isFile()) return intent;
        Uri uri;
        // A FileProvider content URI is used only when both the app's target SDK and the running
        // device are at N or above, otherwise a plain file URI. The authority is the package name
        // plus the ib.a suffix and has to match the provider the app declares.
        if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ib.a(""), file);
        } else {
            uri = Uri.fromFile(file);
        }
        String type = ib.a("");
        intent.setDataAndType(uri, type);
        return intent;
    }
    /**
     * Returns null for a null context, otherwise the package names whose FLAG_SYSTEM bit is clear.
     * For example, flags 0x81 include bit 0x1, so that app is left out.
     */
    public static List<String> getAllInstallPackage(Context context) {
        if (context == null) {
            return null;
        }
        List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(0);
        List<String> infoList = new ArrayList<>();
        for (PackageInfo packageInfo : installedPackages) {
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {//去除系统应用
                infoList.add(packageInfo.packageName);
            }
        }
        return infoList;
    }
    /**
     * An unknown package name, or an OutOfMemoryError while loading the drawable, gives null.
     */
    public static Drawable getAppIcon(Context context, String pn) {
        if (context == null || pn == null) {
            return null;

        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pn, 0);

            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
        return null;
    }

    /**
     * Returns the icon resource id instead of a loaded drawable; 0 means null input, an unknown
     * package, a failure, or an app that declares no icon.
     */
    public static int getAppIconRes(Context context, String pn) {
        if (context == null || pn == null) {
            return 0;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pn, 0);
            return applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
        return 0;
    }
    /**
     * Returns the displayed label, or an empty string when the lookup throws, for example because
     * the package does not exist.
     */
    public static String getAppName(Context context, String packageName) {
        String name = "";
        PackageManager packageManager;

        ApplicationInfo applicationInfo;
        try {

            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);

            name = packageManager
                    .getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }


    /**
     * Returns 0 when the package cannot be found.
     */
    public static int getAppVersionCode(Context ctx, String pkgName) {
        int v = 0;
        try {
            v = ctx.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    public static String getAppVersionName(Context ctx, String pkgName) {
        String v = "";
        try {
            v = ctx.getPackageManager().getPackageInfo(pkgName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Looks up the icon of one activity component rather than the whole app, giving null on null
     * input, a missing component or OutOfMemoryError.
     */
    public static Drawable getComponentIcon(Context context, ComponentName compName) {
        if (context == null || compName == null) {
            return null;

        }

        try {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getActivityIcon(compName);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
        return null;
    }

    /**
     * Tries three sources in order and returns the first non-empty name. First
     * Application.getProcessName on P and later, then the first line of a file whose path is built
     * from ib.a pieces around the pid, then the running-process list matched by pid.
     */
    public static String getCurProcessName(Context context){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.P){

            String processName = Application.getProcessName();

            if (!TextUtils.isEmpty(processName)){
                return processName;

            }


        }

        try {

            File file = new File(ib.a("")+ android.os.Process.myPid() + ib.a(""));

            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));

            // trim strips trailing whitespace and control characters after the name. An empty file
            // makes readLine return null; the resulting exception is caught, and the next source
            // is tried.
            String processName = mBufferedReader.readLine().trim();

            mBufferedReader.close();

            if (!TextUtils.isEmpty(processName)){
                return processName;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager)context.getSystemService(ib.a(""));
        List<ActivityManager.RunningAppProcessInfo> info = am.getRunningAppProcesses();

        // An absent process list falls back to reflection. A list with no entry for this pid
        // returns null.
        if (info == null){
            return getCurrentProcessNameByActivityThread();


        }else{
            for (ActivityManager.RunningAppProcessInfo appProcess : info) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;

                }
            }

        }

        return null;
    }

    /**
     * Reflectively calls a static no-argument method on a class loaded by name through the
     * Application class loader, without initializing the class. The result is returned only if it
     * is a String; any Throwable gives null.
     */
    public static String getCurrentProcessNameByActivityThread() {
        String processName = null;
        try {
            @SuppressLint("PrivateApi")
            final Method declaredMethod = Class.forName(ib.a(""), false, Application.class.getClassLoader())
                    .getDeclaredMethod(ib.a(""));
            // Allows invoke to reach the method even if it is not public.
            declaredMethod.setAccessible(true);
            final Object invoke = declaredMethod.invoke(null);
            if (invoke instanceof String) {
                processName = (String) invoke;
            }
        } catch (Throwable e) {
        }
        return processName;
    }



    /**
     * Returns null for null input or when the package has no launcher activity.
     */
    public static Intent getIntentForPkgname(String pkgname,Context context){
        if (pkgname == null || context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        return pm.getLaunchIntentForPackage(pkgname);
    }

    /**
     * Returns the external storage root only when the storage state equals the ib.a value,
     * ignoring case, otherwise null.
     */
    public static String getSdcardDir() {
        String state = Environment.getExternalStorageState();
        if (state.equalsIgnoreCase(ib.a(""))) {
            return Environment.getExternalStorageDirectory().toString();
        } else {
            return null;
        }
    }

    /**
     * Caches this app's firstInstallTime after the first successful lookup. lastUpdateTime is read
     * only for the log line.
     */
    public static long getUserInstallTime(Context context){
        if (userInstallTime!= 0) {
            return userInstallTime;
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            long installtime = packageInfo.firstInstallTime;
            long updateTime = packageInfo.lastUpdateTime;
            String TAG = ib.a("");
            LogUtils.logd(TAG,ib.a("")+installtime+ib.a("")+updateTime);
            userInstallTime =  installtime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInstallTime;
    }

    /**
     * Returns true only if startActivity did not throw, so false covers both a null URL and no
     * activity able to handle it.
     */
    public static boolean gotoBrowser(Context context, String pageUrl) {
        boolean result = false;
        if (pageUrl == null) {
            return false;
        }
        Uri uri = Uri.parse(pageUrl);
        if (uri != null) {
            Intent intent = new Intent(ib.a(""), uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                result = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static void gotoCamera(Context context) {
        // With the permission granted, the intent is started directly, not through
        // startActivitySafely, so a failed start reaches the caller. Otherwise the permission can
        // only be requested from an Activity, using request code 1001 for the result callback;
        // other contexts do nothing.
        if (ContextCompat.checkSelfPermission(context, ib.a("")) == PackageManager.PERMISSION_GRANTED) {

            Intent intent = new Intent(ib.a(""));

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(intent);


        } else {
            if (context instanceof Activity) {
                ActivityCompat.requestPermissions((Activity)context, new String[]{
                        ib.a("")
                }, 1001);
            }
        }

    }

    /**
     * Tries the URI built from the first ib.a prefix and the package name. If no activity resolves
     * it, the same intent gets the second prefix and is tried once more, and nothing happens when
     * neither resolves.
     */
    public static void gotoGooglePlay(Context context, String pkgName) {
        Uri uri = Uri.parse(ib.a("") + pkgName);
        Intent intent = new Intent(ib.a(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context,intent);
        } else {
            intent.setData(Uri.parse(ib.a("") + pkgName));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context,intent);
            }
        }
    }

    /**
     * Uses the application context, which is why the install intent carries NEW_TASK. Returns
     * false if the start throws.
     */
    public static boolean gotoInstall(Context context,File file){
        Intent intent = createInstallIntent(context,file);
        return startActivitySafely(context.getApplicationContext(), intent);
    }
    /**
     * Same two-step fallback as gotoGooglePlay, applied to this app's own package name.
     */
    public static void gotoMarketRate(Context context) {
        Uri uri = Uri.parse(ib.a("") + context.getPackageName());
        Intent intent = new Intent(ib.a(""));
        intent.setData(uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(intent.resolveActivity(context.getPackageManager()) != null) {
            startActivitySafely(context,intent);
        } else {
            intent.setData(Uri.parse(ib.a("") +
                    context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(intent.resolveActivity(context.getPackageManager()) != null) {
                startActivitySafely(context,intent);
            }
        }
    }

    /**
     * Has no resolve check or catch, so a missing handler throws to the caller.
     */
    public static void gotoPhoneCall(Context context) {
        Intent dialIntent = new Intent(ib.a(""));
        dialIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(dialIntent);
    }

    public static void gotoUsageSetting(Context context) {
        Intent intent = new Intent(ib.a(""));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(context,intent);
    }

    /**
     * Asks the package manager to resolve an explicit intent for the component. At least one match
     * gives true; any exception counts as false.
     */
    public static boolean isActivity(Context context,ComponentName compName) {
        if (context == null || compName == null) {
            return false;
        }

        try {
            PackageManager pm = context.getPackageManager();

            Intent intent = new Intent();
            intent.setComponent(compName);

            List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);
            if (info != null && !info.isEmpty()) {
                return true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An unknown package makes getPackageInfo throw; the exception is swallowed, and the method
     * returns false.
     */
    public static boolean isAppInstall(Context context, String pn) {

        if (context == null || pn == null) {

            return false;

        }
        PackageInfo localPackageInfo = null;
        try {
            localPackageInfo = context.getPackageManager().getPackageInfo(pn,
                    0);
        } catch (Exception localException) {

        }
        if (localPackageInfo != null) {

            return true;

        }
        return false;

    }


    /**
     * Returns true when some installed activity resolves the ib.a action for the ib.a URI.
     */
    public static boolean isInstallAlipay(Context context) {
        Uri uri = Uri.parse(ib.a(""));
        Intent it = new Intent(ib.a(""), uri);
        ComponentName cn = it.resolveActivity(context.getPackageManager());
        return !(cn == null);
    }

    /**
     * A package without a launch intent yields null here; startActivity then throws, which is
     * caught and gives false.
     */
    public static boolean launchApp(Context context, String pkgname){
        boolean result = false;
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgname);
            context.startActivity(intent);
            result = true;
        }catch(Exception e){
            e.printStackTrace();
        }
        return result;
    }


    /**
     * This is the shared catch point for the store, install and settings helpers. True means only
     * that startActivity returned without throwing.
     */
    public static boolean startActivitySafely(Context context, Intent intent) {
        boolean result = false;
        try {
            context.startActivity(intent);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * This overload takes the ApplicationInfo directly and skips the name lookup. Unlike the
     * by-name version, it has no catch.
     */
    public static Drawable getAppIcon(Context context, ApplicationInfo appInfo) {
        if (context != null && appInfo!= null) {
            return appInfo.loadIcon(context.getPackageManager());
        }
        return null;
    }

    /**
     * Returns an empty string for null input or a null label.
     */
    public static String getAppName(Context context, ApplicationInfo appInfo) {
        String AppName = "";
        if (context != null && appInfo!= null) {
            CharSequence charSequence = appInfo.loadLabel(context.getPackageManager());
            if (charSequence != null) {
                AppName = charSequence.toString();
            }
        }
        return AppName;
    }

}
