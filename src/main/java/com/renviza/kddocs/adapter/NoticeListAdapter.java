/*
 * Binds NoticeListInfo entries to rows that show an organization code, an optional name, an
 * optional formatted update time and a colored read-state label. getView reuses the
 * NoticeViewHolder stored in a recycled row's tag, clears its texts with reset, and then rebinds
 * every field from the notice. reset clears text only, so each optional field sets its visibility
 * in both branches. Without that, a recycled row would keep the previous notice's visibility.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.NoticeListInfo;
import com.renviza.kddocs.util.DateFormatter;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<NoticeListInfo> notices;
	
	public List<NoticeListInfo> getNotices() {
		return notices;
	}

	public void setNotices(List<NoticeListInfo> notices) {
		this.notices = notices;
	}

	public NoticeListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return (notices != null) ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (notices != null) ? notices.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Yields -1 for a null or empty list or a negative position, otherwise the notice id.
		return (notices != null && position >= 0 && notices.size() > 0) ? notices.get(position).getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		NoticeViewHolder holder = null;
		if (view == null) {
			synchronized (context) {
				view = inflater.inflate(R.layout.item_notice_list, parent, false);
				holder = new NoticeViewHolder(this, view);
				view.setTag(holder);
			}
		} else {
			holder = (NoticeViewHolder) view.getTag();
			holder.reset();
		}
		
		// The list is not null-checked here; with a null list getCount is 0, so no row is
		// requested.
		NoticeListInfo notice = notices.get(position);
		if (notice != null) {
			// The code is trimmed after the null check, so a whitespace-only code shows blank.
			if (notice.getOrgaCode() != null && !TextUtils.isEmpty(notice.getOrgaCode().trim()))
				holder.orgaCodeView.setText(notice.getOrgaCode().trim());
			else
				holder.orgaCodeView.setText("");
			
			// isEmpty tests the untrimmed name, so a name of only spaces keeps the view visible
			// with blank text.
			if (!TextUtils.isEmpty(notice.getOrgaName())) {
				holder.orgaNameView.setVisibility(View.VISIBLE);
				holder.orgaNameView.setText(notice.getOrgaName().trim());
			} else {
				holder.orgaNameView.setVisibility(View.GONE);
				holder.orgaNameView.setText("");
			}
			
			if (notice.getUpdateTime() != null) {
				holder.updateTimeView.setVisibility(View.VISIBLE);
				String dateStr = DateFormatter.formatDateTime(notice.getUpdateTime());
				holder.updateTimeView.setText(dateStr);
			} else {
				holder.updateTimeView.setVisibility(View.GONE);
				holder.updateTimeView.setText("");
			}
			
			// Read notices get a gray label and unread notices a red one. Both branches set the
			// color, so a recycled row never keeps the other color.
			if (notice.getIsReaded()) {
				holder.readStateView.setTextColor(context.getResources().getColor(R.color.gray435));
				holder.readStateView.setText("（已阅读）");
			} else {
				holder.readStateView.setTextColor(context.getResources().getColor(R.color.red_food_color));
				holder.readStateView.setText("（未阅读）");
			}
		}
		
		return view;
	}

}
