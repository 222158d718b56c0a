// Stand-in for the runtime permission helper library (shipped obfuscated as d.g.a): the
// transformer the splash screen composes.
package d.g.a;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Turns each trigger item into one {@link e_2} for all the given permissions, asking the user for
 * those not yet granted. Subscribe on the main thread.
 */
public class g_2 implements ObservableTransformer<Object, Object> {

    private final j helper;
    private final String[] permissions;

    public g_2(j helper, String[] permissions) {
        this.helper = helper;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<Object> apply(Observable<Object> upstream) {
        return upstream.flatMap(new Function<Object, ObservableSource<Object>>() {
            @Override
            public ObservableSource<Object> apply(Object trigger) {
                return helper.request(permissions);
            }
        });
    }
}
