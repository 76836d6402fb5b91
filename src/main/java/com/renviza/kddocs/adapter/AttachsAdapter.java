/*
 * Binds a list of AttachsInfo to rows that show a title, a state subtitle, a progress bar and an
 * action button. getView reuses the TransferViewHolder kept in a recycled row's tag, resets it,
 * and then fills it from the item at that position. Each bound button gets its position as a tag
 * and a new AttachClickListener. That listener reads the attachments and clickListener fields
 * directly to report taps. setAttachments only stores the list reference and does not call
 * notifyDataSetChanged.
 */
package com.renviza.kddocs.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renviza.kddocs.R;
import com.renviza.kddocs.model.AttachsInfo;

import java.util.List;

public class AttachsAdapter extends BaseAdapter {

	/**
	 * Package-visible so AttachClickListener can look up the tapped item; when null, getCount is
	 * 0.
	 */
	List<AttachsInfo> attachments;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible for AttachClickListener; while null, taps are dropped.
	 */
	OnAttachClickListener clickListener;
	
	public AttachsAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public List<AttachsInfo> getAttachments() {
		return attachments;
	}
	
	public void setClickListener(OnAttachClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setAttachments(List<AttachsInfo> attachments) {
		this.attachments = attachments;
	}

	@Override
	public int getCount() {
		return (attachments != null) ? attachments.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (attachments != null) ? attachments.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 for a null or empty list or a negative position, otherwise the item's id.
		return (attachments != null && position>=0 && attachments.size()>0) ? attachments.get(position).getId() : -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TransferViewHolder holder = null;
		if (view == null) {
			synchronized (context) {
				view = inflater.inflate(R.layout.item_attach_list, parent, false);
				holder = new TransferViewHolder(this, view);
				view.setTag(holder);
			}
		} else {
			holder = (TransferViewHolder) view.getTag();
			holder.reset();
		}
		
		// There is no null check on the list here; with a null list getCount is 0, so no row is
		// requested.
		AttachsInfo file = attachments.get(position);
		if (file != null) {
			if (!TextUtils.isEmpty(file.getName().trim()))
				holder.titleText.setText(file.getName().trim());
			else
				holder.titleText.setText("");
			
			String subtitle;
			// State 0 and any unknown state show the not-saved text. States 1 and 2 both fill the
			// progress bar to 100 and show the success icon. The default branch sets only the
			// subtitle.
			switch(file.getState()){
			case 0:
				subtitle = context.getString(R.string.title_attach_notsaved);
				holder.subtitleText.setText(Html.fromHtml(subtitle));
				holder.progressBar.setProgress(0);
				holder.actionButton.setImageResource(R.drawable.ic_download);
				break;
			case 1:
				subtitle = context.getString(R.string.title_attach_saved);
				holder.subtitleText.setText(Html.fromHtml(subtitle));
				holder.progressBar.setProgress(100);
				holder.actionButton.setImageResource(R.drawable.ic_download__success);
				break;
			case 2:
				subtitle = context.getString(R.string.title_attach_opened);
				holder.subtitleText.setText(Html.fromHtml(subtitle));
				holder.progressBar.setProgress(100);
				holder.actionButton.setImageResource(R.drawable.ic_download__success);
				break;
			default:
				subtitle = context.getString(R.string.title_attach_notsaved);
				holder.subtitleText.setText(Html.fromHtml(subtitle));
				break;
		}
			// Form states 1, 3, 4, 5 and 6 hide the action button; every other value, such as 0 or
			// 2, shows it.
			if (file.getFormState() == 1 || file.getFormState() == 3 || file.getFormState() == 4 || file.getFormState() == 5 || file.getFormState() == 6) {
				holder.actionButton.setVisibility(View.GONE);
			} else
				holder.actionButton.setVisibility(View.VISIBLE);
			
			// The tag must be the position, because AttachClickListener parses its string form
			// back into an int.
			holder.actionButton.setTag(position);
			holder.actionButton.setOnClickListener(new AttachClickListener(this));
		}
		
		return view;
	}
}
