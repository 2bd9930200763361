/*
 * A singleton that reads the sign-in source from UserManager on each call and keeps no state of
 * its own.
 */
package lib.core.main.account;

import core.common.app.user.UserManager;

public class LoginInfo {

    private static final LoginInfo INSTANCE = new LoginInfo();

    public static LoginInfo getInstance() {
        return INSTANCE;
    }

    /** Where the user signed in from. */
    public String getSource() {
        return UserManager.getInstance().getSource();
    }
}
