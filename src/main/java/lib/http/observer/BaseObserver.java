package lib.http.observer;

import io.reactivex.observers.DisposableObserver;
import lib.http.exception.ApiException;
import lib.http.rx.ExceptionHandler;

/**
 * Observer of a request: onRequestStart when subscribed, and every error turned into an
 * ApiException for onFailure.
 */
public abstract class BaseObserver extends DisposableObserver<Object> {
    /**
     * Runs on the subscribing thread as soon as the observer is subscribed, before any result
     * arrives.
     */
    @Override
    protected void onStart() {
        onRequestStart();
    }

    @Override
    public void onError(Throwable e) {
        // Every error reaches onFailure already turned into an ApiException.
        onFailure(ExceptionHandler.handle(e));
    }

    public abstract void onRequestStart();

    public abstract void onFailure(ApiException e);
}
