package common;

public final class AppConstants {

    /** The backend's base URL, ending in "/": system property "backend.url", read once at run time. */
    public static final String BASE_URL = System.getProperty("backend.url", "https://production.mobile.example/");

    private AppConstants() {
    }
}
