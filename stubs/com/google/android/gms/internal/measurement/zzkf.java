// Stands in for Play services measurement's obfuscated internal class zzkf (a generated lite message): the default instance of a message class, registered by the class's static init, and its dynamic method zzl, as unnamed/GeneratedMessageInfoFactory calls them.
package com.google.android.gms.internal.measurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zzkf {
    private static final Map<Class<?>, zzkf> defaultInstances = new ConcurrentHashMap<>();

    public static void register(Class<?> type, zzkf defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    public static <T extends zzkf> T h(Class<T> type) {
        zzkf instance = defaultInstances.get(type);
        if (instance == null) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstances.get(type);
        }
        if (instance == null) {
            throw new IllegalStateException("No default instance for " + type.getName());
        }
        return type.cast(instance);
    }

    public abstract Object zzl(int method, Object arg0, Object arg1);
}
