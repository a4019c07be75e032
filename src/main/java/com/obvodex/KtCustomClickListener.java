/*
 * Callbacks for single taps and long presses on a row position, and for tick-box toggles.
 */
package com.obvodex;

import android.view.View;

public interface KtCustomClickListener {
    public void onItemSingleClick(View view, int pos);
    public void onItemLongClick(View view, int pos);
    public void onCheckBoxToggle(boolean fromAdaptor);
}
