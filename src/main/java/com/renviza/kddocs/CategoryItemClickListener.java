/*
 * Opens the item list for a tapped category row, passing that row's path to ItemListActivity as
 * the ATTACH_PATH extra.
 */
package com.renviza.kddocs;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renviza.kddocs.model.ChildInfo;

/**
 * 类型点击事件定义
 */
class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    /*类型列表界面*/
    final CategoryListActivity categoryActivity;

    CategoryItemClickListener(CategoryListActivity activity) {
        this.categoryActivity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Taps are ignored while the adapter or its child list is missing or empty. The position
        // indexes the child list directly, so the rows shown must match that list one to one.
        if (categoryActivity.adapter != null && categoryActivity.adapter.getChildren() != null && categoryActivity.adapter.getChildren().size() > 0) {
            ChildInfo child = categoryActivity.adapter.getChildren().get(position);
            if (child != null) {
                Intent intent = new Intent(categoryActivity, ItemListActivity.class);
                intent.putExtra("ATTACH_PATH", child.getPath());
                categoryActivity.startActivity(intent);
            }
        }
    }
}
