/*
 * Keeps the app's persistent counters and helpers in one eagerly created singleton. The first-run
 * flag, best score and coin balance live in the default shared preferences under the keys
 * FIRST_TIME, LEADERBOARD and COINS, and each setter commits synchronously. The add and remove
 * helpers read the current balance, adjust it and write it back. Static fields carry the state of
 * the game in progress across activities, and the other helpers supply random draws, an uppercase
 * MD5 device identifier and dp-pixel conversions from the default display's metrics.
 */
package net.belmeren.guessworldcupfootballplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class Utility {

    private static Utility ourInstance = new Utility();
    /**
     * Static, so all callers share one value whichever way they reach it; MainActivity resets this
     * and gameScore before starting a game.
     */
    public static boolean gameFinished;
    public static int gameScore;
    public static int used100;

    public static Utility getInstance() {
        return ourInstance;
    }

    private Utility() {

    }

    public boolean getFirstTime(Context context)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        // Defaults to true when the key has never been written, so a fresh install reports its
        // first run.
        boolean first = sharedPrefs.getBoolean("FIRST_TIME",true);
        return first;
    }

    public void setFirstTime(Context context,boolean first)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("FIRST_TIME", first);
        editor.commit();
    }

    public int getLeaderboard(Context context)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPrefs.getInt("LEADERBOARD",0);
    }

    public void setLeaderboard(Context context,int score)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("LEADERBOARD",score);
        editor.commit();
    }

    public int getCoins(Context context)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        return sharedPrefs.getInt("COINS",0);
    }

    public void setCoins(Context context,int coins)
    {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("COINS",coins);
        editor.commit();
    }
    public void addCoins(Context context,int newCoins)
    {
        int coins = getCoins(context);
        coins = coins + newCoins;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("COINS",coins);
        editor.commit();
    }

    public void randomCoins(Context context)
    {
        Random r = new Random();
        // nextInt(100) yields 0 to 99 and only 71 to 99 pass, so each call adds one coin with a 29
        // in 100 chance.
        int rnd =  r.nextInt(100-0) + 0; // min + r.nextInt(max);
        if(rnd > 70) {
            addCoins(context,1);
        }
    }

    public int randomNumber(int min,int max)
    {
        Random r = new Random();
        // The result runs from min to min+max-1: for min 2 and max 5 it is 2 to 6.
        return r.nextInt(max) + min; // min + r.nextInt(max);
    }

    public void removeCoins(Context context,int newCoins)
    {
        int coins = getCoins(context);
        coins = coins - newCoins;
        // The balance is clamped at zero, so 5 coins minus 8 stores 0, not -3.
        if(coins < 0)coins = 0;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("COINS",coins);
        editor.commit();
    }

    public String getDeviceID(Context context)
    {
        String android_id = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The hash is uppercased, giving 32 uppercase hex characters, or an empty string when md5
        // could not hash.
        android_id = md5(android_id).toUpperCase();
        return android_id;
    }

    public  String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            // getBytes uses the platform default charset, so for non-ASCII input the hash depends
            // on that charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i=0; i<messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                // toHexString drops leading zeros, so byte 0x0A gives a and is padded to 0a,
                // keeping two characters per byte.
                if (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the MD5 algorithm is unavailable, in which case callers get an empty
        // string.
        return "";
    }

    public Boolean showAds(int per)
    {
        Random r = new Random();
        int rnd =  r.nextInt(100-0) + 0;
        // True with a chance of 99-per in 100 for per from 0 to 99: per 70 gives 29 in 100, per 99
        // or more never returns true, and a negative per always does.
        if(rnd > per)
            return true;
        return false;
    }

    public static int getScreenWidthInDPs(Context a)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)a.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // widthPixels is divided by the float density before rounding, so 1080 pixels at density
        // 2.625 gives 411 dp.
        return Math.round(metrics.widthPixels / metrics.density);
    }

    public static int getScreenHeightInDPs(Context a)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)a.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return Math.round(metrics.heightPixels / metrics.density);
    }

    public static int getInDPs(Context a,int pixels)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)a.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return Math.round(pixels / metrics.density);
    }

    public static int setInDPs(Context a,int dps)
    {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager)a.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Inverse of getInDPs: 100 dp at density 1.5 gives 150 pixels.
        return Math.round(dps * metrics.density);
    }
}
