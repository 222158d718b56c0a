/*
 * Retrofit service interface for the app's backend. Each method returns an RxJava Observable that
 * performs its POST when subscribed. Relative paths resolve against the Retrofit base URL. The
 * news and game calls take an already-encoded RequestBody, such as one from
 * JsonBody.toRequestBody. The other calls hand a ReqBody to Retrofit's configured converter.
 */
package app.net;

import com.valmeren.box.dnsw.bean.HttpResult;
import com.valmeren.box.dnsw.bean.NewsPageBean;
import com.valmeren.box.dnsw.bean.ReqBody;
import com.valmeren.box.dnsw.bean.ResultContent;
import com.valmeren.box.dnsw.bean.SaleGameBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {

    // 初始化
    @POST("api/initConfig")
    Observable<ResultContent> initConfig(@Body ReqBody body);

    @Multipart
    @POST
    Observable<ResultContent> uploadFiles(@Url String url, @Part List<MultipartBody.Part> partList);

    /**
     * Uses the same ReqBody wrapper as initConfig and gets back the same ResultContent envelope.
     */
    @POST("api/user/updateUserInfo")
    Observable<ResultContent> updateUserInfo(@Body ReqBody body);

    // 资讯列表（签名的 NewsContent 请求体）
    @POST("news/page")
    Observable<HttpResult<NewsPageBean>> getNewsPage(@Body RequestBody body);

    // 游戏列表（签名的 NewsContent 请求体）
    @POST("game/list")
    Observable<HttpResult<SaleGameBean>> getGameList(@Body RequestBody body);
}
