package app.util;

public class UserSettings {

    private static final UserSettings INSTANCE = new UserSettings();

    /**
     * Whether premium channels are kept for VIP users; when false every channel is free.
     */
    public boolean premium = true;

    public static UserSettings getInstance() {
        return INSTANCE;
    }
}
