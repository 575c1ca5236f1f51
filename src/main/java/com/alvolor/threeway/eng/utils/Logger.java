/*
 * Static logging entry points at info, error, error-box, verbose, debug, map-dump and trace
 * levels. Each overload without a tag passes the fixed tag "TRANSLATE" to its tagged twin, so
 * changing the default tag means editing every forwarding overload. The tagged overloads have
 * empty bodies, so every call returns at once with no effect.
 */
package com.alvolor.threeway.eng.utils;

import java.util.Map;

public class Logger {
    public static void info(String msg) {
        info("TRANSLATE", msg);
    }

    public static void info(String tag, String msg) {
    }

    public static void error(String msg) {
        error("TRANSLATE", msg);
    }

    public static void error(String tag, String msg) {
    }

    /**
     * Only error has a form taking a Throwable, and it has no untagged counterpart, so callers
     * must pass a tag themselves.
     */
    public static void error(String tag, String msg, Throwable tr) {
    }

    public static void errorBox(String title, String... msg) {
        errorBox("TRANSLATE", title, msg);
    }

    public static void errorBox(String tag, String title, String... msg) {
    }

    public static void verbose(String msg) {
        verbose("TRANSLATE", msg);
    }

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String msg) {
        debug("TRANSLATE", msg);
    }

    public static void debug(String tag, String msg) {
    }

    public static void debugMap(String title, Map<String, String> map) {
        debugMap("TRANSLATE", title, map);
    }

    public static void debugMap(String tag, String title, Map<String, String> map) {
    }

    public static void debugTrace(String msg) {
        debugTrace("TRANSLATE", msg);
    }

    public static void debugTrace(String tag, String msg) {
    }
}
