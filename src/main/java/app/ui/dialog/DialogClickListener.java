/*
 * Callback through which the dialogs report which button was pressed.
 */
package app.ui.dialog;

public interface DialogClickListener {

    // 0：关闭/取消，1：确认
    void onButtonClick(int buttonType);
}
