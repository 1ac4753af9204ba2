// Stand-in for the host platform: keeps listeners of an interface and gives a multicaster calling them all in order.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class EventDispatcher<T extends EventListener> {
  private final List<T> myListeners = new CopyOnWriteArrayList<>();
  private final T myMulticaster;

  @SuppressWarnings("unchecked")
  private EventDispatcher(@NotNull Class<? super T> listenerClass) {
    myMulticaster = (T)listenerClass.cast(Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return objectMethod(proxy, method, args);
      for (T listener : myListeners) {
        try {
          method.invoke(listener, args);
        }
        catch (InvocationTargetException e) {
          // A listener that throws ends the loop here, so later listeners are not called;
          // IntelliJ's dispatcher still calls the remaining listeners.
          throw e.getCause();
        }
      }
      return null;
    }));
  }

  private Object objectMethod(Object proxy, Method method, Object[] args) {
    switch (method.getName()) {
      case "equals": return proxy == args[0];
      case "hashCode": return System.identityHashCode(proxy);
      default: return "Multicaster" + myListeners;
    }
  }

  @NotNull
  public static <T extends EventListener> EventDispatcher<T> create(@NotNull Class<? super T> listenerClass) {
    return new EventDispatcher<T>(listenerClass);
  }

  @NotNull
  public T getMulticaster() {
    return myMulticaster;
  }

  public void addListener(@NotNull T listener) {
    myListeners.add(listener);
  }

  public void addListener(@NotNull T listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  public void removeListener(@NotNull T listener) {
    myListeners.remove(listener);
  }

  public boolean hasListeners() {
    return !myListeners.isEmpty();
  }

  @NotNull
  public List<T> getListeners() {
    return myListeners;
  }
}
