package lib.core.main.account;

import app.util.Preferences;

import core.common.app.AppContextHolder;

/**
 * Whether the user is a VIP member, as the back end last said (see HeartbeatManager).
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    private static Preferences prefs() {
        return new Preferences(AppContextHolder.context, "user");
    }

    public boolean isVip() {
        return prefs().getBoolean("vip", false);
    }

    public void setVip(boolean vip) {
        prefs().putBoolean("vip", vip);
    }
}
