package com.gensee.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live SDK's list adapter base: holds a copy of the items, makes each row with
 * createView/createViewHolder once and binds it with the holder's initValue.
 */
public abstract class AbstractAdapter extends BaseAdapter {
    protected final List<Object> list = new ArrayList<>();

    protected abstract View createView(Context context);

    protected abstract AbstractViewHolder createViewHolder(View view);

    public void notifyData(List<?> items) {
        list.clear();
        if (null != items) {
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AbstractViewHolder holder;
        if (null == convertView) {
            convertView = createView(parent.getContext());
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AbstractViewHolder) convertView.getTag();
        }
        holder.initValue(position);
        return convertView;
    }
}
