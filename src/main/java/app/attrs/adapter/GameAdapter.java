/*
 * Binds a list of game entries to RecyclerView rows. Each row shows a cover loaded with Glide, the
 * title, a three-line text of type, release date and platform, and a row of label chips built in
 * code. The caller sets the list and the click listener directly as public fields. At bind time
 * each row's clickable view stores its position as a tag. The adapter is the one shared click
 * handler, and it reads that tag back to tell the listener which position was clicked.
 */
package app.attrs.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeren.box.dnsw.bean.SaleGameBean;
import com.valmeren.box.xxsw.R;

import app.ui.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import lib.util.AppUtils;

/**
 * 游戏适配器
 */
public class GameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
	/**
	 * Set directly by the caller. While it is null, getItemCount reports zero rows, so
	 * onBindViewHolder never reads it.
	 */
	public List<SaleGameBean.ListBean> games;
	public Context context;
	public OnItemClickListener listener = null;

	public class GameViewHolder extends RecyclerView.ViewHolder
	{
		/**
		 * This field hides the base class itemView. It holds the base_view child rather than the
		 * inflated row root, and it is the view that gets the click listener and the position tag.
		 */
		public View itemView;
		public ImageView cover;
		public TextView titleView;
		public TextView descView;
		public LinearLayout labelLayout;

		public GameViewHolder(View itemView)
		{
			super(itemView);
			this.itemView = itemView.findViewById(R.id.base_view);
			cover = itemView.findViewById(R.id.iv_game_img);
			titleView = itemView.findViewById(R.id.tv_title);
			descView = itemView.findViewById(R.id.tv_desc);
			labelLayout = itemView.findViewById(R.id.ll_label);
		}
	}

	public GameAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.game_item, parent, false);
		GameViewHolder gameViewHolder = new GameViewHolder(view);
		// The listener is set once per holder. Holders are reused for other positions, so the
		// clicked position comes from the tag that onBindViewHolder refreshes.
		gameViewHolder.itemView.setOnClickListener(this);
		return gameViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder hold, int position)
	{
		GameViewHolder holder = (GameViewHolder) hold;
		SaleGameBean.ListBean game = games.get(position);
		// With no cover URL nothing is loaded: a recycled holder's pending load is cleared and it
		// shows the default cover.
		if (!TextUtils.isEmpty(game.getLitpic())) {
			Glide.with(context).load(game.getLitpic()).placeholder(R.drawable.icon_game_efault).error(R.drawable.icon_game_efault).into(holder.cover);
		} else {
			Glide.with(context).clear(holder.cover);
			holder.cover.setImageResource(R.drawable.icon_game_efault);
		}
		holder.titleView.setText(game.getTitle());
		StringBuilder desc = new StringBuilder().append("类型：")
				.append(game.getType())
				.append("\n发售：");
		long pubdate = game.getPubdate_at();
		// 发售日期按 Asia/Shanghai 时区显示，发售时间以秒为单位
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		// Seconds become milliseconds in long arithmetic. For example, a pubdate of 86400 formats
		// as 1970-01-02.
		holder.descView.setText(desc.append(format.format(new Date(pubdate * 1000L)))
				.append("\n平台：")
				.append(game.getSystem())
				.toString());
		// A recycled holder still has the chips of the item it showed before. Without this clear,
		// labels would pile up across binds.
		holder.labelLayout.removeAllViews();
		List<SaleGameBean.ListBean.LabelsBean> labels = game.getLabels();
		// getLabels must return a non-null list here.
		for (int i = 0; i < labels.size(); i++) {
			String name = labels.get(i).getName();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Each chip gets a 10 dp right margin, converted to pixels, so that chips are spaced
			// apart.
			params.rightMargin = AppUtils.dp2px(context, 10.0F);
			params.gravity = Gravity.CENTER;
			TextView label = new TextView(context);
			label.setLayoutParams(params);
			label.setText(name);
			label.setTextColor(Color.parseColor("#008cf0"));
			label.setBackgroundResource(R.drawable.shape_blue_storke);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0F);
			holder.labelLayout.addView(label);
		}
		// Records the position as of this bind. onClick reads it back by unboxing the Integer.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount()
	{
		return games == null ? 0: games.size();
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null) {
			// Reports the position stored at the last bind, not a live adapter position.
			listener.onItemClick(v, (int) v.getTag());
		}
	}
}
