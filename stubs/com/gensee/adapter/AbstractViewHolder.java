package com.gensee.adapter;

import android.view.View;

/**
 * Stand-in for the live SDK's row holder: finds its views once (initView) and binds a position
 * (initValue).
 */
public abstract class AbstractViewHolder {
    public AbstractViewHolder(View view) {
        initView(view);
    }

    public abstract void initView(View view);

    public abstract void initValue(int position);
}
