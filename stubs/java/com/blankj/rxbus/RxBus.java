// Stand-in for the event bus library com.blankj.rxbus (RxBus).
package com.blankj.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A tagged event bus: a posted event reaches every callback subscribed under its tag whose type
 * accepts it, later on the main thread. Subscribers are held weakly until unregistered.
 */
public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /** subscriber -> tag -> callback; one callback per subscriber and tag. */
    private final Map<Object, Map<String, Callback<?>>> subscribers = new WeakHashMap<>();

    private RxBus() {
    }

    /** The shared bus. */
    public static RxBus getDefault() {
        return DEFAULT;
    }

    /** Subscribes to events of the tag; a second call for the same subscriber and tag replaces the first. */
    public <T> void subscribe(Object subscriber, String tag, Callback<T> callback) {
        synchronized (subscribers) {
            Map<String, Callback<?>> byTag = subscribers.get(subscriber);
            if (byTag == null) {
                byTag = new HashMap<>();
                subscribers.put(subscriber, byTag);
            }
            byTag.put(tag, callback);
        }
    }

    /** Sends the event to the callbacks of the tag, each posted to the main thread. */
    public void post(final Object event, final String tag) {
        final List<Object> targets = new ArrayList<>();
        final List<Callback<?>> callbacks = new ArrayList<>();
        synchronized (subscribers) {
            for (Map.Entry<Object, Map<String, Callback<?>>> entry : subscribers.entrySet()) {
                Callback<?> callback = entry.getValue().get(tag);
                if (callback != null && (event == null || callback.eventType().isInstance(event))) {
                    targets.add(entry.getKey());
                    callbacks.add(callback);
                }
            }
        }
        Handler main = new Handler(Looper.getMainLooper());
        for (int i = 0; i < callbacks.size(); i++) {
            final Object target = targets.get(i);
            final Callback<?> callback = callbacks.get(i);
            main.post(new Runnable() {
                @Override
                public void run() {
                    // Skipped when the subscriber unregistered or resubscribed in the meantime.
                    if (isSubscribed(target, tag, callback)) {
                        callback.deliver(event);
                    }
                }
            });
        }
    }

    /** Removes all the subscriber's callbacks. */
    public void unregister(Object subscriber) {
        synchronized (subscribers) {
            subscribers.remove(subscriber);
        }
    }

    private boolean isSubscribed(Object subscriber, String tag, Callback<?> callback) {
        synchronized (subscribers) {
            Map<String, Callback<?>> byTag = subscribers.get(subscriber);
            return byTag != null && byTag.get(tag) == callback;
        }
    }

    /** Receives the events of one tag; T is read from the subclass, e.g. new Callback<String>() {}. */
    public abstract static class Callback<T> {

        public abstract void onEvent(T t);

        @SuppressWarnings("unchecked")
        void deliver(Object event) {
            onEvent((T) event);
        }

        /** The class named as T by the subclass, or Object when it names none. */
        Class<?> eventType() {
            for (Class<?> c = getClass(); c != null && c != Callback.class; c = c.getSuperclass()) {
                Type type = c.getGenericSuperclass();
                if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Callback.class) {
                    Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                    if (arg instanceof Class) {
                        return (Class<?>) arg;
                    }
                    if (arg instanceof ParameterizedType) {
                        return (Class<?>) ((ParameterizedType) arg).getRawType();
                    }
                    break;
                }
            }
            return Object.class;
        }
    }
}
