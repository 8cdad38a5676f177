/*
 * Binds broke-menu items into a list of name chips. Each chip's background and text colour show
 * whether its item is marked as selected.
 */
package com.drabetro.cloud.adapters;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.xjmty.fuyunxian.R;

public class FiveBrokeNewTypeAdapter extends BaseQuickAdapter<BrokeMenuEntity.BrokeMenuItem, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, BrokeMenuEntity.BrokeMenuItem item) {
        TextView name = helper.getView(R.id.tv_name);
        name.setText(item.getName());
        // The selection state is read from the item itself, so changing which chip looks selected
        // means updating the items and rebinding them.
        if(item.isSelect()){
            name.setBackgroundResource(R.drawable.broke_item_bg);
            name.setTextColor(Color.WHITE);

        }else{
            name.setBackgroundResource(R.drawable.broke_no_item_bg);
            name.setTextColor(Color.parseColor("#878B8F"));
        }
    }

    /**
     * Because the constructor is protected, only subclasses or classes in the same package can
     * create this adapter.
     */
    protected FiveBrokeNewTypeAdapter() {
        super(0);
    }
}
