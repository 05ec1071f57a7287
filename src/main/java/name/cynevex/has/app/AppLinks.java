/*
 * Holds two shared text values, a developer store page and a "Created via" attribution line, as
 * public static fields that any code can change.
 */
package name.cynevex.has.app;

public class AppLinks {
    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String createdVia = "Created via - https://play.google.com/store/apps/details?id=name.cynevex.has.app";
}
