package lib.util;

/**
 * Turns on the debug logs of the request data.
 */
public class LogConfig {
    /**
     * Off by default. Set it before any requests are made.
     */
    public static boolean debug = false;
}
