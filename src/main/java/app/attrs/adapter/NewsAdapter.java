/*
 * Binds news entries to RecyclerView rows. Each row shows a cover loaded with Glide, a title, the
 * author's nickname and a publish time. The publish time is worded relative to now for recent
 * items and as a date otherwise. The caller sets the list and the listener as public fields, and a
 * null list gives zero rows. Each row's clickable view stores its bound position as a tag. The
 * adapter, as the shared click handler, passes that position to the listener.
 */
package app.attrs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmeren.box.dnsw.bean.NewsPageBean;
import com.valmeren.box.xxsw.R;

import app.ui.listener.OnItemClickListener;
import app.json.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 新闻适配器
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener
{
	public List<NewsPageBean.ListBean> news;
	public Context context;
	public OnItemClickListener listener = null;

	public class NewsViewHolder extends RecyclerView.ViewHolder
	{
		public View itemView;
		public TextView titleView;
		public TextView dateView;
		public TextView authorView;
		public ImageView coverView;

		public NewsViewHolder(View itemView)
		{
			super(itemView);
			this.itemView = itemView.findViewById(R.id.base_view);
			titleView = itemView.findViewById(R.id.title);
			dateView = itemView.findViewById(R.id.date);
			authorView = itemView.findViewById(R.id.author);
			coverView = itemView.findViewById(R.id.iv);
		}
	}

	public NewsAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.news_item, parent, false);
		NewsViewHolder newsViewHolder = new NewsViewHolder(view);
		newsViewHolder.itemView.setOnClickListener(this);
		return newsViewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder hold, int position)
	{
		NewsViewHolder holder = (NewsViewHolder) hold;
		NewsPageBean.ListBean news = this.news.get(position);
		// With an empty cover URL no load happens: a recycled view's pending load is cleared and it
		// shows the default cover.
		if (!TextUtils.isEmpty(news.getLitpic())) {
			Glide.with(context).load(news.getLitpic()).placeholder(R.drawable.product_default).error(R.drawable.product_default).into(holder.coverView);
		} else {
			Glide.with(context).clear(holder.coverView);
			holder.coverView.setImageResource(R.drawable.product_default);
		}
		holder.titleView.setText(news.getTitle());
		// 发布时间以秒为单位，按距今时长显示相对时间，其余情况显示日期
		String timestamp = news.getPubdate_at() + "000";
		SimpleDateFormat format = DateFormats.dateFormat;
		String dateText = "";
		if (timestamp != null && !timestamp.equals("null") && !timestamp.equals("")) {
			Date now = new Date();
			long time = Long.parseLong(timestamp);
			// The age in milliseconds picks the wording. For example, 90000 gives 1分钟前 and 7200000
			// gives 2小时前.
			long elapsed = now.getTime() - time;
			if (elapsed > 0L) {
				if (elapsed < 60000L) {
					dateText = "刚刚";
				}
				else if (elapsed > 60000L && elapsed < 3600000L) {
					dateText = elapsed / 60000L + "分钟前";
				}
				else if (elapsed > 3600000L && elapsed < 86400000L) {
					dateText = elapsed / 3600000L + "小时前";
				}
				else if (elapsed <= 86400000L || elapsed >= 172800000L) {
					dateText = format.format(new Date(time));
				}
				else {
					dateText = elapsed / 86400000L + "天前";
				}
			}
			else {
				dateText = format.format(new Date(time));
			}
		}
		holder.dateView.setText(dateText);
		// getUser must not return null for any bound item.
		holder.authorView.setText(news.getUser().getNickname());
		// Stores the bound position so that onClick can report it.
		holder.itemView.setTag(position);
	}

	@Override
	public int getItemCount()
	{
		return news == null ? 0: news.size();
	}

	@Override
	public void onClick(View v)
	{
		if (listener != null) {
			listener.onItemClick(v, (int) v.getTag());
		}
	}
}
