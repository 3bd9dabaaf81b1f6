// Stand-in for Forge's event bus: calls each @SubscribeEvent method whose parameter accepts the event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class EventBus {
    private record Listener(Object target, Method method) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    public void register(Object target) {
        boolean isClass = target instanceof Class;
        for (Method method : (isClass ? (Class<?>) target : target.getClass()).getDeclaredMethods())
            if (method.isAnnotationPresent(SubscribeEvent.class)) {
                if (Modifier.isStatic(method.getModifiers()) != isClass)
                    throw new IllegalArgumentException(method + (isClass ? " must be static" : " must not be static"));
                method.setAccessible(true);
                listeners.add(new Listener(isClass ? null : target, method));
            }
    }

    public boolean post(Event event) {
        // Unlike Forge, listeners still run after the event is canceled, and there are no
        // priorities; order follows registration.
        for (Listener listener : listeners)
            if (listener.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    listener.method.invoke(listener.target, event);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        return event.isCanceled();
    }
}
