package app.net;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.base.AppInfo;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lib.http.rx.ExceptionHandler;
import lib.util.AppUtils;

public class HeaderInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        Request.Builder requestBuilder = chain.request().newBuilder();
        try {
            String channel = AppInfo.getChannel();
            requestBuilder.addHeader("channelFlag", channel);

            String device;
            if (sdkVersion >= 29) {
                device = AppInfo.oaid;
            }else{
                device = null;
            }
            if(TextUtils.isEmpty(device)){
                device = AppInfo.getDeviceId2();
            }
            requestBuilder.addHeader("device", device);

            String oaid = AppInfo.oaid;
            requestBuilder.addHeader("oaid", oaid);

            String deviceId2 = AppInfo.getDeviceId2();
            requestBuilder.addHeader("imei", deviceId2);

            // 读取Android ID
            String androidId;
            if (AppInfo.token == null) {
                AppInfo.token = Settings.Secure.getString(
                        AppInfo.appContext.getContentResolver(),Settings.Secure.ANDROID_ID);
                if (AppInfo.token == null) {
                    AppInfo.token = "";
                }
            }
            androidId = AppInfo.token;
            requestBuilder.addHeader("androidId", androidId);

            String osVersion = android.os.Build.VERSION.RELEASE;
            requestBuilder.addHeader("osVersion", osVersion);

            String sdkVer = String.valueOf(sdkVersion);
            requestBuilder.addHeader("sdkVersion", sdkVer);

            String deviceType = "android";
            requestBuilder.addHeader("deviceType", deviceType);

            String model;
            try {
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                model = "";
                e.printStackTrace();
            }
            String osVersionInfo = android.os.Build.VERSION.RELEASE + "_" + sdkVersion + "_" + model;
            requestBuilder.addHeader("systemInfo", osVersionInfo);

            String appVersionName = AppUtils.getVersionName(AppInfo.appContext);
            requestBuilder.addHeader("appVersion", appVersionName);

            long timestamp = System.currentTimeMillis();
            String timestampStr = String.valueOf(timestamp);
            requestBuilder.addHeader("timestamp", timestampStr);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        return chain.proceed(requestBuilder.build());
    }

}
