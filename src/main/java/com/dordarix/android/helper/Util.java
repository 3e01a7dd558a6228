package com.dordarix.android.helper;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.TextView;

import com.google.common.base.Strings;
import com.dordarix.android.R;
import com.dordarix.android.api.model.Post;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers shared by views, adapters and models.
 */
public class Util {

    /**
     * Typefaces loaded from assets, by file name. Loading a font file is slow, so each one is read
     * once per process.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    /**
     * Returns the font from assets/fontName, or null when it cannot be loaded.
     */
    public static Typeface getTypeface(AssetManager assets, String fontName) {
        synchronized (TYPEFACES) {
            if (!TYPEFACES.containsKey(fontName)) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(assets, fontName);
                } catch (RuntimeException e) {
                    // A missing or unreadable asset leaves the caller's own typeface in use.
                }
                TYPEFACES.put(fontName, typeface);
            }
            return TYPEFACES.get(fontName);
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Name of the cached image file for url within the item id. The same pair always gives the
     * same name; a null url is treated as empty.
     */
    public static String getFileName(String url, String id) {
        return id + "_" + Integer.toHexString(Strings.nullToEmpty(url).hashCode());
    }

    public static boolean hasConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Plain-text share intent for a post: its preview with the short URL, or the generic share
     * text when there is no preview.
     */
    public static Intent getMessageIntent(Post post, Context context) {
        String message;
        if (post != null && post.preview != null) {
            message = String.format(context.getString(R.string.share_message_fmt), post.preview,
                    post.shortUrl);
        } else {
            message = context.getString(R.string.share_text);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        intent.setType("text/plain");
        return intent;
    }

    /**
     * Full month name for a 0-based month (0 is January), in the default locale.
     */
    public static String getMonthName(int month) {
        return new DateFormatSymbols(Locale.getDefault()).getMonths()[month];
    }

    /**
     * Whole percent of current in total, 0 when total is not positive.
     */
    public static int getProgressPercentage(long current, long total) {
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }

    /**
     * Formats milliseconds as m:ss, or h:mm:ss from one hour up.
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Makes a protocol-relative address ("//host/path") absolute over http; anything else,
     * including null, is returned unchanged.
     */
    public static String changeImageSrc(String src) {
        return src != null && src.startsWith("//") ? "http:" + src : src;
    }

    /**
     * Trims the paragraph's HTML before it is parsed.
     */
    public static String fixText(String text) {
        return ContentHelper.trim(Strings.nullToEmpty(text)).toString();
    }

    public static void applyLinks(TextView textView) {
        ContentHelper.applyLinks(textView);
    }

    /**
     * Manufacturer and model, e.g. "Acme Phone 5"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Strings.nullToEmpty(Build.MANUFACTURER);
        String model = Strings.nullToEmpty(Build.MODEL);
        String name = model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))
                ? model : manufacturer + " " + model;
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
