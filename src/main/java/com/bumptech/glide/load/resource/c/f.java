/*
 * Runs a loop that loads one frame at a time from decoder `b` through a Glide request builder that
 * skips the disk cache, and hands each frame over on a handler's looper. `e()` starts a load only
 * while running (`d`) and while no load is in flight (`e`). The load goes to an `a` target that
 * stores the bitmap and posts message 1 for the frame's due time. Handling that message calls
 * `a(frame)`, which makes the frame current, tells the listener its index, posts the old frame as
 * message 2 to be cleared, and starts the next load. `c()` stops the loop and sets `h`, so later
 * arrivals are cleared instead of shown.
 */
package com.bumptech.glide.load.resource.c;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.load.a_2;
import com.bumptech.glide.load.b_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Loads frames one after another and passes each finished frame through the main thread handler.
 */
class f {
    private boolean d = false;
    private boolean e = false;
    private final com.bumptech.glide.b.a b;
    private final b a_3;
    private final Handler c;
    private a g;
    private boolean h;
    private c_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> f_3;

    public f(Context context, b listener, com.bumptech.glide.b.a decoder, int width, int height) {
        // Passes a null handler, so the main-looper handler with callback `c` is built, and builds
        // the request from `e_2.a(context).a()` as the bitmap pool.
        this(listener, decoder, null, a(context, decoder, width, height, e_2.a(context).a()));
    }

    f(b listener, com.bumptech.glide.b.a decoder, Handler handler, c_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> requestBuilder) {
        Handler localHandler;
        // A handler passed in is used as is, so its looper decides where frames and clears are
        // handled.
        if (handler == null)
            localHandler = new Handler(Looper.getMainLooper(), new c());
        else {
            localHandler = handler;
        }
        this.a_3 = listener;
        this.b = decoder;
        this.c = localHandler;
        this.f_3 = requestBuilder;
    }

    private static c_2<com.bumptech.glide.b.a, com.bumptech.glide.b.a, Bitmap, Bitmap> a(Context context, com.bumptech.glide.b.a decoder, int width, int height, com.bumptech.glide.load.engine.bitmap_recycle.c bitmapPool) {
        h frameDecoder = new h(bitmapPool);
        g loader = new g();
        a_2 encoder = com.bumptech.glide.load.resource.a_2.b();
        // Sets the loader, model, resource class, encoder and frame decoder, turns off the disk
        // cache (`DiskCacheStrategy.NONE`) and sizes each frame to width by height.
        return e_2.b(context).a(loader, com.bumptech.glide.b.a.class).a(decoder).a(Bitmap.class).b(encoder).b(frameDecoder).b(true).b(DiskCacheStrategy.NONE).b(width, height);
    }

    private void e() {
        // `e` stays true until `a(frame)` clears it, so only one frame request is outstanding at a
        // time.
        if (this.d && !this.e) {
            this.e = true;
            this.b.a();
            // Example: with an uptime of 1000 ms and `b.b()` of 100, the frame is due at 1100 and
            // is posted for that time.
            long targetTime = SystemClock.uptimeMillis() + this.b.b();
            a target = new a(this.c, this.b.d(), targetTime);
            // A fresh `d` key is made for each request, so no two frames share a key.
            this.f_3.b(new d()).a(target);
        }
    }

    public void a(com.bumptech.glide.load.f<Bitmap> transformation) {
        if (transformation == null)
            throw new NullPointerException("Transformation must not be null");
        // Only requests started after this call use the transformation.
        this.f_3 = this.f_3.c(new com.bumptech.glide.load.f[]{transformation});
    }

    public void a() {
        // Calling this while already running does nothing; it also resets `h`, so frames are shown
        // again after `c()`.
        if (!this.d) {
            this.d = true;
            this.h = false;
            e();
        }
    }

    /**
     * Only stops new loads; a load already in flight still completes, and its `e()` call then does
     * nothing.
     */
    public void b() {
        this.d = false;
    }

    public Bitmap d() {
        return this.g != null ? this.g.a() : null;
    }

    public void c() {
        b();
        if (this.g != null) {
            e_2.a(this.g);
            this.g = null;
        }
        this.h = true;
    }

    void a(a frame) {
        // After `c()`, an arriving frame is never shown and is sent straight back to be cleared.
        if (this.h) {
            this.c.obtainMessage(2, frame).sendToTarget();
        } else {
            a previous = this.g;
            this.g = frame;
            // The new frame becomes current before the listener hears its index, so `d()` returns
            // that frame during the callback.
            this.a_3.b(frame.b);
            if (previous != null)
                this.c.obtainMessage(2, previous).sendToTarget();
            // Must be reset before `e()`, or the guard there would block the next load.
            this.e = false;
            e();
        }
    }

    public interface b {
        void b(int frameIndex);
    }

    // what == 1: a frame is ready to show, what == 2: a target is to be cleared
    private class c implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            boolean handled;
            // Message 1 is handled and returns true; message 2 clears the target, and it and any
            // other code return false.
            if (message.what == 1) {
                a target = (a) message.obj;
                f.this.a(target);
                handled = true;
            } else {
                if (message.what == 2) {
                    e_2.a((a) message.obj);
                }
                handled = false;
            }
            return handled;
        }
    }

    /**
     * Holds a handler, a frame index and a due time in uptime millis; when its bitmap is ready it
     * keeps it and posts message 1 for that time, which runs at once if the time has passed.
     */
    static class a extends com.bumptech.glide.request.b.g<Bitmap> {
        private final Handler a;
        private final int b;
        private Bitmap d;
        private final long c;

        public a(Handler handler, int index, long targetTime) {
            this.a = handler;
            this.b = index;
            this.c = targetTime;
        }

        public Bitmap a() {
            return this.d;
        }

        @Override
        public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> animation) {
            this.d = resource;
            Message message = this.a.obtainMessage(1, this);
            this.a.sendMessageAtTime(message, this.c);
        }
    }

    // Key that only equals keys with the same id, so every frame request is a new one
    static class d implements b_2 {
        private final UUID a;

        public d() {
            this(UUID.randomUUID());
        }

        d(UUID id) {
            this.a = id;
        }

        @Override
        public void a(MessageDigest digest) {
            throw new UnsupportedOperationException("Not implemented");
        }

        @Override
        public boolean equals(Object object) {
            boolean equals = false;
            if ((object instanceof d)) {
                // Equality and hash depend only on the UUID.
                equals = ((d) object).a.equals(this.a);
            }
            return equals;
        }

        @Override
        public int hashCode() {
            return this.a.hashCode();
        }
    }
}
