package common.core.app;

/**
 * Where the user came from to the current page ("channel", "splash", "dialog", ...).
 */
public class AppConfig {

    private static String pageSource = "";

    public static String getPageSource() {
        return pageSource;
    }

    public static void setPageSource(String source) {
        pageSource = source;
    }
}
