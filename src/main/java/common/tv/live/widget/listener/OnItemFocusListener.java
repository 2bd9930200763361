/*
 * Hears when a list item's view gains or loses focus, with its item and position.
 */
package common.tv.live.widget.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemFocusListener {

    void onItemFocused(View v, Presenter.ViewHolder holder, Object item, int position, boolean hasFocus);
}
