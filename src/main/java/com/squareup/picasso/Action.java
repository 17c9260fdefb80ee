/*
 * Base record for one Picasso image request bound to a target. It keeps the request, the cache and
 * network policies, the error fallback, the cache key and the tag, while subclasses supply
 * complete and error to deliver a bitmap or a failure.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

abstract class Action {
    final Picasso picasso;
    final Request request;
    /**
     * Holds the target weakly so that a pending load does not keep it alive.
     */
    final WeakReference target;
    final boolean skipCache;
    final int memoryPolicy;
    final int networkPolicy;
    final int errorResId;
    final Drawable errorDrawable;
    final String key;
    final Object tag;
    /**
     * The only mutable state. cancel just sets the flag; nothing here stops work already in
     * progress.
     */
    boolean cancelled;
    boolean retrying;

    void cancel() {
        this.cancelled = true;
    }

    abstract void complete(Bitmap result, Picasso.LoadedFrom from);

    abstract void error(Exception e);

    String getKey() {
        return this.key;
    }

    int getMemoryPolicy() {
        return this.memoryPolicy;
    }

    int getNetworkPolicy() {
        return this.networkPolicy;
    }

    Picasso getPicasso() {
        return this.picasso;
    }

    Picasso.Priority getPriority() {
        return this.request.priority;
    }

    Request getRequest() {
        return this.request;
    }

    Object getTag() {
        return this.tag;
    }

    Object getTarget() {
        // Null when no target was given or when it has been garbage-collected.
        return this.target == null ? null : this.target.get();
    }

    boolean isCancelled() {
        return this.cancelled;
    }

    boolean isRetrying() {
        return this.retrying;
    }

    Action(Picasso picasso, Object target, Request request, int memoryPolicy, int networkPolicy, int errorResId, Drawable errorDrawable, String key, Object tag, boolean skipCache) {
        this.picasso = picasso;
        this.request = request;
        // The weak reference is registered with picasso.referenceQueue and carries this action, so
        // once the target is collected, the queued reference leads back to the action.
        this.target = target == null?null:new Action.RequestWeakReference(this, target, picasso.referenceQueue);
        this.memoryPolicy = memoryPolicy;
        this.networkPolicy = networkPolicy;
        this.skipCache = skipCache;
        this.errorResId = errorResId;
        this.errorDrawable = errorDrawable;
        this.key = key;
        // With no tag given, the action is its own tag, so each untagged action has a distinct
        // tag.
        this.tag = tag != null?tag:this;
    }

    static class RequestWeakReference extends WeakReference {
        final Action action;

        RequestWeakReference(Action action, Object referent, ReferenceQueue q) {
            super(referent, q);
            this.action = action;
        }
    }
}
