/*
 * A SmartRefreshLayout subclass with no added behaviour. It picks up the default header and footer
 * creators registered on SmartRefreshLayout, such as those MainApplication sets at start.
 */
package com.valmeren.box.dnsw.views;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh and load-more layout.
 */
public class SmartRefreshView extends SmartRefreshLayout {
    public SmartRefreshView(Context context) {
        super(context);
    }

    public SmartRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
