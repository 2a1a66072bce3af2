/*
 * Keeps one process-wide store of sign-in records in the private shared preferences file
 * "com.google.android.gms.signin". A default-account entry holds an id, and that id picks the
 * per-account records, whose keys have the form "prefix:id". Reading follows the id to the
 * "googleSignInAccount" record and parses it. Clearing removes the default entry and then both
 * per-account records. A static lock guards creation of the single instance, and an instance lock
 * wraps each preference read or removal on its own.
 */
package com.google.android.gms.auth.api.signin.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.internal.ag;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public final class a_2
{
    /**
     * The single instance, created lazily in a(Context) under the static lock a.
     */
    private static a_2 b;
    private static final Lock a = new ReentrantLock();
    /**
     * Taken for each single preference access, so a whole call such as b() is several separate
     * locked steps and not one.
     */
    private final Lock c = new ReentrantLock();
    private final SharedPreferences d;

    private a_2(final Context context) {
        super();
        this.d = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    /**
     * Returns null when the id is null or empty, when no record is stored under
     * "googleSignInAccount:<id>", or when GoogleSignInAccount.a throws JSONException while parsing
     * it.
     */
    private final GoogleSignInAccount a(final String s) {
        Object s2 = null;
        if (!TextUtils.isEmpty(s)) {
            final String string = this.b(a("googleSignInAccount", s));
            if (string != null) {
                try {
                    s2 = GoogleSignInAccount.a(string);
                    return (GoogleSignInAccount)s2;
                }
                catch (JSONException ex) {
                    s2 = null;
                    return (GoogleSignInAccount)s2;
                }
            }
        }
        return (GoogleSignInAccount)s2;
    }
    
    /**
     * Each call takes the static lock, so two threads can't both see b as null and create two
     * instances.
     */
    public static a_2 a(final Context context) {
        ag.a(context);
        a_2.a.lock();
        try {
            if (a_2.b == null) {
                // The application context is kept instead of the caller's context, so the
                // long-lived singleton doesn't hold on to a short-lived one such as an activity.
                a_2.b = new a_2(context.getApplicationContext());
            }
            return a_2.b;
        }
        finally {
            a_2.a.unlock();
        }
    }
    
    private static String a(final String s, final String s2) {
        // Joins s and s2 with a colon, for example ("googleSignInAccount", "abc") gives
        // "googleSignInAccount:abc", with capacity 19 + 1 + 3 = 23; String.valueOf turns a null
        // part into "null".
        return new StringBuilder(String.valueOf(s).length() + String.valueOf(":").length() + String.valueOf(s2).length()).append(s).append(":").append(s2).toString();
    }
    
    private final String b(final String s) {
        this.c.lock();
        try {
            return this.d.getString(s, null);
        }
        finally {
            this.c.unlock();
        }
    }
    
    private final void c(final String s) {
        this.c.lock();
        try {
            this.d.edit().remove(s).apply();
        }
        finally {
            this.c.unlock();
        }
    }
    
    public final GoogleSignInAccount a() {
        // Two lookups: first the stored default id, then the account record keyed by that id.
        return this.a(this.b("defaultGoogleSignInAccount"));
    }
    
    public final void b() {
        // The id must be read before its entry is removed, because it is needed to build the keys
        // of the per-account records.
        final String a = this.b("defaultGoogleSignInAccount");
        this.c("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(a)) {
            // Skipped when no default id was stored, so only the default entry is removed then.
            this.c(a("googleSignInAccount", a));
            this.c(a("googleSignInOptions", a));
        }
    }
}
