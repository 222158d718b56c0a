/*
 * Registers with the smart refresh library as its default-footer factory. Each call builds a
 * ClassicsFooter from the given context and ignores the layout argument.
 */
package app.sdk;

import android.content.Context;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;

/**
 * Has no state; creates the classics load-more footer for every refresh layout.
 */
public final class ClassicsFooterCreator implements DefaultRefreshFooterCreator {

    public ClassicsFooterCreator() {
    }

    @Override
    public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        // A fresh instance per call, so no footer view is shared between layouts.
        return new ClassicsFooter(context);
    }
}
