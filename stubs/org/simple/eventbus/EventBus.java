// Stand-in for AndroidEventBus's org.simple.eventbus.EventBus: objects register their @Subscriber methods;
// post(event[, tag]) calls every registered method whose parameter type accepts the event and whose tag
// equals the post's tag, on the main looper.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventBus {
    /** The tag of posts and subscribers that name none. */
    public static final String DEFAULT_TAG = "default_tag";

    private static final EventBus DEFAULT = new EventBus();

    private final List<Subscription> subscriptions = new ArrayList<Subscription>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    /** Registers every @Subscriber method of the object's class and its superclasses (once per object). */
    public void register(Object subscriber) {
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.target == subscriber) {
                    return;
                }
            }
            Set<String> seen = new HashSet<String>();
            for (Class<?> c = subscriber.getClass(); c != null && !isFrameworkClass(c); c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    Subscriber annotation = m.getAnnotation(Subscriber.class);
                    if (annotation == null || m.getParameterTypes().length != 1) {
                        continue;
                    }
                    // An overridden subscriber method is registered once, through the most derived class.
                    if (!seen.add(m.getName() + ":" + m.getParameterTypes()[0].getName())) {
                        continue;
                    }
                    m.setAccessible(true);
                    subscriptions.add(new Subscription(subscriber, m, annotation.tag()));
                }
            }
        }
    }

    public void unregister(Object subscriber) {
        synchronized (subscriptions) {
            for (Iterator<Subscription> it = subscriptions.iterator(); it.hasNext(); ) {
                if (it.next().target == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    /**
     * Every subscriber runs on the main looper here: directly when posting from it, through a
     * Handler otherwise. AndroidEventBus instead picks the thread from each subscriber's thread
     * mode.
     */
    public void post(final Object event, final String tag) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event, tag);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    deliver(event, tag);
                }
            });
        }
    }

    /** Sticky events are never kept by this stand-in, so there is nothing to remove. */
    public void removeStickyEvent(Class<?> eventType) {
    }

    private void deliver(Object event, String tag) {
        List<Subscription> matching = new ArrayList<Subscription>();
        synchronized (subscriptions) {
            for (Subscription s : subscriptions) {
                if (s.accepts(event, tag)) {
                    matching.add(s);
                }
            }
        }
        for (Subscription s : matching) {
            try {
                s.method.invoke(s.target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> c) {
        String name = c.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == boolean.class) return Boolean.class;
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    private static final class Subscription {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final String tag;

        Subscription(Object target, Method method, String tag) {
            this.target = target;
            this.method = method;
            this.eventType = boxed(method.getParameterTypes()[0]);
            this.tag = tag;
        }

        boolean accepts(Object event, String postTag) {
            return eventType.isInstance(event) && tag.equals(postTag);
        }
    }
}
