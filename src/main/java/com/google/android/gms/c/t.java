package com.google.android.gms.c;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Base for objects that log through a shared host, and that reach the host's other services
 * through the accessors below.
 */
public class t {
    private final w a;

    protected t(w host) {
        com.google.android.gms.common.internal.ad.a(host);
        this.a = host;
    }

    public static boolean v() {
        // Priority 2 is Log.VERBOSE, so this reports whether verbose output is on for the shared
        // tag.
        return Log.isLoggable(bf.b.a(), 2);
    }

    private static String a(Object value) {
        // Null becomes "", which makes c() drop that argument and its separator.
        return value == null ? "" : value instanceof String ? (String) value : value instanceof Boolean ? value == Boolean.TRUE ? "true" : "false" : value instanceof Throwable ? ((Throwable) value).toString() : value.toString();
    }

    /**
     * Joins the message and arguments, skipping empty parts: c("Saved", "a", null, 5) gives
     * "Saved: a, 5"; c("", "x", "y", null) gives "x, y", with no leading ": ".
     */
    protected static String c(String msg, Object arg1, Object arg2, Object arg3) {
        if (msg == null) {
            msg = "";
        }
        String aStr = a(arg1);
        String bStr = a(arg2);
        String cStr = a(arg3);
        StringBuilder builder = new StringBuilder();
        String str = "";
        if (!TextUtils.isEmpty(msg)) {
            builder.append(msg);
            str = ": ";
        }
        if (!TextUtils.isEmpty(aStr)) {
            builder.append(str);
            builder.append(aStr);
            str = ", ";
        }
        if (!TextUtils.isEmpty(bStr)) {
            builder.append(str);
            builder.append(bStr);
            str = ", ";
        }
        if (!TextUtils.isEmpty(cStr)) {
            builder.append(str);
            builder.append(cStr);
        }
        return builder.toString();
    }

    // Writes to logcat; warnings and errors are also forwarded to the host's logger when it exists.
    private final void a(int level, String format, Object arg1, Object arg2, Object arg3) {
        bp logger = null;
        if (this.a != null) {
            logger = this.a.f();
        }
        if (logger != null) {
            String tag = bf.b.a();
            if (Log.isLoggable(tag, level)) {
                Log.println(level, tag, bp.c(format, arg1, arg2, arg3));
            }
            // Priorities 5 and 6 are Log.WARN and Log.ERROR; lower priorities only reach logcat.
            if (level >= 5) {
                logger.a(level, format, arg1, arg2, arg3);
            }
        } else {
            // With no host logger, nothing is forwarded, whatever the priority.
            String tag = bf.b.a();
            if (Log.isLoggable(tag, level)) {
                Log.println(level, tag, c(format, arg1, arg2, arg3));
            }
        }
    }

    /**
     * The wrappers below fix the priority: 2 VERBOSE, 3 DEBUG, 4 INFO, 5 WARN, 6 ERROR. The name
     * alone does not give the level, because overloads share names across levels.
     */
    public final void b(String message) {
        a(2, message, null, null, null);
    }

    public final void a(String message, Object arg1) {
        a(2, message, arg1, null, null);
    }

    public final void a(String message, Object arg1, Object arg2) {
        a(2, message, arg1, arg2, null);
    }

    public final void c(String message) {
        a(3, message, null, null, null);
    }

    public final void b(String message, Object arg1) {
        a(3, message, arg1, null, null);
    }

    public final void b(String message, Object arg1, Object arg2) {
        a(3, message, arg1, arg2, null);
    }

    public final void a(String message, Object arg1, Object arg2, Object arg3) {
        a(3, message, arg1, arg2, arg3);
    }

    public final void d(String message) {
        a(4, message, null, null, null);
    }

    public final void c(String message, Object arg1) {
        a(4, message, arg1, null, null);
    }

    public final void e(String message) {
        a(5, message, null, null, null);
    }

    public final void d(String message, Object arg1) {
        a(5, message, arg1, null, null);
    }

    public final void c(String message, Object arg1, Object arg2) {
        a(5, message, arg1, arg2, null);
    }

    public final void b(String message, Object arg1, Object arg2, Object arg3) {
        a(5, message, arg1, arg2, arg3);
    }

    public final void f(String message) {
        a(6, message, null, null, null);
    }

    public final void e(String message, Object arg1) {
        a(6, message, arg1, null, null);
    }

    public final void d(String message, Object arg1, Object arg2) {
        a(6, message, arg1, arg2, null);
    }

    public final w g() {
        return this.a;
    }

    /**
     * Unlike the logging path, these accessors dereference the host with no null check.
     */
    protected final com.google.android.gms.common.util.b_2 h() {
        return this.a.c();
    }

    protected final Context i() {
        return this.a.a();
    }

    public final bp j() {
        return this.a.e();
    }

    protected final ax k() {
        return this.a.d();
    }

    protected final com.google.android.gms.a.r l() {
        return this.a.g();
    }

    public final com.google.android.gms.a.c_2 m() {
        return this.a.j();
    }

    public final o n() {
        return this.a.h();
    }

    protected final bc o() {
        return this.a.i();
    }

    protected final ca p() {
        return this.a.k();
    }

    protected final bt q() {
        return this.a.l();
    }

    protected final ao r() {
        return this.a.o();
    }

    public final n s() {
        return this.a.n();
    }

    public final ah t() {
        return this.a.p();
    }

    public final bb u() {
        return this.a.q();
    }
}
