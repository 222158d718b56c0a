/*
 * Lets callers dispose a field that may be null or already disposed, without checking it each
 * time.
 */
package lib.rx;

import io.reactivex.disposables.Disposable;

/**
 * Disposal helper that accepts null.
 */
public class Disposables {
    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
