/*
 * Collects device, network, app and locale facts for the SDK through static methods backed by
 * Android system services. Most getters store their first usable result in static fields, so later
 * calls return it without touching the Context. What counts as usable differs per getter:
 * non-null, non-empty or positive. getAndroidId consults the module service from ServiceLocator
 * and then falls back to getDeviceAndroidId, and userA derives a stable two-way split from an
 * Android ID. The user-agent strings are filled asynchronously by initUserAgent and stay null
 * until its worker task has run.
 */
package com.obraren.sceneadsdk.base.utils.device;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.sceneadsdk.base.services.IModuleSceneAdService;
import com.obraren.sceneadsdk.base.services.ServiceLocator;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import unnamed.StringDecoder;

public class Machine {
	/**
	 * Memoized results: null, or 0 for installTime, means not yet obtained, and each getter
	 * decides whether a failed lookup is stored or retried on the next call.
	 */
	private static String imei = null;
	private static String mac = null;
	private static String androidId = null;
	private static String userAgentHttp = null;
	private static String userAgentWeb = null;
	private static long installTime = 0L;
	/**
	 * Stored as {longitude, latitude}, in that order, once a last-known fix has been found.
	 */
	private static double location[] = null;
	private static boolean userAgentInitialized = false;

	/**
	 * isTablet computes tablet once, using the first Context it receives; tabletChecked marks the
	 * value as settled.
	 */
	private static boolean tablet = false;
	private static boolean tabletChecked = false;

	/**
	 * Evaluated once, at class load, from the running platform's API level.
	 */
	public static final boolean IS_SDK_ABOVE_KITKAT = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

	/**
	 * Runs an external command and returns its first output line, trimmed, or null if nothing is
	 * printed or the start fails; getMac uses it only on API 23.
	 */
	private static String readProcessLine() {
		String res = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(StringDecoder.decode(""));
			InputStreamReader in = new InputStreamReader(process.getInputStream());
			LineNumberReader input = new LineNumberReader(in);
			String line = "";
			while (line != null) {
				line = input.readLine();
				if (line != null) {
					res = line.trim();
					break;
				}
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// The process is destroyed even after the early break, so it does not keep running
			// once one line has been read.
			if (process != null) {
				process.destroy();
			}
		}
		return res;
	}

	/**
	 * Returns the MAC reported by WifiManager in upper case, an empty string for a null context,
	 * and null when no connection info is available.
	 */
	private static String getWifiMac(Context context) {
		if (context == null)
			return "";
		String wifimac = null;
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));

		WifiInfo wifiInfo;
		try {
			wifiInfo = wm.getConnectionInfo();
		} catch (Exception e) {
			e.printStackTrace();
			wifiInfo = null;
		}

		if (wifiInfo != null) {
			wifimac = wifiInfo.getMacAddress();
			if (!TextUtils.isEmpty(wifimac)) {
				// Locale.ENGLISH keeps the upper-casing independent of the device language.
				wifimac = wifimac.toUpperCase(Locale.ENGLISH);
			}
		}

		return wifimac;
	}

	/**
	 * Classifies the active network: Wi-Fi returns one fixed decoded label, a mobile network picks
	 * a label by radio subtype that is then decoded, and no active network or any exception yields
	 * an empty string.
	 */
	public static String buildNetworkState(Context context) {
		String state = "";
		boolean wifi = false;
		try {
			ConnectivityManager conn = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));

			NetworkInfo networkInfo = conn.getActiveNetworkInfo();
			if (networkInfo == null) {
				return state;
			}

			if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				wifi = true;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				// Subtype numbers follow the TelephonyManager NETWORK_TYPE constants, grouped by
				// radio generation, with a default for newer or unknown types.
				switch (networkInfo.getSubtype()) {
				case 1: // GPRS
				case 2: // EDGE
					state = "";
					break;
				case 3: // UMTS
				case 4: // CDMA: Either IS95A or IS95B
				case 5: // EVDO revision 0
				case 6: // EVDO revision A
				case 7: // 1xRTT
				case 8: // HSDPA
				case 9: // HSUPA
				case 10: // HSPA
				case 11: // iDen
				case 12: // EVDO revision B
				case 14: // eHRPD
				case 15: // HSPA+
				case 17: // TD_SCDMA
					state = "";
					break;
				case 13: // LTE
					state = "";
					break;
				default:
					state = "";
					break;
				}

			}
		} catch (Exception e) {
			return "";
		}

		// Wi-Fi is checked after the try block, so its label is returned whatever the state
		// variable holds.
		if (wifi) {
			return StringDecoder.decode("");
		}
		return StringDecoder.decode(state);
	}

	/**
	 * Returns the package versionName, or the empty default if the package lookup throws.
	 */
	public static String buildVersion(Context inc) {
		String version = "";
		try {
			PackageManager pm = inc.getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(inc.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Returns the package versionCode, or 0 if the package lookup throws.
	 */
	public static int buildVersionCode(Context inc) {
		int versionCode = 0;
		try {
			PackageManager pm = inc.getPackageManager();
			PackageInfo pInfo = pm.getPackageInfo(inc.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Scans the network interfaces for one whose name matches a decoded constant and formats its
	 * hardware address byte by byte; a null address or any exception gives an empty string.
	 */
	private static String getMacFromInterface() {
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
			while (true) {
				NetworkInterface ni = nis.nextElement();
				if (ni == null)
					break;
				if (ni.getName().equalsIgnoreCase(StringDecoder.decode(""))) {
					byte[] macBytes = ni.getHardwareAddress();

					if (macBytes == null)
						break;

					StringBuilder res1 = new StringBuilder();
					for (Byte b : macBytes) {
						res1.append(String.format(StringDecoder.decode(""), b));
					}

					// Removes the last character appended by the final byte's format before
					// returning.
					if (!TextUtils.isEmpty(res1))
						res1.deleteCharAt(res1.length() - 1);

					return res1.toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * True if either of two location providers is enabled; getLocation checks this before it asks
	 * for last-known fixes.
	 */
	@SuppressWarnings("deprecation")
	private static boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(""));
		boolean gpsEnable = locationManager.isProviderEnabled(StringDecoder.decode(""));
		boolean networkEnable = locationManager.isProviderEnabled(StringDecoder.decode(""));
		return gpsEnable || networkEnable;
	}

	@SuppressWarnings("deprecation")
	private static boolean isLargeScreen(Context context) {
		// Compares the screen-size bits of screenLayout; LARGE (3) and XLARGE (4) both pass
		// because the size constants are ordered.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Resolution order: in debug mode a non-empty id from AndroidIdUtils for the product id wins;
	 * then the cached id; then an empty string if the module disables Android ID; otherwise
	 * getDeviceAndroidId, whose non-empty result is also cached here.
	 */
	public static String getAndroidId(Context context){
		IModuleSceneAdService module = ServiceLocator.getService(IModuleSceneAdService.class);
		if(module!= null && module.isDebug()){
			String id = AndroidIdUtils.getAndroidId(context, module.getPrdId()) ;
			if (!TextUtils.isEmpty(id)){
				return id;
			}
		}

		if(androidId !=null){
			return androidId;
		}

		if(module != null && module.isDisableAndroidId()){
			return "";
		}

		String id = getDeviceAndroidId(context);
		if (!TextUtils.isEmpty(id)){
			androidId = id ;
		}
		return id;
	}

    /**
     * Returns the SIM operator code, or a decoded default when the context is null or the lookup
     * throws.
     */
    public static String getCnUser(Context context){
		String user = StringDecoder.decode("");
		try{
			if(context !=null){
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(StringDecoder.decode(""));
				user = tm.getSimOperator();
			}
		}catch (Throwable e){
		}

		return user;
	}

	/**
	 * A cached value is returned before the disable flag is read. Otherwise the id is read from
	 * Settings.Secure and cached as returned, even when empty; a null context returns null and
	 * caches nothing.
	 */
	public static String getDeviceAndroidId(Context context){
		if (androidId != null) {
			return androidId;
		}
		IModuleSceneAdService module = ServiceLocator.getService(IModuleSceneAdService.class);
		if(module != null && module.isDisableAndroidId()){
			return "";
		}

		String id = null;
		if (context != null) {
			id = Settings.Secure.getString(context.getContentResolver(),
					StringDecoder.decode(""));
			androidId = id;
		}
		return id;
	}

	/**
	 * Width and height of the default display in pixels, joined by a decoded separator; the two
	 * getters below repeat the same metrics lookup.
	 */
	public static String getDisplay(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		windowMgr.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels + StringDecoder.decode("") + dm.heightPixels;
	}

	public static int getDisplayHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		windowMgr.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static int getDisplayWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowMgr = (WindowManager) context.getSystemService(StringDecoder.decode(""));
		windowMgr.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * A cached value, even an empty one, is returned at once. From API 29 an empty string is
	 * stored so later calls skip the lookup. Below that, the module must not be in pre-init-only
	 * mode and a permission must be granted; getImei is used from API 26 and getDeviceId before
	 * it. Without permission deviceid stays null, so nothing is cached and the next call tries
	 * again.
	 */
	@SuppressLint("HardwareIds")
	public static String getIMEI(Context context) {
		if (imei != null) {
			if (!TextUtils.isEmpty(imei)) {
				LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + imei);
			}
			return imei;
		}
		String deviceid = null;
		IModuleSceneAdService module = ServiceLocator.getService(IModuleSceneAdService.class);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
			deviceid = "";
		} else if (!module.isOnlyPreInit() && context.checkSelfPermission(StringDecoder.decode(""))==PackageManager.PERMISSION_GRANTED){
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(StringDecoder.decode(""));
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				deviceid = tm.getImei();
			}else {
				deviceid = tm.getDeviceId();
			}
			// A null device id is stored as an empty string, so the next call returns from the
			// cache.
			if (deviceid == null) {
				deviceid = "";
				LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
			} else {
				LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + deviceid);
			}
		}else{
			LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode(""));
		}
		imei = deviceid;
		return deviceid;

	}

	/**
	 * Returns the subscriber id when the permission check passes, otherwise a decoded default; the
	 * result is not cached.
	 */
	public static String getIMSI(Context context) {
		if (context.checkSelfPermission(StringDecoder.decode(""))==PackageManager.PERMISSION_GRANTED) {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(StringDecoder.decode(""));
			return tm.getSubscriberId();
		}
		return StringDecoder.decode("");
	}

	/**
	 * Only a positive install time is cached, so a failed lookup that leaves 0 is retried on the
	 * next call.
	 */
	public static long getInstallTime(Context context) {
		if (installTime > 0)
			return installTime;

		PackageManager packageManager = context.getPackageManager();

		long time = 0;
		try {
			time = packageManager.getPackageInfo(context.getPackageName(), 0).firstInstallTime;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		installTime = time;

		return time;
	}

	/**
	 * Among enabled providers, keeps the last-known fix with the smallest accuracy radius: fixes
	 * of 30 m and 12 m give the 12 m one. Only a found location is cached; missing permission,
	 * disabled location or no fix returns null, and the next call tries again.
	 */
	public static double[] getLocation(Context context) {
		if (location != null)
			return location;

		// check runtime permission
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
				context.checkSelfPermission(StringDecoder.decode("")) != PackageManager.PERMISSION_GRANTED &&
				context.checkSelfPermission(StringDecoder.decode(""))!=PackageManager.PERMISSION_GRANTED) {
			// Null only when both permissions are denied; either one is enough to continue.
			return null;
		}

		if (!isLocationEnabled(context))
			return null;

		LocationManager locationManager = (LocationManager) context
				.getSystemService(StringDecoder.decode(""));
		List<String> providers = locationManager.getProviders(true);
		Location bestLocation = null;
		for (String provider : providers) {
			Location l = locationManager.getLastKnownLocation(provider);

			if (l == null) {
				continue;
			}
			if (bestLocation == null
					|| l.getAccuracy() < bestLocation.getAccuracy()) {
				bestLocation = l;
			}
		}

		if (bestLocation != null) {
			location = new double[]{bestLocation.getLongitude(), bestLocation.getLatitude()};
			return location;
		} else {
			return null;
		}
	}

	/**
	 * Picks the source by API level: WifiManager below 23, the external command on 23, network
	 * interfaces from 24. Any non-null result, even an empty one, is cached.
	 */
	public static String getMac(Context context) {
		if (mac != null) {
			return mac;
		}

		String tmpMac;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			tmpMac = getWifiMac(context);
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			tmpMac = readProcessLine();
		} else {
			tmpMac = getMacFromInterface();
		}

		if (tmpMac != null) {
			mac = tmpMac;
		}

		return tmpMac;
	}

	public static int getNumberOfCPUCores() {
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * Null until the worker task posted by initUserAgent has run.
	 */
	public static String getUserAgentHttp() {
		return userAgentHttp;
	}

	public static String getUserAgentWeb() {
		return userAgentWeb;
	}

	/**
	 * Posts the lookup to a worker thread with no delay and sets the flag at once, so repeat calls
	 * do not post again while the task is pending. A task that throws is not retried, because the
	 * flag is already set.
	 */
	public static void initUserAgent(final Context context) {
		if (userAgentInitialized) {
			return;
		}
		if (userAgentWeb != null || userAgentHttp != null) {
			return;
		}

		ThreadUtils.postToWorkerDelayed(new Runnable() {

			@Override
			public void run() {
				try {
					// The HTTP agent comes from a system property and the web agent from
					// WebSettings for the given context.
					userAgentHttp = System.getProperty(StringDecoder.decode(""));
					userAgentWeb = WebSettings.getDefaultUserAgent(context);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}, 0);
		userAgentInitialized = true;
	}

	/**
	 * True only when an active network exists and reports itself connected; a null context, a
	 * missing service or an exception gives false.
	 */
	public static boolean isNetworkOK(Context context) {
		try {
			if (context != null) {
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService(StringDecoder.decode(""));
				if (conn != null) {
					NetworkInfo info = conn.getActiveNetworkInfo();
					if (info != null && info.isConnected()) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Reads a Settings.Secure integer with default 0, so an absent setting counts as off.
	 */
	public static boolean isOpenDevelopmentSettings(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(),
				StringDecoder.decode(""), 0) != 0;
	}

	public static boolean isOpenUsbDebug(Context context) {
		return Settings.Secure.getInt(context.getContentResolver(),
				StringDecoder.decode(""), 0) != 0;
	}

	/**
	 * Below API 19 returns true without checking. Otherwise true only when the app op is
	 * MODE_ALLOWED for this app's uid and package, and false if any lookup throws.
	 */
	public static boolean isStatAccessPermissionSet(Context context) {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			try {
				PackageManager packageManager = context.getPackageManager();
				ApplicationInfo applicationInfo;
				applicationInfo = packageManager.getApplicationInfo(
						context.getPackageName(), 0);
				AppOpsManager appOpsManager = (AppOpsManager) context
						.getSystemService(StringDecoder.decode(""));
				// the result of this first check is not used
				appOpsManager.checkOpNoThrow(
						StringDecoder.decode(""),
						applicationInfo.uid, applicationInfo.packageName);
				return (appOpsManager.checkOpNoThrow(
						StringDecoder.decode(""),
						applicationInfo.uid, applicationInfo.packageName) != AppOpsManager.MODE_ALLOWED) ? false
						: true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}

	/**
	 * The first call's context decides the answer for the rest of the process.
	 */
	public static boolean isTablet(Context context) {
		if (!tabletChecked) {
			tabletChecked = true;
			tablet = isLargeScreen(context);
		}
		return tablet;
	}

	/**
	 * Like isNetworkOK, but the connected network's type must also be TYPE_WIFI.
	 */
	public static boolean isWifiEnable(Context context) {
		try {
			if (context != null) {
				ConnectivityManager conn = (ConnectivityManager) context
						.getSystemService(StringDecoder.decode(""));
				if (conn != null) {
					NetworkInfo netWorkInfo = conn.getActiveNetworkInfo();
					if (netWorkInfo != null && netWorkInfo.isConnected()) {
						int nType = netWorkInfo.getType();
						if (nType == ConnectivityManager.TYPE_WIFI) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Formats the lower-cased locale language with the lower-cased SIM country, e.g. en with us;
	 * with no SIM country, or if the lookup throws, the locale's own country is used instead.
	 */
	public static String language(Context context) {
		String tmpName = null;
		Locale locale = Locale.getDefault();
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
			if (tm != null) {
				tmpName = tm.getSimCountryIso();
				if (tmpName != null && !tmpName.equals("")) {
					tmpName = String.format(StringDecoder.decode(""),
							locale.getLanguage().toLowerCase(),
							tmpName.toLowerCase());
				}
			}
		} catch (Throwable e) {
		}
		if (tmpName == null || tmpName.equals("")) {
			tmpName = String.format(
					StringDecoder.decode(""),
					locale.getLanguage().toLowerCase(),
					locale.getCountry().toLowerCase());
		}

		if (tmpName == null) {
			tmpName = StringDecoder.decode("");
		}
		return tmpName;
	}

	/**
	 * SIM country ISO as returned, or the default locale's country in lower case when the SIM
	 * value is null, empty or its lookup throws.
	 */
	public static String local(Context context) {
		String tmpName = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
			if (tm != null) {
				tmpName = tm.getSimCountryIso();
			}
		} catch (Throwable e) {
			tmpName = null;
		}
		if (tmpName != null && !tmpName.equals("")) {
		} else {
			Locale locale = Locale.getDefault();
			tmpName = locale.getCountry().toLowerCase();
		}

		return tmpName;
	}

	/**
	 * Parity split with outer set to true.
	 */
	public static boolean singularUserA() {
		return userA(true);
	}

	/**
	 * 根据android id 的尾数做奇偶判断，同一个设备的拆分是稳定的。
	 * @param outer value returned when the last character is odd; its negation otherwise
	 * @return the parity result
	 */
	public static boolean userA(boolean outer){
		// Reads the id through NetSeverUtils from the module's Application; an empty id gives
		// false whatever outer is.
		Application app = ServiceLocator.getService(IModuleSceneAdService.class).getApplication();
		String aid = app==null ?"":NetSeverUtils.getAndroidId(app);
		if( TextUtils.isEmpty(aid)){
			return false;
		}
		char cc = aid.charAt(aid.length()-1);

		// Parity of the character code: '7' (55) and 'a' (97) are odd and return outer, '0' (48)
		// and 'f' (102) are even and return !outer.
		boolean ret = (cc % 2 !=1) ? !outer : outer;
		LogUtils.logd(null, StringDecoder.decode("")+cc+StringDecoder.decode(""));
		return ret;
	}
}
