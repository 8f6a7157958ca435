/*
 * Puts a dynamic proxy into MediaSessionManager's service field so that createSession returns a
 * session proxy built here. Each session has one controller proxy. sendMediaButton becomes an
 * ACTION_MEDIA_BUTTON intent delivered to the session's callback. Other controller calls map by
 * name to an ISessionCallback method, with this process's pid and uid inserted as the caller. The
 * session's setMetadata is handed to HostMediaController under that controller. Any unmatched call
 * returns its return type's zero value.
 */
package com.brilalia.volumebooster.host;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionCallback;
import android.media.session.ISessionController;
import android.media.session.ISessionManager;
import android.media.session.MediaSessionManager;
import android.os.Binder;
import android.os.Process;
import android.view.KeyEvent;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * The host's part of Android's media session service, which Robolectric leaves out: a controller's
 * transport commands reach the session's callback, and the session's metadata reaches its
 * controllers (see {@link HostMediaController}). Install on the app's context before the app
 * makes a session (Robolectric's MediaSessionManager otherwise answers with an empty proxy).
 */
public final class MediaSessionHost {
    private MediaSessionHost() {
    }

    public static void install(Context context) {
        // createSession's second argument is the session's callback; every other manager call gets
        // a zero value.
        ReflectionHelpers.setField(context.getSystemService(MediaSessionManager.class), "mService",
                proxy(ISessionManager.class, (p, m, args) ->
                        m.getName().equals("createSession") ? session((ISessionCallback) args[1])
                                : defaultValue(m)));
    }

    private static ISession session(ISessionCallback callback) {
        ISessionController controller = proxy(ISessionController.class, (p, m, args) -> {
            if (m.getName().equals("sendMediaButton")) { // a media key reaches the session as an intent
                // This process's pid and uid stand as the caller, as the callback expects a sender
                // for each command.
                callback.onMediaButtonFromController((String) args[0], Process.myPid(), Process.myUid(),
                        new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, (KeyEvent) args[1]));
                return true;
            }
            Method target = callbackMethod(m.getName());
            // Controller methods with no callback counterpart, such as getters, return the zero
            // value.
            if (target == null) return defaultValue(m);
            // Caller identity goes after the first argument: args {a, b} become {a, pid, uid, b},
            // five slots for three args.
            Object[] forwarded = new Object[args.length + 2];
            forwarded[0] = args[0];
            forwarded[1] = Process.myPid();
            forwarded[2] = Process.myUid();
            System.arraycopy(args, 1, forwarded, 3, args.length - 1);
            target.invoke(callback, forwarded);
            return null;
        });
        return proxy(ISession.class, (p, m, args) -> {
            // Always the same controller object, so the key HostMediaController stores matches the
            // one setMetadata sends.
            if (m.getName().equals("getController")) return controller;
            if (m.getName().equals("setMetadata")) {
                // The call still falls through to return the zero value after delivery.
                HostMediaController.deliverMetadata(controller, (MediaMetadata) args[0]);
            }
            return defaultValue(m);
        });
    }

    /** play -> onPlay, seekTo -> onSeekTo, sendCustomAction -> onCustomAction, ... */
    private static Method callbackMethod(String controllerMethod) {
        // "play" becomes "onPlay" and "seekTo" becomes "onSeekTo"; sendCustomAction is the one
        // exception, since its callback is onCustomAction. The first method with that name is
        // taken.
        String name = controllerMethod.equals("sendCustomAction") ? "onCustomAction"
                : "on" + Character.toUpperCase(controllerMethod.charAt(0)) + controllerMethod.substring(1);
        for (Method m : ISessionCallback.class.getMethods()) {
            if (m.getName().equals(name)) return m;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // Each proxy gets its own Binder, which asBinder returns on every call.
        Binder binder = new Binder();
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            if (m.getName().equals("asBinder")) return binder;
            // Object's methods answer on identity: equals is p == args[0], hashCode is the
            // identity hash, and toString gives the interface name.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? p == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(p) : type.getName();
            }
            // No-argument calls arrive with null args; the empty array lets handlers read
            // args.length.
            return handler.invoke(p, m, args == null ? new Object[0] : args);
        });
    }

    /**
     * Booleans get false, int, long and float get zero, and every other type gets null.
     */
    private static Object defaultValue(Method m) {
        Class<?> t = m.getReturnType();
        if (t == boolean.class) return false;
        if (t == int.class) return 0;
        if (t == long.class) return 0L;
        if (t == float.class) return 0f;
        return null;
    }
}
