/*
 * A centred dialog that shows a title and a message with primary, secondary and close buttons, and
 * acts as the click listener for all three. The primary and secondary buttons call their optional
 * listeners and then dismiss, while the close button only dismisses. Title and message are fixed
 * by the constructor and applied in onCreate. The listeners can be set at any time before a click.
 */
package com.renviza.kddocs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renviza.kddocs.R;

public class MessageDialog extends Dialog implements android.view.View.OnClickListener {
	
	private Context context = null;
	
	private TextView titleView = null;
	
	private TextView messageView = null;
	
	private Button primaryButton = null;
	
	private Button secondaryButton = null;
	
	private ImageButton closeButton = null;
	
	private String title = null;
	
	private String message = null;
	
	private OnPrimaryClickListener primaryListener;
	
	private OnSecondaryClickListener secondaryListener;
	
	public MessageDialog(Context context, String title, String message) {
		super(context, R.style.KdDialog);
		this.context = context;
		this.title = title;
		this.message = message;
		
		Window window = getWindow();
		window.setWindowAnimations(R.style.PopupSlideAnimation);
		window.setGravity(Gravity.CENTER);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	private void findViews() {
		titleView = (TextView) super.findViewById(R.id.txt_message_title);
		messageView = (TextView) super.findViewById(R.id.txt_message_message);
		primaryButton = (Button) super.findViewById(R.id.btn_message_primary);
		secondaryButton = (Button) super.findViewById(R.id.btn_message_secondary);
		closeButton = (ImageButton) super.findViewById(R.id.btn_message_close);
	}
	
	private void bindContent() {
		// The literal text "null", as a null turns into through string conversion, is treated like
		// an empty value. An empty title keeps the layout's own text, while an empty message is
		// cleared to blank.
		if (!TextUtils.isEmpty(title) && !title.equals("null")) {
			titleView.setText(title);
		}
		if (!TextUtils.isEmpty(message) && !message.equals("null")) {
			messageView.setText(message);
		} else {
			messageView.setText("");
		}
	}
	
	private void bindListeners() {
		primaryButton.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	public void setSecondaryListener(OnSecondaryClickListener secondaryListener) {
		this.secondaryListener = secondaryListener;
	}
	
	public void setPrimaryListener(OnPrimaryClickListener primaryListener) {
		this.primaryListener = primaryListener;
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_message_primary:
			// The listener runs before dismiss, so the dialog is still showing while it runs.
			if (primaryListener != null) {
				primaryListener.onPrimaryClick(view);
			}
			this.dismiss();
			break;
		case R.id.btn_message_secondary:
			if (secondaryListener != null) {
				secondaryListener.onSecondaryClick(view);
			}
			this.dismiss();
			break;
		case R.id.btn_message_close:
			this.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_dialog);
		findViews();
		bindContent();
		bindListeners();
	}

}
