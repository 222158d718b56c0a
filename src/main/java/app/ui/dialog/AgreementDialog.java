/*
 * Privacy-consent dialog that cannot be cancelled. It shows a paragraph with two tappable, colored
 * links and two permission notes. Close reports 0 to the callback and dismisses. Confirm reports 1
 * and leaves dismissal to the callback. The span classes read the public context field to open the
 * web pages.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmeren.box.xxsw.R;

public class AgreementDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept so UserAgreementSpan and PrivacyPolicySpan can start activities from it.
     */
    public Context context;

    /**
     * Null by default. Clicks still work without it, but then only close has any effect.
     */
    public DialogClickListener callback;

    public TextView confirmView;
    public ImageView closeView;
    public TextView protocolView;
    public TextView imeiView;
    public TextView storageView;

    public AgreementDialog(Context context) {
        super(context, R.style.dialog_theme);

        this.context = context;
        this.callback = null;
    }

    @Override
    public void onClick(View view) {

        // Close first notifies the callback, then dismisses, so the callback runs while the dialog
        // is still showing.
        if (view == closeView) {
            if (callback != null) {
                callback.onButtonClick(0);
            }
            dismiss();
        }

        // Confirm does not dismiss. The listener must close the dialog itself, for example after
        // recording consent.
        if (view == confirmView) {
            if (callback != null) {
                callback.onButtonClick(1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol_agree_view);
        adjustWidth();
        // Together with setCancelable(false), neither an outside touch nor the back key can close
        // the dialog, so the user has to choose a button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.closeView = findViewById(R.id.close_iv);
        this.closeView.setOnClickListener(this);

        this.protocolView = findViewById(R.id.protocol_tv);
        this.imeiView = findViewById(R.id.imei_tv);
        this.storageView = findViewById(R.id.storage_tv);

        String start = "亲爱的用户，我们深知个人信息对您的重要性，并会尽全力保护您的个人信息安全。请您使用前充分阅读我们的";
        String userAgreement = "《用户协议》";
        String and = "和";
        String privacyPolicy = "《隐私政策》";
        String end = "，在您使用示例应用时，部分功能需要开启以下权限：";
        // The five pieces are joined into one string, and the span offsets below are computed from
        // their lengths, so any edit to the wording shifts the link ranges automatically.
        SpannableString spannableString = new SpannableString(new StringBuilder().append(start).append(userAgreement).append(and).append(privacyPolicy).append(end).toString());
        // If start has length S, the user agreement link covers [S, S+6), since the bracketed
        // title is six characters. The privacy link covers [S+7, S+13), after the one-character
        // joiner.
        spannableString.setSpan(new UserAgreementSpan(this), start.length(), start.length() + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each link range carries both a click span and a color span. The click spans do not call
        // super.updateDrawState, so the color comes from here.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8239")), start.length(), start.length() + userAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new PrivacyPolicySpan(this), start.length() + userAgreement.length() + and.length(), start.length() + userAgreement.length() + and.length() + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8239")), start.length() + userAgreement.length() + and.length(), start.length() + userAgreement.length() + and.length() + privacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.protocolView.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpans.
        this.protocolView.setMovementMethod(LinkMovementMethod.getInstance());

        // The HTML markup renders the label in bold with its own color, followed by plain
        // explanatory text.
        this.imeiView.setText(Html.fromHtml("<font color='#616161'><strong>设备信息：</strong></font>需要获取手机设备信息，以保证功能和服务正常使用。"));
        this.storageView.setText(Html.fromHtml("<font color='#616161'><strong>存储权限：</strong></font>需要写入缓存的方式存储用户的相关数据，以保证服务可用性。"));

        // The confirm view is looked up last. onClick compares the clicked view against these
        // fields by identity, so they must be assigned before any tap.
        this.confirmView = findViewById(R.id.confirm_tv);
        this.confirmView.setOnClickListener(this);
    }
}
