package name.cynevex.has.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Class which provides methods to save and fetch data from Application's {@link SharedPreferences}
 */

public class PrefsManager {

    private SharedPreferences preferences;
    private Context context;
    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see the reference before construction finishes.
     */
    private static volatile PrefsManager instance;


    private PrefsManager() {
    }


    /**
     * Method which will return Singleton instance
     *
     */
    public static PrefsManager getInstance() {
        if (instance == null) {

            //To make thread safe
            synchronized (PrefsManager.class) {
                // Checked again under the lock, because two threads can both pass the outer check.
                if (instance == null)
                    instance = new PrefsManager();
            }
        }
        return instance;
    }


    /**
     * init must run first, or preferences is null and every getter and setter throws
     * NullPointerException. The int default is widened to long.
     */
    public long getLong(String key, int defaultValue) {
        return preferences.getLong(key, defaultValue);
    }


    /**
     * Only the first context passed is kept. Later calls never replace it or the preferences
     * obtained from it.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }

        if (preferences == null)
            preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    }


    /**
     * Method to store {@link Long} value in preference
     *
     * @param key   Key against which value to be stored
     * @param value Value to be stored
     */
    public void putLong(String key, long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        // apply updates memory at once and writes to disk in the background, so the value can be
        // read back immediately.
        editor.apply();
    }

    /**
     * Method to store boolean value in preference
     *
     * @param key   Key against which value to be stored
     * @param value Value to be stored
     */
    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }



    /**
     * Method to get boolean value from preferences
     *
     * @param key Key against which value to be fetched
     */
    public boolean getBoolean(String key) {
        // A missing key reads as false.
        return preferences.getBoolean(key,false);
    }

}
