/*
 * Static helpers the game calls to read app and device details and to start platform actions.
 * Every call reaches Android through the static GameActivity.instance or GameActivity.application,
 * so these helpers must only be called once those fields are set. The device identifier and MAC
 * address are kept in the private "Device" preferences file, so a value found once is returned
 * again on later calls. The confirm box is posted to the activity's handler instead of being shown
 * on the caller's thread.
 */
package com.valtavik.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.aus.fantasy.mycard.R;
import com.valtavik.texaspoker.GameActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public class ApplicationUtil {

    /**
     * Set through setDeviceIDFA. When it is non-empty, getDeviceIdentifier uses it in place of the
     * Android ID as the seed, but only until an identifier has been stored.
     */
    public static String deviceIDFA = "";

	/**
	 * 方法描述: 显示提示UI消息
	 *
	 * @param title 对话框标题
	 * @param message 对话框提示消息
	 */
 	public static void showConfirmBox(String title, String message, String ok, String cancel){
		// Posting to the handler runs the dialog task on the handler's thread, so callers on other
		// threads never touch views directly.
		GameActivity.instance.handler.post(new ConfirmBoxTask(title, message, ok, cancel));
	}

	/**
	 * 获取应用名称
	 *
	 * @return String
	 */
	public static String getApplicationName() {
		// Looks up the manifest label through its resource id, labelRes.
		return GameActivity.application.getResources().getString(GameActivity.application.getApplicationInfo().labelRes);
	}

	/**
	 * 获取应用版本号
	 *
	 * @return
	 */
	public static String getApplicationVersion() {
		try {
			PackageInfo pi = GameActivity.application.getPackageManager().getPackageInfo(GameActivity.application.getPackageName(), 0);

			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// Fallback version string for when the package lookup fails.
			return "0.0.0";
		}
	}

	public static String getBlackBox() {
		return "";
	}

	public static String getDeviceIDFA() {
		return deviceIDFA;
	}

	public static void setDeviceIDFA(String IDFA) {
		deviceIDFA = IDFA;
	}
	public static String getDeviceIdentifier() {
		SharedPreferences prefs = GameActivity.application.getSharedPreferences("Device",
				Context.MODE_PRIVATE);
		// A stored identifier always wins. The value therefore stays the same across launches even
		// if the IDFA or the Android ID changes later.
		String uuid = prefs.getString("Identifier", null);
		if (uuid != null) {
			return uuid;
		}
		String uniqueId = null;
		if (deviceIDFA != null && deviceIDFA.length() > 0) {
			uniqueId = deviceIDFA;
		} else {
			String androidId = Settings.Secure.getString(GameActivity.application.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			// One specific Android ID value is never used as a seed. That value, like a null ID,
			// leaves uniqueId null, so a random UUID is used instead.
			if (!"9774d56d682e549c".equals(androidId)) {
				uniqueId = androidId;
			}
		}

		UUID deviceUuid;
		if (uniqueId != null) {
			// nameUUIDFromBytes builds a name-based UUID, so the same seed string always maps to
			// the same UUID. The bytes come from the platform default charset.
			deviceUuid = UUID.nameUUIDFromBytes(uniqueId.getBytes());
		} else {
			// This random value only stays stable because it is saved to preferences below.
			deviceUuid = UUID.randomUUID();
		}

		uuid = deviceUuid.toString();

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("Identifier", uuid);
		// apply writes to disk in the background, but the value is already visible to the next
		// getString in this process.
		editor.apply();
		return uuid;
	}

	public static String getDeviceLanguage() {
		String sysLang = Locale.getDefault().getLanguage();
		// Returns "en" only when the default locale's language is English. Any other language,
		// "zh" included, yields "zh-Hant".
		String gameLang = "en";
		String engLang = new Locale("en").getLanguage();
		if( !sysLang.equals(engLang) ){
			if( sysLang.equals("zh") ){
				gameLang = "zh-Hant";
			}else{
				gameLang = "zh-Hant";
			}
		}
		Log.i("------language----",gameLang+"|"+sysLang+"|"+engLang);
		return gameLang;
	}

	public static String getDeviceMAC() {
		String wifiMacAddress = null;
		WifiManager mgr = ( WifiManager ) GameActivity.instance.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
		WifiInfo wifiInfo = mgr.getConnectionInfo();
		// When no address is reported, the value saved by an earlier call is used, or "" if none
		// was ever saved. A non-null address overwrites the saved one.
		wifiMacAddress = wifiInfo.getMacAddress();
		SharedPreferences prefs = GameActivity.application.getSharedPreferences("Device",
				Context.MODE_PRIVATE);
		String macAddr = "";
		if(wifiMacAddress == null){
			macAddr = prefs.getString("MAC", "");
		} else {
			macAddr = wifiMacAddress;
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("MAC", macAddr);
			editor.apply();
		}
		return macAddr;
	}

	public static String getDeviceMode() {
		String model = Build.MODEL;
		String brand = Build.MANUFACTURER;
		// For example, MANUFACTURER "acme" and MODEL "X1" give "ACME X1".
		String fullName = brand.toUpperCase() + " " + model;
		return fullName;
	}

	public static String getDeviceOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static int getGameChanelId() {
		// Stays 2 only if the meta-data lookup throws, for example when metaData is null. If the
		// bundle exists but lacks the key, getInt returns 0.
		int channelID = 2;
		try {
			channelID = GameActivity.instance.getPackageManager().getApplicationInfo(GameActivity.instance.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("Game_CHANNEL_ID");
			Log.e("GameActivity", "channel:" + channelID);
		}catch (Exception ex){

		}
		return channelID;
	}

	public static int getLoginChanelId() {
		// Same rule as the game channel: the default is 7 when the lookup throws, and 0 when the
		// key is absent from an existing bundle.
		int loginChanelID = 7;
		try {
			loginChanelID = GameActivity.instance.getPackageManager().getApplicationInfo(GameActivity.instance.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt("Game_LOGIN_CHANNEL_ID");
			Log.e("GameActivity", "loginChanelID:" + loginChanelID);
		}catch (Exception ex){

		}
		return loginChanelID;
	}

	public static String getMycardResult() {
		// Read-and-clear: each result is returned once, and later calls get "" until GameActivity
		// stores a new one.
		String result = GameActivity.lastUriResult;
		GameActivity.lastUriResult = "";
		return result;
	}

	public static String getPackageName() {
		return GameActivity.instance.getPackageName();
	}

	public static String getToken() {
		String token = "";
		return token;

	}

	public static int getVersionCode() {

		PackageManager pm = GameActivity.instance.getPackageManager();
		int versionCode = 0;
		try {
			PackageInfo pi = pm.getPackageInfo(GameActivity.instance.getPackageName(), 0);
			// Stays 0 if the package can't be found.
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static boolean openUrl(String link){
		// Web links open with ACTION_VIEW and return true. Only mailto links get the parsing
		// below.
		if (link.startsWith("http://") || link.startsWith("https://")) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setData(Uri.parse(link));
			GameActivity.instance.startActivity(intent);
			return true;
		} else if (link.startsWith("mailto:")) {
		    // Drops the 7 characters of "mailto:".
		    link = link.substring(7);
		    HashMap<String, String> mailTo = new HashMap<String, String>();
            int qmPos = link.indexOf("?");
            // an address without a query part
            if (qmPos < 0) {
                link = link + "?";
                qmPos = link.length() - 1;
            }
            mailTo.put("__path__", link.substring(0, qmPos));

            // parse the query parameters
            String[] tuples = link.substring(qmPos + 1).split("&");

            for (String tuple : tuples) {
                // A tuple with more than one "=" splits into three or more parts and is skipped.
                // "subject=Hi%20there" decodes to "Hi there", and "cc" alone maps to "".
                String[] kv = tuple.split("=");
                if (kv.length == 2) {
                    String value = "";
                    try {
                        // If decoding fails, the value is left as "".
                        value = URLDecoder.decode(kv[1], "UTF-8");
                    } catch (Exception e) {}
                    mailTo.put(kv[0], value);
                } else if (kv.length == 1) {
                    mailTo.put(kv[0], "");
                }
            }
            final Intent i = new Intent(android.content.Intent.ACTION_SEND);
            // The recipient address is passed through as written and is not URL-decoded, unlike
            // the parameter values.
            i.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailTo.get("__path__")});
            i.putExtra(android.content.Intent.EXTRA_SUBJECT, mailTo.get("subject"));
            // A missing subject or body puts a null extra on the intent.
            final String body = mailTo.get("body");
            i.putExtra(android.content.Intent.EXTRA_TEXT, body);
            i.setType("plain/text");
            final Context ctx = GameActivity.instance;
            // Shows a chooser titled by the select_mail string resource rather than opening one
            // mail app directly.
            ctx.startActivity(Intent.createChooser(i, ctx.getText(R.string.select_mail)));

	        return true;
		}
		// Any other scheme is not handled, and false tells the caller so.
		return false;
	}

	public static void playVibrate() {
		Vibrator v = ( Vibrator ) GameActivity.instance.getSystemService( Context.VIBRATOR_SERVICE );
		// The pattern {0, 1000} starts at once and vibrates for 1000 ms. A repeat index of -1
		// means it plays only once.
		if( v != null )
			v.vibrate( new long[]{0, 1000}, -1 );
	}
}
