/*
 * Dialog with a title, a text field and close and confirm buttons. Configure title and callback
 * before the dialog is first shown. Close reports 0 and dismisses. Confirm reports 1 and keeps the
 * dialog open, so the listener can read contentEdit and decide when to dismiss.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeren.box.xxsw.R;

public class EditDialog extends BaseDialog implements View.OnClickListener {

    public DialogClickListener callback;

    public TextView titleView;
    public ImageView closeView;
    public EditText contentEdit;
    public TextView confirmView;
    /**
     * Read only in onCreate, so a change after the first show has no effect.
     */
    public String title;

    public EditDialog(Context context) {
        super(context, R.style.dialog_theme);
        this.callback = null;
    }

    @Override
    public void onClick(View view) {

        // The callback runs before dismiss.
        if (view == closeView) {
            if (callback != null) {
                callback.onButtonClick(0);
            }
            dismiss();
        }

        // Confirm leaves the dialog open.
        if (view == confirmView) {
            if (callback != null) {
                callback.onButtonClick(1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_view);
        adjustWidth();

        // Only outside touches are blocked. setCancelable is not called, so Dialog's default still
        // lets the back key cancel.
        setCanceledOnTouchOutside(false);

        this.titleView = findViewById(R.id.title_tv);
        // A null or empty title keeps whatever text the layout provides.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        this.closeView = findViewById(R.id.close_iv);
        this.closeView.setOnClickListener(this);

        // Null until onCreate runs, so read it only after the dialog has been shown.
        this.contentEdit = findViewById(R.id.content_et);

        this.confirmView = findViewById(R.id.confirm_tv);
        this.confirmView.setOnClickListener(this);
    }
}
