package util;

public final class Platform {
    public static final String deviceInfo =
            System.getProperty("os.name") + " " + System.getProperty("os.arch");

    private Platform() {}
}
