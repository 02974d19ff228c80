/*
 * List adapter that draws each PayTypeItem with the "mch_item_pay_type" row layout, which is
 * looked up by name through ResUtil. Each row shows the item's name and an unchecked radio icon.
 * The adapter keeps no selection state, and each item's position also serves as its id.
 */
package com.weldatra.paysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.paysdk.utils.ResUtil;

import java.util.List;

import sdk.pay.model.PayTypeItem;

public class PayTypeAdapter extends BaseAdapter {

    private final List<PayTypeItem> items;
    private final Context context;

    public PayTypeAdapter(List<PayTypeItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed to the constructor must not be null, because size and get are called on
        // it directly.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a row only when there is no recycled view; attachToRoot is false because the
        // list view attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    ResUtil.getIdentifier(context, "layout", "mch_item_pay_type"), parent, false);
        }
        TextView name = (TextView) convertView.findViewById(
                ResUtil.getIdentifier(context, "id", "junpay_type_name"));
        name.setText(items.get(position).getName());
        ImageView checked = (ImageView) convertView.findViewById(
                ResUtil.getIdentifier(context, "id", "ImageButton_junpay_type_Checked"));
        // The icon is set on every bind, so a recycled row never keeps another row's image.
        checked.setImageResource(ResUtil.getDrawable(context, "image_icon_radiobutton_no"));
        return convertView;
    }
}
