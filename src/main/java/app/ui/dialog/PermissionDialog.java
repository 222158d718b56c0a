/*
 * Two-button dialog that cannot be cancelled. Either button reports its code to the callback and
 * then dismisses. Title and button labels are applied once, in onCreate. The message can also be
 * changed later through setMessage.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.valmeren.box.xxsw.R;

public class PermissionDialog extends BaseDialog implements View.OnClickListener {

    public DialogClickListener callback;

    public TextView titleView;
    public TextView messageView;
    public TextView cancelView;
    public TextView confirmView;
    public String title;
    public String message;
    public String confirmText;
    /**
     * Null means the layout's label is used.
     */
    public String cancelText;

    public PermissionDialog(Context context) {
        super(context, R.style.dialog_theme);

        this.confirmText = null;
        this.cancelText = null;
        this.callback = null;
    }

    /**
     * Before onCreate, the message is only stored and applied in onCreate. After onCreate, the
     * view is updated at once, and an empty message hides it.
     */
    public void setMessage(String message) {

        this.message = message;
        if (this.messageView == null) {
            return;
        }

        // onCreate leaves an empty message's view visible, whereas this path hides it.
        if (TextUtils.isEmpty(this.message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(this.message);
        }
    }

    @Override
    public void onClick(View view) {

        // Cancel reports 0 and confirm reports 1. Both then fall through to the shared dismiss
        // below.
        if (view == cancelView) {
            if (callback != null) {
                callback.onButtonClick(0);
            }
        } else if (view == confirmView) {
            if (callback != null) {
                callback.onButtonClick(1);
            }
        } else {
            // A click from any other view returns early, so it neither notifies the callback nor
            // dismisses.
            return;
        }
        // The callback runs before dismiss, so the dialog is still showing while the callback
        // handles the choice.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_two_btn_view);
        adjustWidth();
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.titleView = findViewById(R.id.title_tv);
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }

        this.messageView = findViewById(R.id.msg_tv);
        // Scrolling keeps a long permission explanation readable in a fixed-height view.
        this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
        if (!TextUtils.isEmpty(message)) {
            this.messageView.setText(message);
        }

        this.cancelView = findViewById(R.id.cancel_tv);
        this.cancelView.setOnClickListener(this);
        if (!TextUtils.isEmpty(cancelText)) {
            this.cancelView.setText(cancelText);
        }

        this.confirmView = findViewById(R.id.confirm_tv);
        this.confirmView.setOnClickListener(this);
        if (!TextUtils.isEmpty(confirmText)) {
            this.confirmView.setText(confirmText);
        }
    }
}
