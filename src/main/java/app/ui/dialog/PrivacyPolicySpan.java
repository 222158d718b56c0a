/*
 * Clickable span for the privacy-policy link in AgreementDialog. A tap opens a web page activity
 * with a title and a page address.
 */
package app.ui.dialog;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.valmeren.box.dnsw.frame.WebViewActivity;

public class PrivacyPolicySpan extends ClickableSpan {

    public final AgreementDialog dialog;

    public PrivacyPolicySpan(AgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Uses the dialog's public context field. startActivity is called on that context
        // directly.
        Intent intent = new Intent(dialog.context, WebViewActivity.class);
        intent.putExtra("title", "隐私政策");
        intent.putExtra("url", "https://appadmin.example/h5/xxPolicy.html");
        dialog.context.startActivity(intent);
    }

    /**
     * super.updateDrawState is not called, so the link keeps the color from AgreementDialog's
     * ForegroundColorSpan instead of the theme link color.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);  //去掉下划线
    }

}
