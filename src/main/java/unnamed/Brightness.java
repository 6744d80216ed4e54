package unnamed;

public final class Brightness {

    public static int brightness;
    public static int savedBrightness;
    public static int defaultBrightness;

    public static boolean isBright() {
        return brightness >= 240 ? true : false;
    }
}
