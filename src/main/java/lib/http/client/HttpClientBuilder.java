/*
 * Adds the given interceptors to an OkHttp client in list order, and may add one more that
 * retargets every request's scheme, host and port. It then wraps the client in Retrofit with the
 * converters and an RxJava2 call adapter. Set the fields before build(); later changes don't reach
 * the stored retrofit, and each build() makes a new client.
 */
package lib.http.client;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the Retrofit instance of an API client: fill in the fields, call build(), then read
 * retrofit.
 */
public class HttpClientBuilder {
    public String baseUrl;
    public HttpUrl httpUrl;
    public List<Converter.Factory> converterFactories = new ArrayList<>();
    public List<Interceptor> interceptors = new ArrayList<>();
    public Retrofit retrofit;

    public void build() {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        // box.api.host points the app at a backend on this machine (e.g. "http://127.0.0.1:18080").
        String host = System.getProperty("box.api.host");
        // The redirect is added after the caller's interceptors, so they still see the original
        // url. Only the request sent out is retargeted, and its path and query are kept.
        if (host != null && !host.isEmpty()) {
            // HttpUrl.get throws IllegalArgumentException for a value that isn't an http or https
            // url, so a bad property makes build() fail.
            final HttpUrl target = HttpUrl.get(host);
            client.addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Chain chain) throws java.io.IOException {
                    Request request = chain.request();
                    HttpUrl url = request.url().newBuilder()
                            .scheme(target.scheme())
                            .host(target.host())
                            .port(target.port())
                            .build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
        }
        Retrofit.Builder builder = new Retrofit.Builder().client(client.build());
        // httpUrl takes precedence when both are set. Retrofit rejects a base url whose path
        // doesn't end in '/'.
        if (httpUrl != null) {
            builder.baseUrl(httpUrl);
        } else {
            builder.baseUrl(baseUrl);
        }
        for (Converter.Factory factory : converterFactories) {
            builder.addConverterFactory(factory);
        }
        // Lets service methods return Observable, the type SchedulerTransformer and BaseObserver
        // work with.
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        retrofit = builder.build();
    }
}
