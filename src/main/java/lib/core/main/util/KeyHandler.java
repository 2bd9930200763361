/*
 * Keeps typed digits in one shared buffer. handleKey appends a digit, then either enters the
 * number at once or restarts the timer; enter passes the parsed number on; clear resets both
 * buffer and timer. The listener must be set before the first key, because every path calls it.
 */
package lib.core.main.util;

import android.view.KeyEvent;

import api.live.Channel;

import app.channel.ChannelRepository;

import core.common.app.util.MainThreadExecutor;

/**
 * Digit keys make a channel number: each digit is reported, and the number is entered after a
 * pause of two seconds, or at once when it is as long as the longest channel number.
 */
public class KeyHandler {

    private static final KeyHandler INSTANCE = new KeyHandler();

    public interface KeyListener {
        void onNumberEntered(int number);

        void onInputChanged(String input);
    }

    private final StringBuilder input = new StringBuilder();
    /**
     * Held as one Runnable instance so that cancel removes the very task that was posted.
     */
    private final Runnable enter = this::enter;
    private KeyListener listener;

    public static KeyHandler getInstance() {
        return INSTANCE;
    }

    public void setListener(KeyListener listener) {
        this.listener = listener;
    }

    public boolean handleKey(int keyCode) {
        int digit;
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            digit = keyCode - KeyEvent.KEYCODE_0;
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            digit = keyCode - KeyEvent.KEYCODE_NUMPAD_0;
        } else {
            return false;
        }
        input.append(digit);
        listener.onInputChanged(input.toString());
        // Cancelling first makes each new digit restart the two-second wait.
        MainThreadExecutor.getInstance().cancel(enter);
        // Example: with channels numbered up to 120, the third digit brings the length to three
        // and enters the number at once.
        if (input.length() >= longestNumber()) {
            enter();
        } else {
            MainThreadExecutor.getInstance().postDelayed(enter, 2000);
        }
        return true;
    }

    private static int longestNumber() {
        // Starting at 1 means an empty channel list enters each single digit at once.
        int digits = 1;
        for (Channel.PinDao channel : ChannelRepository.getInstance().getAllChannels()) {
            digits = Math.max(digits, String.valueOf(channel.getPNumber()).length());
        }
        return digits;
    }

    private void enter() {
        String number = input.toString();
        // Clearing before the callback leaves an empty buffer if the listener starts new input.
        clear();
        if (!number.isEmpty()) {
            listener.onNumberEntered(Integer.parseInt(number));
        }
    }

    /** Drops the digits typed so far. */
    public void clear() {
        MainThreadExecutor.getInstance().cancel(enter);
        input.setLength(0);
        listener.onInputChanged("");
    }
}
