/*
 * Keeps three keys in weltenor_prefs: a space-joined tourist string, the tab-terminated phone
 * list, and the JSON account map. Recency is position: new or reused entries go to the front, and
 * adds cap each list at five by dropping from the end. The map depends on JSONObject keeping
 * insertion order, as Android's org.json does. Several writes also record the last login account
 * in SdkPrefs, and removing the front entry clears the game token.
 */
package com.weltenor.sdk.multisdk.messages;

import android.content.Context;
import android.text.TextUtils;

import com.weltenor.sdk.utils.PreferenceUtil;
import com.weltenor.sdk.multisdk.prefs.SdkPrefs;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login history in weltenor_prefs: a tab-separated phone list and a JSON account map, newest
 * entries first.
 */
public class MessageStore extends PreferenceUtil {
    public static String getTouristMsg(Context context) {
        return getString("weltenor_prefs", context, "user_tourist_msg", "");
    }

    /**
     * Prepends with a space, with no duplicate check and no cap; old "a" plus "b" gives "b a", and
     * an empty old value gives "b ".
     */
    public static void saveTouristMsg(Context context, String msg) {
        String old = getTouristMsg(context);
        String updated = msg + " " + old;
        putString("weltenor_prefs", context, "user_tourist_msg", updated);
    }

    public static String getPhoneMsg(Context context) {
        return getString("weltenor_prefs", context, "user_phone_msg", "");
    }

    public static void addPhoneMsg(Context context, String msg) {
        String old = getPhoneMsg(context);
        String updated;
        StringBuilder sb;
        // Each stored entry ends with a tab, so this matches whole entries only.
        if (("\t" + old).contains("\t" + msg + "\t")) {
            prependPhoneMsg(context, msg);
            return;
        } else {
            // A new entry becomes the last login account and is prepended.
            SdkPrefs.setLastLoginAccount(context, msg);
            sb = new StringBuilder();
            sb.append(msg).append("\t").append(old);
            updated = sb.toString();
        }
        String[] arr = updated.split("\t");

        // keep at most five entries
        if (arr.length > 5) {
            sb.delete(0, sb.length());
            for (int i = 0; i < 5; i++) {
                sb.append(arr[i]).append("\t");
            }
        }
        putString("weltenor_prefs", context, "user_phone_msg", sb.toString());
    }

    public static void removePhoneMsg(Context context, String msg) {
        String old = getPhoneMsg(context);
        StringBuilder sb = new StringBuilder();

        String[] arr = old.split("\t");

        // Records where msg was found; index 0 means the most recent entry was removed, and that
        // also clears the token.
        int pos = -1;
        for (int i = 0; i < arr.length; i++) {
            String s = arr[i];
            if (!s.equals(msg)) {
                sb.append(s).append("\t");
            } else {
                pos = i;
            }
        }
        if (pos == 0) {
            SdkPrefs.setGameUserToken(context, "");
        }

        putString("weltenor_prefs", context, "user_phone_msg", sb.toString());
    }

    /**
     * Moves msg to the front and removes its other copies without capping the length; addPhoneMsg
     * calls it only when msg is already stored.
     */
    public static void prependPhoneMsg(Context context, String msg) {
        SdkPrefs.setLastLoginAccount(context, msg);
        String old = getPhoneMsg(context);
        StringBuilder sb = new StringBuilder();
        sb.append(msg).append("\t");

        String[] arr = old.split("\t");
        for (String s : arr) {
            if (!s.equals(msg)) {
                sb.append(s).append("\t");
            }
        }
        putString("weltenor_prefs", context, "user_phone_msg", sb.toString());
    }

    public static String getOldMsg(Context context) {
        return getString("weltenor_prefs", context, "user_old_msg", "");
    }


    /**
     * Also records key as the last login account. An existing key moves to the front and the size
     * stays the same; a sixth key pushes out the last one, which is the oldest.
     */
    public static void putOldMsg(Context context, String key, String value) {
        String js = "";
        SdkPrefs.setLastLoginAccount(context, key);
        String old = getOldMsg(context);
        String stored = TextUtils.isEmpty(old) ? "{}" : old;
        try {
            JSONObject accounts = new JSONObject(stored);
            accounts = withEntry(accounts, key, value);
            int size = accounts.length();
            if (size > 5) {
                Iterator iterator = accounts.keys();
                String lastKey = "";
                while (iterator.hasNext()) {
                    lastKey = (String) iterator.next();
                }
                accounts.remove(lastKey);
            }
            js = accounts.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString("weltenor_prefs", context, "user_old_msg", js);
    }

    // returns a copy with the given entry placed first
    private static JSONObject withEntry(JSONObject src, String key, Object value) {
        Iterator iterator = src.keys();
        JSONObject tmp = new JSONObject();

        try {
            tmp.put(key, value);
            while (iterator.hasNext()) {
                String srcKey = (String) iterator.next();
                if (!srcKey.equals(key)) {
                    // Values are copied with optString, so every earlier value is written back as
                    // a string.
                    tmp.put(srcKey, src.optString(srcKey));
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

        return tmp;
    }

    /**
     * Same insert and cap as putOldMsg, but it leaves the last login account unchanged.
     */
    public static void putOldMsgLimited(Context context, String key, String value) {
        String old = getOldMsg(context);
        String stored = TextUtils.isEmpty(old) ? "{}" : old;
        String js = "";
        try {
            JSONObject accounts = new JSONObject(stored);
            accounts = withEntry(accounts, key, value);
            int size = accounts.length();
            if (size > 5) {
                Iterator iterator = accounts.keys();
                String lastKey = "";
                while (iterator.hasNext()) {
                    lastKey = (String) iterator.next();
                }
                accounts.remove(lastKey);
            }
            js = accounts.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        putString("weltenor_prefs", context, "user_old_msg", js);
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause; the
     * RuntimeException return type lets callers write "throw sneakyThrow(e)".
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void removeOldMsg(Context context, String key) {
        String old = getOldMsg(context);
        try {
            // Index 1 means the key directly follows the opening brace, so it is the first and
            // newest entry; for example {"abc":"x",...} gives 1 for "\"abc\"".
            if (old.indexOf("\"" + key + "\"") == 1) {
                SdkPrefs.setGameUserToken(context, "");
            }
            // An empty stored value makes this throw, so nothing is written.
            JSONObject accounts = new JSONObject(old);
            accounts.remove(key);
            String js = accounts.toString();
            putString("weltenor_prefs", context, "user_old_msg", js);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves key to the front with its current value and makes it the last login account; a missing
     * key is stored with the value "".
     */
    public static void reinsertOldMsg(Context context, String key) {
        String old = getOldMsg(context);

        try {
            JSONObject accounts = new JSONObject(old);
            String value = accounts.optString(key);
            accounts.remove(key);
            putOldMsg(context, key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
