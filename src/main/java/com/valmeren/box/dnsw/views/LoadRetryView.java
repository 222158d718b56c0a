/*
 * Builds its children in code: a centred column holding a spinner and 加载中 text, then a full-size
 * retry text that starts hidden. A new instance is therefore already visible in its loading state.
 * showLoading and showRetry each make the whole view visible and show exactly one child. No method
 * here hides the whole view, so the caller does that with setVisibility once content is shown.
 */
package com.valmeren.box.dnsw.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Full-screen cover of a list: a loading state, and a retry state whose tap calls the retry
 * listener. It is opaque and clickable, so the list below gets no taps.
 */
public class LoadRetryView extends FrameLayout {
    public LinearLayout loadingLayout;
    public TextView retryView;
    public View.OnClickListener retryListener;

    public LoadRetryView(Context context) {
        super(context);
        init(context);
    }

    public LoadRetryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Called from both constructors, so views inflated from XML get the same children as views
     * built in code.
     */
    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        setClickable(true);

        loadingLayout = new LinearLayout(context);
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.addView(new ProgressBar(context));
        TextView loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingText.setGravity(Gravity.CENTER);
        loadingLayout.addView(loadingText);
        // Added first, so the retry text added after it would draw on top; the two show methods
        // keep only one of them visible.
        addView(loadingLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        retryView = new TextView(context);
        retryView.setText("加载失败，点击重试");
        retryView.setGravity(Gravity.CENTER);
        retryView.setVisibility(GONE);
        // The listener is read at tap time, so setRetryListener may be called at any point, and a
        // tap with no listener does nothing.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        // MATCH_PARENT makes the whole cover the tap target for a retry.
        addView(retryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows the view in its loading state.
     */
    public void showLoading() {
        setVisibility(VISIBLE);
        retryView.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
    }

    /**
     * Shows the view in its retry state.
     */
    public void showRetry() {
        setVisibility(VISIBLE);
        loadingLayout.setVisibility(GONE);
        retryView.setVisibility(VISIBLE);
    }

    public void setRetryListener(View.OnClickListener listener) {
        this.retryListener = listener;
    }
}
