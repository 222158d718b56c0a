/*
 * Progress dialog with an optional message line that the back key cannot dismiss.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valmeren.box.xxsw.R;

public class LoadingDialog extends BaseDialog {

    public Context context;
    public TextView messageView;

    /**
     * The layout is inflated and set in the constructor rather than in onCreate, so setMessage
     * works before the dialog is shown.
     */
    public LoadingDialog(Context context) {
        super(context, R.style.dialog_theme);
        this.context = context;

        setCancelable(false);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_progress, null);
        this.messageView = view.findViewById(R.id.ui_progress_tv);

        // Starts with the text hidden until a non-empty message is set.
        setMessage("");

        setContentView(view);
    }

    /**
     * Sets the message which is shown in this dialog; an empty message hides the text.
     *
     * @param message the message
     */
    public void setMessage(String message) {
        // A null or empty message collapses the view with GONE, so it takes no space.
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }
}
