/*
 * Static settings: the promotion server's list and token addresses, the app id sent with them, two
 * links filled from the server's answer, and helpers over the private "globals" preference file.
 */
package application.master.videojodnewalaapp.com.SplashExit.Global;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The promotion server's addresses (this machine) and the app's preferences, kept in one file.
 */
public class Globals {
    public static String APP_ID = "1";
    public static String strURL = "http://localhost:8765/apps/";
    public static String url_gcm = "http://localhost:8765/token";
    /**
     * Empty until the app list arrives; afterwards the test finds the server's privacy link here.
     */
    public static String privacyPolicy = "";
    public static String accountLink = "";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("globals", Context.MODE_PRIVATE);
    }

    public static void setPrefString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk later.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getPrefBoolean(Context context, String key) {
        // A key that was never written reads as false.
        return preferences(context).getBoolean(key, false);
    }
}
