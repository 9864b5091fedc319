// Stands in for Firebase Auth's obfuscated internal class zzadf (a generated lite message): the default instance of a message class, registered by the class's static init, and its dynamic method zzj, as unnamed/ProtoMessageInfoFactory calls them; its unknown fields zzc and the getter call b, as unnamed/TextFormatPrinter reads them.
package com.google.android.gms.internal.firebase_auth_api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class zzadf extends zzaek {
    public zzafo zzc;

    private static final Map<Class<?>, zzadf> defaultInstances = new ConcurrentHashMap<>();

    public static void register(Class<?> type, zzadf defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    public static <T extends zzadf> T h(Class<T> type) {
        zzadf instance = defaultInstances.get(type);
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

    public static Object b(Method method, Object message) {
        try {
            return method.invoke(message);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Couldn't use Java reflection to implement protocol message reflection.", e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException("Unexpected exception thrown by generated accessor method.", cause);
        }
    }

    @Override
    public zzaek zzL() {
        return h(getClass());
    }

    public abstract Object zzj(int method, Object arg0, Object arg1);
}
