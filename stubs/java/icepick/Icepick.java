// Stand-in for the Icepick library (icepick.Icepick, 3.x API), which no registry here serves.
package icepick;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves and restores the {@link State} fields of an object through the class named
 * {@code <Class>$$Icepick} next to it. A class without one uses the injector of its nearest
 * superclass that has one; framework classes have none.
 */
public class Icepick {

    private static final Injector.Object<Object> NO_INJECTOR = new Injector.Object<Object>();
    private static final Map<Class<?>, Injector.Object<Object>> INJECTORS =
            new HashMap<Class<?>, Injector.Object<Object>>();

    public static <T> void restoreInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).restore(target, state);
    }

    public static <T> void saveInstanceState(T target, Bundle state) {
        injectorFor(target.getClass()).save(target, state);
    }

    @SuppressWarnings("unchecked")
    private static synchronized Injector.Object<Object> injectorFor(Class<?> cls) {
        Injector.Object<Object> injector = INJECTORS.get(cls);
        if (injector != null) {
            return injector;
        }
        String name = cls.getName();
        if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) {
            injector = NO_INJECTOR;
        } else {
            try {
                Class<?> injectorClass = Class.forName(name + "$$Icepick", true, cls.getClassLoader());
                injector = (Injector.Object<Object>) injectorClass.getDeclaredConstructor().newInstance();
            } catch (ClassNotFoundException e) {
                injector = injectorFor(cls.getSuperclass());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create " + name + "$$Icepick", e);
            }
        }
        INJECTORS.put(cls, injector);
        return injector;
    }
}
