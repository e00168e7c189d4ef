package com.google.android.gms.d;

import com.google.android.gms.common.internal.ad;

import java.util.concurrent.Executor;

/**
 * Completes once, with either a result or an exception. State changes under the lock, but
 * listeners are notified after it is released.
 */
final class h<TResult>
        extends b_2<TResult> {
    private boolean c;
    private TResult d;
    private Exception e;
    private final Object a = new Object();
    private final g<TResult> b = new g<>();

    private final void c() {
        ad.a(!this.c, "Task is already complete");
    }

    /**
     * Notifies only when already complete. A listener added after completion still runs, and one
     * added earlier runs when completion notifies.
     */
    private final void d() {
        synchronized (this.a) {
            if (!this.c) {
                return;
            }
        }
        this.b.a(this);
    }

    @Override
    public final b_2<TResult> a(Executor executor, a_2<TResult> listener) {
        this.b.a(new d_2(executor, listener));
        d();
        return this;
    }

    public final void a(Exception exception)  {
        ad.a(exception, "Exception must not be null");
        synchronized (this.a) {
            c();
            this.c = true;
            this.e = exception;
        }
        this.b.a(this);
    }

    public final void a(TResult result)  {
        synchronized (this.a) {
            c();
            this.c = true;
            this.d = result;
        }
        this.b.a(this);
    }

    @Override
    public final boolean a() {
        synchronized (this.a) {
            // Success means completed with no exception; a null result still counts.
            return this.c && this.e == null;
        }
    }

    @Override
    public final Exception b() {
        synchronized (this.a) {
            return this.e;
        }
    }

    /**
     * Unlike a(Exception), this does not run the already-complete check; a second completion just
     * returns false and is ignored.
     */
    public final boolean b(Exception exception) {
        ad.a(exception, "Exception must not be null");
        synchronized (this.a) {
            if (this.c) {
                return false;
            }
            this.c = true;
            this.e = exception;
        }
        this.b.a(this);
        return true;
    }
}
