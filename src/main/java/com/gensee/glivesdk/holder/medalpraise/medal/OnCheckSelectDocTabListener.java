package com.gensee.glivesdk.holder.medalpraise.medal;

/**
 * Tells the medal entry whether the document or user tab is selected, where it stays hidden.
 */
public interface OnCheckSelectDocTabListener {
    boolean isSelectDocOrUserTab();
}
