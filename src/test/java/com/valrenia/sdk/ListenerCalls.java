/*
 * Stands in for an app's listener of any SDK listener interface by recording every call made to
 * it. listener builds a dynamic proxy whose handler appends {method name, arguments...} to the
 * shared calls list. last and outside readers such as said read that list in call order.
 */
package com.valrenia.sdk;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** An app's listener for any listener interfaces: keeps each call as {method name, arguments...}. */
public final class ListenerCalls {

    /**
     * Shared by every proxy this instance makes, in the order the calls came.
     */
    public final List<Object[]> calls = new ArrayList<>();

    /** A listener that implements the given interfaces and records here what it is told. */
    @SuppressWarnings("unchecked")
    public <T> T listener(Class<T> type, Class<?>... more) {
        // The first interface comes first, followed by any extra ones, so one proxy can serve
        // several listener types.
        Class<?>[] types = new Class<?>[more.length + 1];
        types[0] = type;
        System.arraycopy(more, 0, types, 1, more.length);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), types, (proxy, m, a) -> {
            // Object methods are answered here and not recorded: equals by identity, hashCode by
            // identity and toString as "listener", so proxies can be compared and kept in
            // collections.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0] : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : "listener";
            }
            // A method without arguments gets a null array, so it is recorded as the name alone.
            Object[] call = new Object[a == null ? 1 : a.length + 1];
            call[0] = m.getName();
            if (a != null) {
                System.arraycopy(a, 0, call, 1, a.length);
            }
            calls.add(call);
            return null;
        });
    }

    /** The arguments of the last call of that method, or null if none came. */
    public Object[] last(String method) {
        // Searches from the end so a repeated event returns its latest arguments.
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i)[0].equals(method)) {
                return calls.get(i);
            }
        }
        return null;
    }
}
