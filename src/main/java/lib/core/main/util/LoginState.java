/*
 * A singleton that forwards the signed-in check to UserManager on each call and holds no state
 * itself.
 */
package lib.core.main.util;

import android.content.Context;

import core.common.app.user.UserManager;

public class LoginState {

    private static final LoginState INSTANCE = new LoginState();

    public static LoginState getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }
}
