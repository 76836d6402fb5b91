/*
 * Lets the user pick children of the path given in ATTACH_PATH and delete them after confirming.
 * setupList attaches a ChildAdapter with an ItemListSelectionListener and starts an
 * ItemListLoadTask. The select-all button toggles every child's check mark and rebuilds
 * selectedItems. The delete button opens a MessageDialog whose primary button runs
 * ItemListDeleteClickListener. The load task and the listeners all get this activity, whose
 * adapter, selectedItems and attachPath fields are package-visible.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renviza.kddocs.adapter.ChildAdapter;
import com.renviza.kddocs.dialog.MessageDialog;
import com.renviza.kddocs.model.ChildInfo;
import com.renviza.kddocs.model.ImageItem;
import com.renviza.util.KDBaseActivity;
import com.renviza.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * Lists children loaded by ItemListLoadTask for selection and, after confirmation, deletes them from
 * the path in ATTACH_PATH.
 */
public class ItemListActivity extends KDBaseActivity {
	private ImageButton backButton = null;
	private TextView titleView = null;
	private TextView deleteButton = null;
	private TextView selectAllButton = null;
	private ListView listView = null;

	ChildAdapter adapter = null;
	List<ImageItem> items ;
	/**
	 * Children chosen for deletion; select-all replaces this list with a fresh one on each press.
	 */
	List<ChildInfo> selectedItems;
	ItemListLoadTask loadTask = null;	
	/**
	 * Toggle state of the select-all button; it flips on each press while the list is non-empty.
	 */
	private boolean allSelected = false;
	/**
	 * Read from ATTACH_PATH; stays null when the extra is absent.
	 */
	String attachPath = null;
	
	@Override
	protected void initViews() {
		backButton      = (ImageButton)       super.findViewById(R.id.item_list_back_button);
		titleView       = (TextView)		  super.findViewById(R.id.item_list_title_text);
		deleteButton      = (TextView)       	  super.findViewById(R.id.item_list_send_button);
    	selectAllButton      = (TextView)  	  super.findViewById(R.id.item_list_select_all_button); 
    	listView		= (ListView)		  findViewById(R.id.item_list_items);
	}

	@Override
	protected void initData() {
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		
		listView.setOnItemClickListener(new ItemListItemClickListener(this));
	}

	private void readIntent(){
		Intent intent = this.getIntent();
		if(intent != null && intent.hasExtra("ATTACH_PATH")){
			attachPath = this.getIntent().getExtras().getString("ATTACH_PATH");
		}
	}
	
	private void setupList(){
		String title = this.getString(R.string.item_list_title_text);
		titleView.setText(title);
		
		// With an empty path the adapter stays null, so the delete and select-all buttons do
		// nothing.
		if(!TextUtils.isEmpty(attachPath)){
			adapter = new ChildAdapter(this, true);
			adapter.setListener(new ItemListSelectionListener(this));
			listView.setAdapter(adapter);
			
			// The task is kept in a field so onDestroy can cancel it.
			loadTask = new ItemListLoadTask(this, false);
			loadTask.execute(new Void[0]);
		}
	}
	
	private void showConfirmDialog(){
		String title = this.getResources().getString(R.string.item_list_confirm_title_text);
		String message = this.getResources().getString(R.string.item_list_confirm_message_text);
		MessageDialog dialog = new MessageDialog(this, title, message);
		dialog.setPrimaryListener(new ItemListDeleteClickListener(this));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.item_list_back_button:
			finish();
			break;
		case R.id.item_list_send_button:
			// Delete needs a non-empty list and at least one selected child, otherwise it shows a
			// warning. The confirmation dialog cannot be dismissed with back.
			if(adapter != null && adapter.getChildren() !=null && adapter.getChildren().size() > 0){
				if(selectedItems ==null || selectedItems.size() <= 0){
					ToastUtil.show(this, R.string.item_list_confirm_select_warn, Toast.LENGTH_SHORT);
					break;
				}
				if(!TextUtils.isEmpty(attachPath)){
					showConfirmDialog();
				}
			}
			break;
		case R.id.item_list_select_all_button:
			if(adapter != null && adapter.getChildren() !=null && adapter.getChildren().size() > 0){
				 if(selectedItems !=null) {
					 selectedItems.clear();
					 selectedItems = null;
				 }
				 // Both branches start from an empty list: deselecting leaves it empty, selecting
				 // fills it. With three children, one press checks all three and lists them, and
				 // the next press unchecks all and leaves the list empty.
				 selectedItems = new ArrayList<ChildInfo>();
				if(allSelected){
					allSelected = false;
					for(ChildInfo child : adapter.getChildren()){
						child.setIsChecked(false);
					}
				}else {
					allSelected = true;
					List<ChildInfo> items = adapter.getChildren();
					for(ChildInfo child : items){
						selectedItems.add(child);
						child.setIsChecked(true);
					}
				}
				if(adapter != null){
					// Redraws the rows so the new check marks show.
					adapter.notifyDataSetChanged();
				}
			 }
			 break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);      
		setContentView(R.layout.activity_item_list);
		// The path is read before super.onCreate. setupList needs the path and the views from
		// initViews, so it runs after.
		this.readIntent();
		super.onCreate(savedInstanceState);
		
		this.setupList();
	}
	
	@Override
	protected void onNewIntent(Intent newIntent) {
		super.onNewIntent(newIntent);
		// Only the stored Intent changes; attachPath and the list are not reloaded.
		setIntent(newIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(loadTask !=null){
			// Cancels a load that is still running, allowing it to be interrupted.
			loadTask.cancel(true);
		}
		if(items != null){
			// Clears and drops the items list if it was set.
			items.clear();
			items = null;
		}
	}
}
