/*
 * Lazily creates one shared client that builds the Retrofit ApiService for the plain JSON
 * endpoint, with Gson conversion and the common request headers from HeaderInterceptor. Callers
 * get the client through getInstance() and then call getService().
 */
package app.net;

import okhttp3.HttpUrl;

import java.util.Objects;

import lib.http.client.HttpClientBuilder;

import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static ApiClient instance = null;

    public ApiService service;

    /**
     * The service is built on the first call only and cached in the field, so later calls return
     * the same service and ignore any change to the setup below.
     */
    public ApiService getService() {
        if (service == null) {
            HttpClientBuilder builder = new HttpClientBuilder();
            //设置接口主地址
            builder.baseUrl = "https://my.3dmgame.com/app/";
            builder.httpUrl = HttpUrl.get("https://my.3dmgame.com/app/");
            //数据转换
            builder.converterFactories.add(GsonConverterFactory.create());
            builder.interceptors.add(new HeaderInterceptor());
            builder.build();
            Objects.requireNonNull(builder.retrofit, "请先在调用build()才能使用");
            service = builder.retrofit.create(ApiService.class);
        }

        return service;
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }
}
