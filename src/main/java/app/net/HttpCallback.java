/*
 * Base observer for plain responses: it casts each emitted item to HttpResult<T> and passes its
 * data to onSuccess when isHttpSuccess() holds. Otherwise it calls onError with the result's code
 * and message. A null result, an onFailure report or an exception thrown inside onSuccess also
 * ends in onError, always with isRedirect false.
 */
package app.net;

import com.valmeren.box.dnsw.bean.HttpResult;

import lib.http.exception.ApiException;
import lib.http.observer.BaseObserver;

public abstract class HttpCallback<T> extends BaseObserver {
    @Override
    public void onRequestStart() {

    }

    @Override
    public void onFailure(ApiException e) {
        onError(e.code, e.msg, false);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(Object object) {
        HttpResult<T> httpResult = (HttpResult<T>) object;
        if (httpResult == null) {
            onError(-1, "未知错误", false);
        } else {
            try {
                if (httpResult.isHttpSuccess()) {
                    // 回调到业务层
                    onSuccess(httpResult.getData());
                } else {
                    onError(httpResult.getCode(), httpResult.getMsg(), false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                onError(-1, "处理异常", false);
            }
        }
    }

    public abstract void onSuccess(T data);
    public abstract void onError(int errCode, String errMsg, boolean isRedirect);
}
