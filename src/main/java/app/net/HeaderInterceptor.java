package app.net;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import app.base.AppInfo;

import f.d0;
import f.f0;
import f.x;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import lib.http.rx.ExceptionHandler;

public class HeaderInterceptor implements x {

    @Override
    public f0 a(x.a_2 chain) throws IOException {
        int sdkVersion = android.os.Build.VERSION.SDK_INT;

        f.j0.h.f_2 realChain = (f.j0.h.f_2) chain;
        d0 oldRequest = realChain.e;
        d0.a_2 requestBuilder = new d0.a_2(oldRequest);
        try {
            String channel = AppInfo.getChannel();
            requestBuilder.c.a("channelFlag", channel);

            String device;
            if (sdkVersion >= 29) {
                device = AppInfo.oaid;
            }else{
                device = null;
            }
            if(TextUtils.isEmpty(device)){
                device = AppInfo.getDeviceId2();
            }
            requestBuilder.c.a("device", device);

            String oaid = AppInfo.oaid;
            requestBuilder.c.a("oaid", oaid);

            String deviceId2 = AppInfo.getDeviceId2();
            requestBuilder.c.a("imei", deviceId2);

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
            requestBuilder.c.a("androidId", androidId);

            String osVersion = android.os.Build.VERSION.RELEASE;
            requestBuilder.c.a("osVersion", osVersion);

            String sdkVer = String.valueOf(sdkVersion);
            requestBuilder.c.a("sdkVersion", sdkVer);

            String deviceType = "android";
            requestBuilder.c.a("deviceType", deviceType);

            String model;
            try {
                model = URLEncoder.encode(Build.MODEL, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                model = "";
                e.printStackTrace();
            }
            model = URLEncoder.encode(model,"UTF-8");
            String osVersionInfo = android.os.Build.VERSION.RELEASE + "_" + sdkVersion + "_" + model;
            requestBuilder.c.a("systemInfo", osVersionInfo);

            String appVersionName = c.h.b.f_2.z(AppInfo.appContext);
            requestBuilder.c.a("appVersion", appVersionName);

            long timestamp = System.currentTimeMillis();
            String timestampStr = String.valueOf(timestamp);
            requestBuilder.c.a("timestamp", timestampStr);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        d0 newRequest = requestBuilder.a();
        return realChain.b(newRequest, realChain.b, realChain.c);
    }

}
