/*
 * Lists the program guide's days as text labels and tracks one selected position, which applyState
 * shows as the view's selected state.
 */
package common.tv.live.ui.presenter.adapter;

/**
 * The days of the program guide; the selected day is marked.
 */
public class ProgramDateAdapter extends BaseObjectAdapter {

    public static class DateItem {
        /** The day's start, in milliseconds. */
        public long startTime;
        public String label;
    }

    private int selectedPosition = -1;

    public ProgramDateAdapter() {
        super(new TextPresenter() {
            @Override
            protected CharSequence text(Object item) {
                return ((DateItem) item).label;
            }
        });
    }

    public void setItemSelected(int position, boolean selected) {
        // Selecting moves the mark, and the old position is refreshed to clear it.
        if (selected) {
            int old = selectedPosition;
            selectedPosition = position;
            refresh(old);
        } else if (selectedPosition == position) {
            selectedPosition = -1;
        }
        // The given position is refreshed in every case.
        refresh(position);
    }

    @Override
    protected void applyState(Holder holder, int position) {
        holder.itemView.setSelected(position == selectedPosition);
    }
}
