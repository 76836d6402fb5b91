/*
 * Builds a centered loading row, a spinner followed by the loading text, and attaches it as a
 * ListView footer. The row is returned, which the caller needs in order to remove it later with
 * removeFooterView.
 */
package com.renviza.kddocs.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renviza.kddocs.R;

public class FooterLoadingHelper {
	
	public static LinearLayout addLoadingFooter(Context context, ListView listView) {

		LinearLayout footerLayout = new LinearLayout(context);
		LinearLayout temp = new LinearLayout(context);
		LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		TextView contextText = new TextView(context);
		contextText.setText(context.getString(R.string.loading));
		contextText.setTextColor(Color.BLACK);
		contextText.setGravity(Gravity.CENTER_VERTICAL);
		ProgressBar progressBar = new ProgressBar(context);
		// The 15-pixel right padding separates the spinner from the text.
		progressBar.setPadding(0, 0, 15, 0);
		progressBar.setBackgroundResource(0);
		temp.setOrientation(LinearLayout.HORIZONTAL);
		temp.addView(progressBar, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// The text fills the rest of the row, while the spinner keeps its own wrapped size.
		temp.addView(contextText, rlp);
		temp.setGravity(Gravity.CENTER);

		footerLayout.addView(temp, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		footerLayout.setGravity(Gravity.CENTER);
		// Each call adds another footer, so calling twice shows two loading rows.
		listView.addFooterView(footerLayout);
		return footerLayout;
	}

}
