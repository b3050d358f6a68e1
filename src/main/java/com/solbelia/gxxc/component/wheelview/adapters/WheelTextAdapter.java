package com.solbelia.gxxc.component.wheelview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮的文字适配器：每一项由itemLayout生成，文字写入其中id为itemTextResource的TextView
 * （为0时整个布局就是TextView）。构造时指定的当前项用大号字，其余用小号字。
 * Every text view made is kept in getItemViews(), so callers can restyle the shown items.
 */
public abstract class WheelTextAdapter {

    protected final Context context;
    private final LayoutInflater inflater;
    private final int itemLayoutRes;
    private int itemTextRes;
    private final int currentItem;
    private final int maxTextSize;
    private final int minTextSize;
    private final ArrayList<View> itemViews = new ArrayList<View>();

    protected WheelTextAdapter(Context context, int itemLayoutRes, int itemTextRes, int currentItem,
                               int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutRes = itemLayoutRes;
        this.itemTextRes = itemTextRes;
        this.currentItem = currentItem;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public void setItemTextResource(int itemTextRes) {
        this.itemTextRes = itemTextRes;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /**
     * Returns the view for one item, reusing convertView when given, or null for an index outside
     * the items.
     */
    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(itemLayoutRes, parent, false);
        }
        TextView textView = (TextView) (itemTextRes == 0 ? view : view.findViewById(itemTextRes));
        if (textView != null) {
            textView.setText(getItemText(index));
            textView.setTextSize(index == currentItem ? maxTextSize : minTextSize);
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
        }
        return view;
    }
}
