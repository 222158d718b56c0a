/*
 * Bottom-sheet dialog that shows a list of strings and marks the selected one. items holds the
 * labels and values holds the parallel strings passed to the callback. A tap stores the label as
 * selected and redraws the list. With a callback, the dialog stays open; without one, it
 * dismisses. Fields are read in onCreate and by the adapter, so set them before showing.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valmeren.box.xxsw.R;

import java.util.ArrayList;

public class SingleChoiceDialog extends BaseDialog implements View.OnClickListener {

    public SelectCallback callback;
    public String title;
    public ArrayList<String> items;
    /**
     * May be null, and the callback then receives "". Otherwise it needs at least as many entries
     * as items, because it is indexed by list position.
     */
    public ArrayList<String> values;
    public String selected;
    /**
     * Defaults to true. When false, the check icon is never shown.
     */
    public boolean highlightSelected;
    /**
     * Applied only when a row view is first inflated, so a change after rows exist does not affect
     * recycled rows.
     */
    public int gravity;
    public ItemAdapter adapter;

    public SingleChoiceDialog(Context context) {
        super(context, R.style.dialog_theme);

        this.items = new ArrayList<>();
        this.highlightSelected = true;
        this.gravity = Gravity.LEFT;
        this.cancelableOnTouchOutside = true;
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        setOwnerActivity((Activity) context);
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is handled. Any other id is ignored.
        switch (view.getId()) {
            case R.id.cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Defaults to true and is applied in onCreate.
     */
    public boolean cancelableOnTouchOutside;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_bottom_single_view);
        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        // This call overrides the false set just above, so cancelableOnTouchOutside decides the
        // final behavior.
        this.setCanceledOnTouchOutside(this.cancelableOnTouchOutside);
        TextView titleView = findViewById(R.id.title_tv);
        LinearLayout titleContainer = findViewById(R.id.title_layout);
        // A null title hides the whole title bar. An empty string still shows the bar with no
        // text.
        if (title != null) {
            titleContainer.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
        ListView menuView = findViewById(R.id.menu_lv);
        this.adapter = new ItemAdapter();
        menuView.setAdapter(this.adapter);
        menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with items ["A","B"] and values ["1","2"], tapping position 1
                // stores "B" and passes "2" to the callback.
                selected = items.get(position);
                if (callback != null) {
                    String value = SingleChoiceDialog.this.values == null ? "" : SingleChoiceDialog.this.values.get(position);
                    callback.onItemSelected(value);
                } else {
                    // Without a callback, a tap just closes the dialog. With one, closing is left
                    // to the callback.
                    dismiss();
                }
                // Redraws the rows so the check icon moves to the new selection.
                adapter.notifyDataSetChanged();
            }
        });
        View cancelView = this.findViewById(R.id.cancel_tv);
        cancelView.setOnClickListener(this);
    }

    /**
     * Inner adapter that reads the dialog's items, selected, highlightSelected and gravity
     * directly, so changes to them appear on the next redraw.
     */
    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            String item = items.get(i);

            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in the tag and skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_select_single_item, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = view.findViewById(R.id.item_tv);
                viewHolder.textView.setGravity(gravity);
                viewHolder.checkIcon = view.findViewById(R.id.sel_iv);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.textView.setText(item);
            // Matches by label text, so duplicate labels would all show the check icon.
            if (SingleChoiceDialog.this.highlightSelected && !TextUtils.isEmpty(selected) && selected.equals(items.get(i))) {
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.checkIcon.setVisibility(View.GONE);
            }
            return view;
        }

        public class ViewHolder {

            public TextView textView;
            public ImageView checkIcon;
        }
    }

    /**
     * Receives the value string of the tapped row.
     */
    public interface SelectCallback {

        void onItemSelected(String value);
    }
}
