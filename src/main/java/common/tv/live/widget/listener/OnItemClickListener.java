/*
 * Hears a click on a list item, with its view, position, presenter holder and item.
 */
package common.tv.live.widget.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

public interface OnItemClickListener {

    void onItemClicked(View itemView, int position, Presenter.ViewHolder holder, Object item);
}
