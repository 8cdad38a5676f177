/*
 * Fills a menu list with rows that each show a name and an icon taken from the matching menu
 * entity. Rows are recycled through a view holder stored in the view's tag, so the child views are
 * looked up only when a row is first inflated.
 */
package com.drabetro.cloud.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.MenuEntity;
import com.xjmty.fuyunxian.R;

public class RightMenuAdapter extends BaseMenuAdapter<MenuEntity> {

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        MenuItemHolder holder = null;
        // A new row is inflated and its child views are cached in the holder. A recycled row
        // already carries its holder in the tag.
        if (convertView == null) {
            holder = new MenuItemHolder();
            // No parent is passed when inflating, so the root's layout parameters from the XML are
            // not applied from a parent here.
            convertView = LayoutInflater.from(context).inflate(R.layout.adp_right_menu, null);
            holder.nameText = convertView.findViewById(R.id.item_right_menu_name);
            holder.iconView = convertView.findViewById(R.id.item_right_menu_icon);
            convertView.setTag(holder);
        } else {
            holder = (MenuItemHolder) convertView.getTag();
        }
        // A recycled row is always rebound, so its text and icon never keep values from an earlier
        // position.
        holder.nameText.setText(dataList.get(position).getName());
        ActivityUtils.setMenuIcon(holder.iconView, dataList.get(position));
        return convertView;
    }

    private class MenuItemHolder {
        private TextView nameText;
        private ImageView iconView;
    }

}
