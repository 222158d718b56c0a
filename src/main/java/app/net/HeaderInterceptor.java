/*
 * Adds device and app identification headers to every outgoing request, then passes it down the
 * OkHttp chain. Values come from AppInfo, Build and the system settings. The request is always
 * sent, even if building the headers throws partway through.
 */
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
        int sdkVersion = Build.VERSION.SDK_INT;

        Request.Builder requestBuilder = chain.request().newBuilder();
        try {
            requestBuilder.addHeader("channelFlag", AppInfo.getChannel());

            String device;
            // On Android 10 (API 29) and later the device header prefers the OAID; older versions,
            // or an empty OAID, fall back to the IMEI.
            if (sdkVersion >= Build.VERSION_CODES.Q) {
                device = AppInfo.oaid;
            }else{
                device = null;
            }
            if(TextUtils.isEmpty(device)){
                device = AppInfo.getImei();
            }
            requestBuilder.addHeader("device", device);

            requestBuilder.addHeader("oaid", AppInfo.oaid);

            requestBuilder.addHeader("imei", AppInfo.getImei());

            // 读取Android ID
            if (AppInfo.androidId == null) {
                AppInfo.androidId = Settings.Secure.getString(
                        AppInfo.appContext.getContentResolver(),Settings.Secure.ANDROID_ID);
                if (AppInfo.androidId == null) {
                    AppInfo.androidId = "";
                }
            }
            requestBuilder.addHeader("androidId", AppInfo.androidId);

            requestBuilder.addHeader("osVersion", Build.VERSION.RELEASE);

            requestBuilder.addHeader("sdkVersion", String.valueOf(sdkVersion));

            requestBuilder.addHeader("deviceType", "android");

            String model;
            try {
                // The model is URL-encoded because OkHttp accepts only plain ASCII in header
                // values; a space, for example, becomes '+'.
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                model = "";
                e.printStackTrace();
            }
            // For example, release 13 on API 33 gives "13_33_" followed by the encoded model.
            requestBuilder.addHeader("systemInfo", Build.VERSION.RELEASE + "_" + sdkVersion + "_" + model);

            requestBuilder.addHeader("appVersion", AppUtils.getVersionName(AppInfo.appContext));

            requestBuilder.addHeader("timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            // Any exception, such as a null header value, skips the remaining headers; those
            // already added are kept.
            ExceptionHandler.handle(e);
        }
        return chain.proceed(requestBuilder.build());
    }

}
