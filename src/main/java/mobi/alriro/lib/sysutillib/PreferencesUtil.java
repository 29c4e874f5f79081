package mobi.alriro.lib.sysutillib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * String values in SharedPreferences, one preferences file per name.
 */
public class PreferencesUtil {

    /** The stored value, or null when the key is missing. */
    public static String get(Context ctx, String fileName, String key) {
        return ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void save(Context ctx, String fileName, String key, String value) {
        ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Replaces the whole contents of the file with values. */
    public static void save(Context ctx, String fileName, Map<String, String> values) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** A copy of the file's contents, as a java.util.HashMap. */
    public static Map<String, ?> getAll(Context ctx, String fileName) {
        return new HashMap<String, Object>(ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE).getAll());
    }
}
