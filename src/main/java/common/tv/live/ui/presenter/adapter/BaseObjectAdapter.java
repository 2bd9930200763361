/*
 * Adapts leanback Presenters to a RecyclerView. Each Holder wraps the presenter's view holder, and
 * binding hands the item to the presenter and then to applyState, where subclasses show
 * per-position state. Item views are made focusable and get focus, click and key listeners. These
 * read the holder's current position when the event happens and report to listeners the owner
 * sets. refresh lets subclasses re-apply state to one visible position without rebinding, using
 * the RecyclerView captured on attach.
 */
package common.tv.live.ui.presenter.adapter;

import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import common.tv.live.widget.listener.OnItemClickListener;
import common.tv.live.widget.listener.OnItemFocusListener;
import common.tv.live.widget.listener.OverStepListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items whose views a leanback Presenter makes and binds. It reports the items' focus
 * and clicks, and a key that would leave the list.
 */
public abstract class BaseObjectAdapter extends RecyclerView.Adapter<BaseObjectAdapter.Holder> {

    /**
     * This is the adapter's own copy of the items; setItems replaces its contents, so later
     * changes to the caller's list are not seen.
     */
    private final List<Object> items = new ArrayList<>();
    private final Presenter presenter;
    private OnItemFocusListener focusListener;
    private OnItemClickListener clickListener;
    private OverStepListener overStepListener;
    /**
     * Set on attach and null until then; refresh does nothing while it is null.
     */
    private RecyclerView list;

    protected BaseObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public final Presenter.ViewHolder presenterHolder;

        Holder(Presenter.ViewHolder presenterHolder) {
            // The RecyclerView holder and the presenter holder share one view.
            super(presenterHolder.view);
            this.presenterHolder = presenterHolder;
        }
    }

    /**
     * Items shown as one line of text.
     */
    public abstract static class TextPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            TextView text = new TextView(parent.getContext());
            // The size is in raw pixels, not scaled by density or the font setting.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
            text.setPadding(20, 12, 20, 12);
            return new ViewHolder(text);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            ((TextView) viewHolder.view).setText(text(item));
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
        }

        protected abstract CharSequence text(Object item);
    }

    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Object getItem(int position) {
        // A position out of range, including NO_POSITION, gives null rather than an exception.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    /**
     * null counts as no items.
     */
    public void setItems(List<?> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Rebinds every visible row, so applyState runs again for each of them.
        notifyDataSetChanged();
    }

    public void setOnItemViewFocusedListener(OnItemFocusListener listener) {
        focusListener = listener;
    }

    public void setOnItemViewClickedListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOverStepListener(OverStepListener listener) {
        overStepListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        list = recyclerView;
    }

    /** Applies the state of the item at a position to its view, if it has one now. */
    protected void refresh(int position) {
        // A position off screen has no holder and is skipped. Its state still shows when it is
        // next bound, since onBindViewHolder also calls applyState.
        RecyclerView.ViewHolder holder = list == null || position < 0 ? null : list.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            applyState((Holder) holder, position);
        }
    }

    /** Shows the state of an item (selected, playing, focused) on its view. */
    protected abstract void applyState(Holder holder, int position);

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The presenter makes the view once per holder; later binds reuse it.
        final Holder holder = new Holder(presenter.onCreateViewHolder(parent));
        View view = holder.itemView;
        view.setFocusable(true);
        view.setOnFocusChangeListener((v, hasFocus) -> {
            // The position is read when the event happens, not when the holder is made, because
            // holders are recycled. NO_POSITION, while an update is pending, is ignored.
            int position = holder.getAdapterPosition();
            if (focusListener != null && position != RecyclerView.NO_POSITION) {
                focusListener.onItemFocused(v, holder.presenterHolder, getItem(position), position, hasFocus);
            }
        });
        view.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onItemClicked(v, position, holder.presenterHolder, getItem(position));
            }
        });
        // Only key-down counts. Returning true consumes the key, so the default focus search does
        // not move focus.
        view.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_DOWN && overStep(holder, keyCode));
        return holder;
    }

    /**
     * A key across the list always leaves it; along the list only at its first or last item.
     */
    private boolean overStep(Holder holder, int keyCode) {
        int dir;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                dir = 0;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                dir = 1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                dir = 2;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                dir = 3;
                break;
            default:
                return false;
        }
        if (overStepListener == null || !(holder.itemView.getParent() instanceof RecyclerView)) {
            return false;
        }
        // The layout's orientation decides which arrows run along the list.
        boolean horizontal = ((RecyclerView) holder.itemView.getParent()).getLayoutManager().canScrollHorizontally();
        int position = holder.getAdapterPosition();
        // Even dir (left or right) is horizontal. When that differs from the layout's direction,
        // the key crosses the list and always leaves. Otherwise left or up leave only at position
        // 0, and right or down only at the last item. Example: in a vertical list of 5 with focus
        // at 4, DOWN (3) gives false != false, so the key is not across; since 3 is not below 2
        // and 4 == 4, it leaves.
        boolean leaves = horizontal != (dir % 2 == 0) || (dir < 2 ? position == 0 : position == items.size() - 1);
        // The key is consumed only if the listener takes it.
        return leaves && overStepListener.onOverStep(holder.itemView, holder.presenterHolder, dir);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        presenter.onBindViewHolder(holder.presenterHolder, items.get(position));
        // Every bind re-applies the position's state, so a recycled view does not keep the
        // previous item's state.
        applyState(holder, position);
    }
}
