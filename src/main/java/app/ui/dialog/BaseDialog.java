/*
 * Common base for the app's dialogs. It applies a shared theme through the constructor and offers
 * a width helper. Subclasses call adjustWidth from onCreate after setContentView. The key
 * overrides only delegate to Dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

import lib.util.AppUtils;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * The width is the shorter screen side, capped at 400dp. For example, a 1080x2340 px screen at
     * density 3 gives min(1080, 2340) = 1080, then min(1080, 1200) = 1080. The same screen in
     * landscape still gives 1080.
     */
    public void adjustWidth() {

        final int maxWidth = AppUtils.dp2px(getContext(), 400.0F);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        int width = Math.min(getContext().getResources().getDisplayMetrics().widthPixels,
                getContext().getResources().getDisplayMetrics().heightPixels);
        width = Math.min(width, maxWidth);
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window attributes must be written back for the new width and wrap-content height to
        // take effect.
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }
}
