package common.tv.live.widget.listener;

import android.view.View;

import androidx.leanback.widget.Presenter;

/**
 * Hears a key that would leave a list: focusDir 0 left, 1 up, 2 right, 3 down. Returns whether it
 * took the key.
 */
public interface OverStepListener {

    boolean onOverStep(View view, Presenter.ViewHolder holder, int focusDir);
}
