// Stand-in for the host platform: makes (and keeps, one per PSI element and class) the JAM elements of PSI elements. A
// class with a constructor that takes the element gets it; abstract classes get a generated subclass whose abstract JAM
// getters JamInvocationHandler implements.
package com.intellij.jam.impl;

import com.intellij.psi.PsiElement;
import com.intellij.util.xml.impl.AdvancedProxy;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class JamElementFactory {
  private static final Map<PsiElement, Map<Class<?>, Object>> ourElements = new WeakHashMap<>();

  private JamElementFactory() {
  }

  @NotNull
  @SuppressWarnings("unchecked")
  public static <T> T getOrCreate(@NotNull Class<T> jamClass, @NotNull PsiElement psi) {
    synchronized (ourElements) {
      Map<Class<?>, Object> byClass = ourElements.computeIfAbsent(psi, k -> new HashMap<>());
      Object existing = byClass.get(jamClass);
      if (existing != null) return (T)existing;
    }
    T created = create(jamClass, psi);
    synchronized (ourElements) {
      Map<Class<?>, Object> byClass = ourElements.computeIfAbsent(psi, k -> new HashMap<>());
      Object existing = byClass.putIfAbsent(jamClass, created);
      return existing != null ? (T)existing : created;
    }
  }

  @NotNull
  private static <T> T create(@NotNull Class<T> jamClass, @NotNull PsiElement psi) {
    Object[] args = new Object[0];
    for (Constructor<?> c : jamClass.getDeclaredConstructors()) {
      if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(psi)) {
        args = new Object[]{psi};
        break;
      }
    }
    boolean isAbstract = jamClass.isInterface() || Modifier.isAbstract(jamClass.getModifiers());
    if (isAbstract) {
      JamInvocationHandler handler = new JamInvocationHandler(psi);
      if (jamClass.isInterface()) return AdvancedProxy.createProxy(null, new Class<?>[]{jamClass}, handler, true);
      return AdvancedProxy.createProxy(jamClass, new Class<?>[0], handler, true, args);
    }
    try {
      for (Constructor<?> c : jamClass.getDeclaredConstructors()) {
        if (c.getParameterCount() == args.length && (args.length == 0 || c.getParameterTypes()[0].isInstance(psi))) {
          c.setAccessible(true);
          return jamClass.cast(c.newInstance(args));
        }
      }
      throw new IllegalArgumentException("No constructor of " + jamClass.getName() + " for " + psi);
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      throw new RuntimeException(cause);
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }
}
