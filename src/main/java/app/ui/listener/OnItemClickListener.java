package app.ui.listener;

import android.view.View;

/**
 * Implemented by NewsFragment to open the clicked item in a WebViewFragment.
 */
public interface OnItemClickListener {
    /**
     * item点击事件
     *
     * @param position 列表中的下标
     */
    void onItemClick(View view, int position);
}
