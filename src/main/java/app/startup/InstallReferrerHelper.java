/*
 * Stores the app's install referrer as a "utm" cookie in the Android CookieManager.
 * fetchInstallReferrer opens an InstallReferrerClient connection with a listener, unless a marker
 * file in the files directory already exists. storeReferrerCookie takes the ReferrerDetails and
 * stores a plain referrer unchanged. Any other referrer is split on '&', the values of up to three
 * keyed parts from string resources are joined with '/', and the result is stored as URL-safe
 * Base64. parseReferrerValue pulls the value out of one "key=value" part.
 */
package app.startup;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.util.Base64;
import android.webkit.CookieManager;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.AppUtils;

/**
 * Holds no state. fetchInstallReferrer is synchronized, so calls on one instance run the marker
 * check and the connection start one at a time.
 */
public final class InstallReferrerHelper {
    /**
     * Stores the install referrer as a "utm" cookie. A referrer with other characters than
     * letters, digits, '_' and '-' is rebuilt from its configured parameters and stored as
     * URL-safe Base64 without padding.
     */
    public static final void storeReferrerCookie(Context context, ReferrerDetails referrerDetails) {
        // Stays null when no cookie should be written.
        String cookieValue;
        try {
            String referrer = referrerDetails.getInstallReferrer();
            Intrinsics.checkNotNull(referrer);
            // Plain means only letters, digits, '_' and '-'. Such a referrer is used unchanged as
            // the cookie value.
            boolean plainReferrer = Pattern.compile("^[a-zA-Z0-9_-]*$").matcher(referrer).matches();
            // A referrer that is not plain is stored only when it contains the first key.
            // Otherwise cookieValue stays null and no cookie is written.
            if (!plainReferrer) {
                // The three keys come from string resources and are matched by case-sensitive
                // substring containment.
                String firstKey = context.getString(2131755218);
                Intrinsics.checkNotNullExpressionValue(firstKey, "getString(...)");
                String secondKey = context.getString(2131755217);
                Intrinsics.checkNotNullExpressionValue(secondKey, "getString(...)");
                String thirdKey = context.getString(2131755216);
                Intrinsics.checkNotNullExpressionValue(thirdKey, "getString(...)");
                boolean hasFirstKey = StringsKt.contains(referrer, firstKey, false);
                if (hasFirstKey) {
                    // wantedParts is 3 when both the second and third keys occur, 2 when only the
                    // second occurs, and 1 otherwise, including when only the third occurs.
                    int wantedParts = StringsKt.contains(referrer, secondKey, false) ? StringsKt.contains(referrer, thirdKey, false) ? 3 : 2 : 1;
                    Pattern ampersand = Pattern.compile("\\u0026");
                    Intrinsics.checkNotNullExpressionValue(ampersand, "compile(...)");
                    // Splits on '&' by hand. For example, "a&b&c" gives ["a", "b", "c"], and a
                    // referrer with no '&' gives a one-element list.
                    Matcher matcher = ampersand.matcher(referrer);
                    List list;
                    if (matcher.find()) {
                        ArrayList arrayList = new ArrayList(10);
                        int start = 0;
                        do {
                            arrayList.add(referrer.subSequence(start, matcher.start()).toString());
                            start = matcher.end();
                        } while (matcher.find());
                        arrayList.add(referrer.subSequence(start, referrer.length()).toString());
                        list = arrayList;
                    } else {
                        list = AppUtils.singletonList(referrer.toString());
                    }
                    // Trailing empty parts are dropped
                    Collection nonEmptyParts = CollectionsKt.emptyList();
                    if (!list.isEmpty()) {
                        ListIterator listIterator = list.listIterator(list.size());
                        while (listIterator.hasPrevious()) {
                            if (((String) listIterator.previous()).length() != 0) {
                                // For example, ["a", "b", "", ""] keeps the first two parts.
                                // Leading and inner empty parts stay.
                                nonEmptyParts = CollectionsKt.take(list, listIterator.nextIndex() + 1);
                                break;
                            }
                        }
                    }
                    String[] parts = (String[]) nonEmptyParts.toArray(new String[0]);
                    StringBuilder builder = new StringBuilder();
                    HashSet usedParts = new HashSet();
                    int i = 0;
                    // After each accepted part the scan restarts from the first part
                    while (true) {
                        // Ends when wantedParts parts have been accepted, or when a full scan from
                        // index 0 accepts nothing new.
                        if (i < parts.length && usedParts.size() != wantedParts) {
                            if (!usedParts.contains(Integer.valueOf(i))) {
                                String part = parts[i];
                                // Each index is accepted at most once. A later part with the first
                                // key starts a new builder when it has a value, which drops
                                // anything appended before it. A part that holds both the first
                                // and second keys counts as a first-key part.
                                if (StringsKt.contains(part, firstKey, false)) {
                                    String firstValue = parseReferrerValue(part);
                                    if (firstValue != null) {
                                        builder = new StringBuilder(firstValue);
                                    }
                                    usedParts.add(Integer.valueOf(i));
                                    i = -1;
                                } else {
                                    // Second and third parts are accepted only once a first-key
                                    // value has been placed in the builder.
                                    if (builder.toString().length() > 0) {
                                        if (StringsKt.contains(part, secondKey, false)) {
                                            String secondValue = parseReferrerValue(part);
                                            if (secondValue != null) {
                                                builder.append("/");
                                                builder.append(secondValue);
                                            }
                                            usedParts.add(Integer.valueOf(i));
                                            i = -1;
                                        } else if (StringsKt.contains(part, thirdKey, false) && usedParts.size() == 2) {
                                            String thirdValue = parseReferrerValue(part);
                                            if (thirdValue != null) {
                                                builder.append("/");
                                                builder.append(thirdValue);
                                            }
                                            usedParts.add(Integer.valueOf(i));
                                            i = -1;
                                        }
                                    }
                                }
                            }
                            // After an accepted part, i is -1, so this increment restarts the scan
                            // at index 0.
                            i++;
                        } else {
                            break;
                        }
                    }
                    cookieValue = builder.toString();
                    Intrinsics.checkNotNullExpressionValue(cookieValue, "toString(...)");
                    byte[] bytes = cookieValue.getBytes(Charsets.UTF_8);
                    Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
                    // Base64.DEFAULT adds line breaks and '=' padding. The loops
                    // below strip them, and then '+' and '/' are replaced to give the URL-safe
                    // alphabet. For example, "x/y" encodes to "eC95".
                    String encoded = Base64.encodeToString(bytes, Base64.DEFAULT);
                    // Once the string ends with a newline, replace removes every newline in it, so
                    // a single pass is enough.
                    while (true) {
                        Intrinsics.checkNotNull(encoded);
                        if (!StringsKt.endsWith(encoded, "\n", false)) {
                            break;
                        } else {
                            encoded = StringsKt.replace(encoded, "\n", "", false);
                        }
                    }
                    // Removes up to two padding characters. For example, "x" encodes to "eA==",
                    // which becomes "eA".
                    while (StringsKt.endsWith(encoded, "=", false)) {
                        String trimmed = encoded.substring(0, encoded.length() - 1);
                        Intrinsics.checkNotNullExpressionValue(trimmed, "substring(...)");
                        encoded = trimmed;
                    }
                    cookieValue = StringsKt.replace(StringsKt.replace(encoded, "+", "-", false), "/", "_", false);
                } else {
                    cookieValue = null;
                }
            } else {
                cookieValue = referrer;
            }
            // The cookie has the form "utm=<value>; Domain=<domain>; Expires=<date>; secure;
            // httponly", with the domain taken from a string resource.
            if (cookieValue != null) {
                Date time = new Date();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd-MMM-yyyy HH:mm:ss zzz", Locale.US);
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(time);
                // The cookie expires 30 days from now, formatted in GMT with English names, the
                // only ones a cookie date is read with.
                calendar.add(Calendar.DATE, 30);
                String expires = simpleDateFormat.format(calendar.getTime());
                Intrinsics.checkNotNull(expires);
                CookieManager cookieManager = CookieManager.getInstance();
                StringBuilder cookie = new StringBuilder("utm=");
                cookie.append(cookieValue);
                cookie.append("; Domain=");
                cookie.append(context.getString(2131755039));
                cookie.append("; Expires=");
                cookie.append(expires);
                cookie.append("; secure; httponly");
                // The same resource string serves as the cookie's URL and as its Domain attribute.
                cookieManager.setCookie(context.getString(2131755039), cookie.toString());
                // Writes the cookie store to persistent storage right away, rather than waiting
                // for the CookieManager to do it later.
                cookieManager.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Returns the value of a "key=value" part, or null when there is none. */
    public static String parseReferrerValue(String part) {
        // Examples: "k=v" gives "v". "k=v=w" gives "v". "=v" gives "v". "k=" splits into ["k",
        // ""], loses the trailing empty piece, and gives null. "k" with no '=' also gives null.
        Pattern patternCompile = Pattern.compile("=");
        Intrinsics.checkNotNullExpressionValue(patternCompile, "compile(...)");
        Intrinsics.checkNotNullParameter(part, "input");
        Matcher matcher = patternCompile.matcher(part);
        List list;
        if (matcher.find()) {
            ArrayList arrayList = new ArrayList(10);
            int start = 0;
            do {
                arrayList.add(part.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            arrayList.add(part.subSequence(start, part.length()).toString());
            list = arrayList;
        } else {
            list = AppUtils.singletonList(part.toString());
        }
        Collection nonEmptyParts = CollectionsKt.emptyList();
        if (!list.isEmpty()) {
            ListIterator listIterator = list.listIterator(list.size());
            while (listIterator.hasPrevious()) {
                if (((String) listIterator.previous()).length() != 0) {
                    nonEmptyParts = CollectionsKt.take(list, listIterator.nextIndex() + 1);
                    break;
                }
            }
        }
        String[] pieces = (String[]) nonEmptyParts.toArray(new String[0]);
        return pieces.length > 1 ? pieces[1] : null;
    }

    /**
     * Does nothing when the marker file exists. Otherwise, it builds a client and starts an
     * asynchronous connection with a listener that receives both the client and the context.
     */
    public final synchronized void fetchInstallReferrer(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            File file = new File(context.getFilesDir(), "InstallReferrer_done");
            if (!file.exists()) {
                InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
                referrerClient.startConnection(new ProductQueryOrReferrerListener(referrerClient, context, 13, false));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
