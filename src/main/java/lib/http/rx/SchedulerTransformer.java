package lib.http.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the request on the io scheduler and delivers its results on the main thread.
 */
public class SchedulerTransformer implements ObservableTransformer<Object, Object> {
    @Override
    public ObservableSource<Object> apply(Observable<Object> upstream) {
        // subscribeOn moves the request to the io scheduler. observeOn moves every result, errors
        // included, to the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
