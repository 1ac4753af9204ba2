// Stand-in for the host platform: helpers for objects that may stand for another process's objects (here all live in-process:
// a remote object is seen as a local interface through a proxy that calls the remote object's method of the same name).
package com.intellij.execution.rmi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteUtil {
  private RemoteUtil() {
  }

  /** The object seen as the remote interface, or null when it does not offer it. */
  @Nullable
  public static <T> T castToRemote(@Nullable Object object, @NotNull Class<T> clazz) {
    if (object != null && Proxy.isProxyClass(object.getClass()) && Proxy.getInvocationHandler(object) instanceof LocalView) {
      object = ((LocalView)Proxy.getInvocationHandler(object)).myRemote;
    }
    return clazz.isInstance(object) ? clazz.cast(object) : null;
  }

  @NotNull
  public static <T> T castToRemoteNotNull(@Nullable Object object, @NotNull Class<T> clazz) {
    T result = castToRemote(object, clazz);
    if (result == null) {
      throw new IllegalArgumentException((object == null ? "null" : object.getClass().getName()) + " does not implement " + clazz.getName());
    }
    return result;
  }

  /** A value received from the other side, as the requestor sees it (in-process: the value itself). */
  @SuppressWarnings("unchecked")
  public static <T> T handleRemoteResult(Object value, @NotNull Class<? super T> clazz, @Nullable Object requestor) throws Exception {
    return (T)clazz.cast(value);
  }

  /** The object received from the other side seen as the local interface. */
  @NotNull
  public static <T> T castToLocal(@NotNull Object remote, @NotNull Class<T> clazz) {
    if (clazz.isInstance(remote) || !clazz.isInterface()) return castToRemoteNotNull(remote, clazz);
    ClassLoader loader = clazz.getClassLoader() != null ? clazz.getClassLoader() : RemoteUtil.class.getClassLoader();
    return clazz.cast(Proxy.newProxyInstance(loader, new Class<?>[]{clazz}, new LocalView(remote)));
  }

  /** Calls the remote object's public method of the same name that takes the (unwrapped) arguments; remote results come back as the local return type. */
  private static final class LocalView implements InvocationHandler {
    final Object myRemote;

    LocalView(@NotNull Object remote) {
      myRemote = remote;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      Object[] remoteArgs = args == null ? new Object[0] : args.clone();
      if (method.getDeclaringClass() == Object.class) {
        switch (method.getName()) {
          case "equals": return proxy == remoteArgs[0];
          case "hashCode": return System.identityHashCode(proxy);
          default: return myRemote.toString();
        }
      }
      for (int i = 0; i < remoteArgs.length; i++) remoteArgs[i] = castToRemote(remoteArgs[i], Object.class);
      Method target = findMethod(method, remoteArgs);
      if (target == null) {
        if (method.getName().equals("isWrapperFor")) return ((Class<?>)remoteArgs[0]).isInstance(proxy);
        if (method.getName().equals("unwrap") && ((Class<?>)remoteArgs[0]).isInstance(proxy)) return proxy;
        throw new UnsupportedOperationException(myRemote.getClass().getName() + " has no " + method.getName());
      }
      Object result;
      try {
        target.setAccessible(true);
        result = target.invoke(myRemote, remoteArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getCause();
      }
      Class<?> type = method.getReturnType();
      return result instanceof java.rmi.Remote && type.isInterface() && !type.isInstance(result) ? castToLocal(result, type) : result;
    }

    @Nullable
    private Method findMethod(@NotNull Method method, Object @NotNull [] args) {
      try {
        return myRemote.getClass().getMethod(method.getName(), method.getParameterTypes());
      }
      catch (NoSuchMethodException ignored) {
      }
      for (Method candidate : myRemote.getClass().getMethods()) {
        if (!candidate.getName().equals(method.getName()) || candidate.getParameterCount() != args.length) continue;
        boolean fits = true;
        Class<?>[] types = candidate.getParameterTypes();
        for (int i = 0; i < args.length && fits; i++) {
          fits = types[i].isPrimitive() ? args[i] != null : args[i] == null || types[i].isInstance(args[i]);
        }
        if (fits) return candidate;
      }
      return null;
    }
  }

  /** Runs the action with the class loader as the thread's context class loader. */
  public static <T, E extends Throwable> T executeWithClassLoader(@NotNull com.intellij.openapi.util.ThrowableComputable<T, E> action,
                                                                 @Nullable ClassLoader classLoader) throws E {
    Thread thread = Thread.currentThread();
    ClassLoader previous = thread.getContextClassLoader();
    try {
      thread.setContextClassLoader(classLoader);
      return action.compute();
    }
    finally {
      thread.setContextClassLoader(previous);
    }
  }
}
