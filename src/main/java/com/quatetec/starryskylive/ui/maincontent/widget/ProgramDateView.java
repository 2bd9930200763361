/*
 * Vertical list of dates taken from DateProvider, with index 3 selected at creation. selectDate
 * moves the selection to the entry whose start time formats the same as a given timestamp.
 * selectPosition and markSelected keep the adapter's highlight in step with the grid selection,
 * and getTime returns the start time of the selected entry.
 */
package com.quatetec.starryskylive.ui.maincontent.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.leanback.widget.VerticalGridView;

import common.core.app.time.TimeManager;
import common.core.app.util.DeviceUtil;
import common.core.app.util.TimeFormatter;
import common.tv.live.widget.listener.OverStepListener;
import common.tv.live.ui.presenter.adapter.ProgramDateAdapter;
import common.tv.live.data.DateProvider;

import com.norrovex.uicompat.scale.ScaleSizeUtil;

import java.util.List;

public class ProgramDateView extends VerticalGridView {

    public ProgramDateAdapter dateAdapter = null;
    public ProgramDateView(Context context) {
        this(context, null);
    }

    public ProgramDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Top padding depends on the device kind: phone, tablet or other.
        if (DeviceUtil.isPhone()){
            setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(40), 0, 0);
        } else if (DeviceUtil.isTablet()) {
            setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(130), 0, 0);
        }else {
            setPadding(0, ScaleSizeUtil.getInstance().scaleHeight(137), 0, 0);
        }
        dateAdapter = new ProgramDateAdapter();
        List<ProgramDateAdapter.DateItem> dates = DateProvider.getDates("");
        dateAdapter.setItems(dates);
        setAdapter(dateAdapter);
        // Index 3 is fixed regardless of how many dates the provider returned.
        setSelectedPosition(3);
    }

    public void selectDate(long timestamp) {
        if (dateAdapter == null || dateAdapter.getItemCount() <= 0) {
            return;
        }
        int count = dateAdapter.getItemCount();
        // Zero or negative means the current server time is used.
        if (timestamp <= 0) {
            timestamp = TimeManager.getInstance().getServerTime();
        }
        // If no date matches, the first entry is selected.
        int position = 0;
        for (int i = 0; i < count; i++) {
            Object item = dateAdapter.getItem(i);
            if (item == null || !(item instanceof ProgramDateAdapter.DateItem)) {
                continue;
            }
            ProgramDateAdapter.DateItem dateItem = (ProgramDateAdapter.DateItem) item;
            // Two times match when TimeFormatter gives the same string for both; entries with a
            // start time of zero or less are never matched.
            if (dateItem.startTime > 0 && TextUtils.equals(TimeFormatter.format(timestamp), TimeFormatter.format(dateItem.startTime))) {
                position = i;
                break;
            }
        }
        if (position >= 0 && position < count) {
            setSelectedPosition(position);
        }
    }

    public void selectPosition(int position) {
        if (null != dateAdapter) {
            // The old highlight is cleared first, while getSelectedPosition still returns the old
            // index, and only then is the new one set and the selection moved.
            dateAdapter.setItemSelected(getSelectedPosition(),false);
            dateAdapter.setItemSelected(position,true);
        }
        setSelectedPosition(position);
    }

    public void markSelected() {
        if (dateAdapter == null) {
            return;
        }
        dateAdapter.setItemSelected(getSelectedPosition(), true);
    }

    public long getTime() {
        int position = getSelectedPosition();
        Object item = dateAdapter.getItem(position);
        // Returns 0 when the selected item is not a DateItem.
        if (item instanceof ProgramDateAdapter.DateItem) {
            return ((ProgramDateAdapter.DateItem) item).startTime;
        }
        return 0;
    }

    public void setOverStep(OverStepListener onOverStepListener) {
        if (dateAdapter != null) {
            dateAdapter.setOverStepListener(onOverStepListener);
        }
    }
}
