package app.sdk;

import android.content.Context;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

/**
 * Has no state; creates the classics refresh header for every refresh layout.
 */
public final class ClassicsHeaderCreator implements DefaultRefreshHeaderCreator {
    public ClassicsHeaderCreator() {
    }

    @Override
    public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        // A new header for each layout, since one view cannot sit in two layouts. The creator
        // itself is shared.
        return new ClassicsHeader(context);
    }
}
