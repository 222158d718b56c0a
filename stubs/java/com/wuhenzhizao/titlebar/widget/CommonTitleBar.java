// Stand-in for the title bar view of the library com.wuhenzhizao.titlebar (CommonTitleBar).
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A title bar built in code: a back button ("返回") on the left and a title in the centre, whose
 * first text is the layout tag's android:text.
 */
public class CommonTitleBar extends RelativeLayout {

    /** The action reported when the back button is tapped. */
    private static final int ACTION_BACK = 2;

    private final TextView centerTextView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (12 * density);
        setMinimumHeight((int) (48 * density));

        TextView backView = new TextView(context);
        backView.setId(View.generateViewId());
        backView.setText("返回");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        backView.setGravity(Gravity.CENTER_VERTICAL);
        backView.setPadding(padding, padding, padding, padding);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, ACTION_BACK, null);
                }
            }
        });
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backParams.addRule(ALIGN_PARENT_START);
        backParams.addRule(CENTER_VERTICAL);
        addView(backView, backParams);

        centerTextView = new TextView(context);
        centerTextView.setId(View.generateViewId());
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTextView.setTypeface(Typeface.DEFAULT_BOLD);
        centerTextView.setSingleLine(true);
        centerTextView.setEllipsize(TextUtils.TruncateAt.END);
        centerTextView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - (int) (144 * density));
        // Here the title comes from android:text; the library reads its own title attributes
        // instead.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            centerTextView.setText(text);
        }
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerTextView, centerParams);
    }

    /** The title in the centre. */
    public TextView getCenterTextView() {
        return centerTextView;
    }

    /** Receives the taps on the bar's buttons. */
    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    /** Told of a tap: action 2 is the back button; extra is unused (null). */
    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
