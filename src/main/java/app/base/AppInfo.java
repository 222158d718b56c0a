/*
 * Keeps process-wide static device and app data: OAID, IMEI, Android id, the current user, init
 * config and the channel. getChannel and getImei fill their fields lazily on first use and then
 * cache them. Both read appContext, so appContext must be set before their first call. Both return
 * an empty string instead of null when nothing can be read.
 */
package app.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valmeren.box.dnsw.bean.PubInitBean;
import com.valmeren.box.dnsw.bean.UserBean;

public class AppInfo
{
	/**
	 * OAIDlistener
	 */
	public static String oaid = "";
	public static String imei;
	public static String androidId;
	public static Context appContext;
	public static UserBean user;
	public static PubInitBean initConfig;
	/**
	 * 数据来源渠道，默认 common（通用）
	 */
	public static String channel;

	/**
	 * 获取渠道信息
	 */
	public static String getChannel()
	{
		// An empty cached value triggers a fresh read. A manifest without an AppChannel entry
		// falls back to common.
		if (TextUtils.isEmpty(channel)) {
			channel = getMetaDataFromApp("AppChannel");
			if (TextUtils.isEmpty(channel)) {
				channel = "common";
			}
			Log.i("DingBoxDNSW", "渠道信息：" + channel);
		}
		return channel;
	}

	/**
	 * 获取 imei
	 */
	public static String getImei()
	{
		// The empty string stored below is not null, so a failed read is never retried, even if
		// the permission is granted later.
		if (imei == null) {
			Context context = appContext;
			try {
				// The device id is read only while READ_PHONE_STATE is granted. Otherwise imei
				// stays null here and becomes an empty string.
				if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					TelephonyManager telephonyManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
					imei = telephonyManager.getDeviceId();
				}
			} catch (Exception e) {
				// 读取失败时使用空串
			}
			if (imei == null) {
				imei = "";
			}
		}
		return imei;
	}

	/**
	 * 获取渠道信息
	 */
	private static String getMetaDataFromApp(String key)
	{
		Context context = appContext;
		String resultData = null;
		try {
			// A manifest without meta-data gives no bundle; the value then stays null.
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				resultData = metaData.getString(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A missing package, a missing key and an empty value all give an empty string, never
		// null.
		if (TextUtils.isEmpty(resultData)) {
			resultData = "";
		}
		return resultData;
	}
}
