package app.net;

import com.valmeren.box.dnsw.bean.ReqBody;
import com.valmeren.box.dnsw.bean.ResultContent;

import e.a.n;

import f.z;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * Paths in the POST annotations are relative and resolve against the client's base URL;
 * uploadFiles instead takes its full address per call.
 */
public interface ApiService {

    // 初始化
    @POST("api/initConfig")
    n<ResultContent> initConfig(@Body ReqBody body);

    @Multipart
    @POST
    n<ResultContent> uploadFiles(@Url String url, @Part List<z.b_2> partList);

    @POST("api/user/updateUserInfo")
    n<ResultContent> updateUserInfo(@Body ReqBody body);
}
