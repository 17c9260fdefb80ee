package app.ui;

/**
 * Every server address is a path under one base URL, read from the system property
 * "sfksyr.server" (default http://127.0.0.1:8080/).
 */
public abstract class ServerUrls {

    private static String getBaseUrl() {
        String base = System.getProperty("sfksyr.server", "http://127.0.0.1:8080/");
        return base.endsWith("/") ? base : base + "/";
    }

    public static String getControlUrl() {
        return getBaseUrl() + "control.php";
    }

    public static String getGameControlUrl() {
        return getBaseUrl() + "game_control.php";
    }

    public static String getHomeDataUrl() {
        return getBaseUrl() + "home.php";
    }

    /**
     * Callers append the image name and ".jpg".
     */
    public static String getImageBaseUrl() {
        return getBaseUrl() + "images/";
    }

    public static String getApiUrl() {
        return getBaseUrl() + "api.php";
    }

    public static String getTermsUrl() {
        return getBaseUrl() + "terms.html";
    }
}
