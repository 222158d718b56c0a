/*
 * One-button message dialog. Its public fields are copied into the views once, in onCreate, so set
 * title, message, confirmText, showCloseButton and callback before the first show. Close reports 0
 * and dismisses. Confirm reports 1 and leaves the dialog open for the listener to close.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeren.box.xxsw.R;

public class MessageDialog extends BaseDialog implements View.OnClickListener {

    public DialogClickListener callback;

    public TextView titleView;
    public ImageView closeView;
    public TextView messageView;
    public TextView confirmView;
    public String title;
    public String message;
    public String confirmText;
    /**
     * Defaults to false. When false, the close icon keeps the visibility set in the layout.
     */
    public boolean showCloseButton;

    public MessageDialog(Context context) {
        super(context, R.style.dialog_theme);

        this.showCloseButton = false;
        this.callback = null;
    }

    @Override
    public void onClick(View view) {

        // The callback is notified before dismiss.
        if (view == closeView) {
            if (callback != null) {
                callback.onButtonClick(0);
            }
            dismiss();
        }

        // Confirm does not dismiss by itself.
        if (view == confirmView) {
            if (callback != null) {
                callback.onButtonClick(1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_one_btn_view);
        adjustWidth();
        setCanceledOnTouchOutside(false);
        // Neither an outside touch nor the back key closes the dialog, so close and confirm are
        // the only ways out.
        setCancelable(false);

        this.titleView = findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        this.closeView = findViewById(R.id.close_iv);
        this.closeView.setOnClickListener(this);
        // The icon is only ever made visible here, never hidden, so its hidden state must come
        // from the layout.
        if (showCloseButton) {
            this.closeView.setVisibility(View.VISIBLE);
        }

        this.messageView = findViewById(R.id.msg_tv);
        // Lets a long message scroll inside its TextView instead of stretching the dialog.
        this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(message)) {
            this.messageView.setText(message);
        }

        this.confirmView = findViewById(R.id.confirm_tv);
        this.confirmView.setOnClickListener(this);
        // A null or empty confirmText keeps the layout's default label.
        if (!TextUtils.isEmpty(confirmText)) {
            this.confirmView.setText(confirmText);
        }
    }
}
