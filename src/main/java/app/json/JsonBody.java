/*
 * Turns any object into a JSON request body for HTTP calls. The object is serialized by a Gson
 * instance that has the String adapter from StringAdapterFactory registered.
 */
package app.json;

import com.google.gson.GsonBuilder;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonBody {

    /**
     * 请求数据前的统一处理
     */
    public static RequestBody toRequestBody(Object content) {

        // A new Gson is built on every call. The text is sent with a UTF-8 JSON media type.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                //用类型系统去扩展Gson的Type Adapter(序列化、类型解析器)
                new GsonBuilder().registerTypeAdapterFactory(new StringAdapterFactory()).create().toJson(content));
    }

}
