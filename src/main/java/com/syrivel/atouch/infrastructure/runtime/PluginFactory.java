/*
 * Builds a dynamic proxy for an interface. The proxy forwards each call to every implementation
 * that ServiceLoader finds through the interface's class loader.
 */
package com.syrivel.atouch.infrastructure.runtime;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ServiceLoader;

public class PluginFactory<T> {
    private final Class<T> type;

    private PluginFactory(Class<T> type) {
        this.type = type;
    }

    public static <T> PluginFactory<T> implementationsOf(Class<T> type) {
        return new PluginFactory<T>(type);
    }

    /**
     * Implementations are looked up again on every call, so each call reaches newly loaded
     * instances. Results are dropped and the proxy returns null, so only void methods fit this
     * proxy.
     */
    public T each() {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                for (T implementation : ServiceLoader.load(type, type.getClassLoader())) {
                    // An exception thrown by an implementation arrives wrapped in
                    // InvocationTargetException and ends the loop, so later implementations are
                    // skipped.
                    method.invoke(implementation, args);
                }
                return null;
            }
        }));
    }
}
