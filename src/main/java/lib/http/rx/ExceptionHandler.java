/*
 * Maps a throwable to an ApiException by type, checked in order. An ApiException passes through
 * unchanged, and an HTTP error keeps its status code and message. Gson parse errors, I/O errors
 * and anything else get the fixed codes 1001, 1002 and 1000.
 */
package lib.http.rx;

import com.google.gson.JsonParseException;

import java.io.IOException;

import lib.http.exception.ApiException;
import retrofit2.HttpException;

/**
 * Turns any request error into an ApiException with a code and message.
 */
public class ExceptionHandler {
    private static final int UNKNOWN = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            // HTTP status codes fall in the 100–599 range, so they can't collide with the
            // 1000-range codes below.
            return new ApiException(httpException.code(), httpException.message());
        }
        if (e instanceof JsonParseException) {
            return new ApiException(PARSE_ERROR, "解析错误");
        }
        // Covers UnknownHostException, ConnectException and SocketTimeoutException.
        if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败");
        }
        return new ApiException(UNKNOWN, "未知错误");
    }
}
