/*
 * Callback contract with a boolean toggle and text notifications.
 */
package app.callback;

public interface ChannelCallback {

    void onToggle(boolean isPip);

    void onText(String text);
}
