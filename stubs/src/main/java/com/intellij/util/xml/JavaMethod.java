// Stand-in for the host platform: a method as seen on a DOM/model class, invoked reflectively.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;

public final class JavaMethod {
  private final Class<?> myDeclaringClass;
  private final Method myMethod;

  private JavaMethod(@NotNull Class<?> declaringClass, @NotNull Method method) {
    myDeclaringClass = declaringClass;
    myMethod = method;
  }

  @NotNull
  public static JavaMethod getMethod(@NotNull Class<?> declaringClass, @NotNull Method method) {
    // A new wrapper on every call here, whereas the platform caches one per class and signature,
    // so its instances can be compared by identity.
    return new JavaMethod(declaringClass, method);
  }

  @NotNull
  public Method getMethod() {
    return myMethod;
  }

  @NotNull
  public String getName() {
    return myMethod.getName();
  }

  @NotNull
  public Class<?> getReturnType() {
    return myMethod.getReturnType();
  }

  @NotNull
  public Type getGenericReturnType() {
    return myMethod.getGenericReturnType();
  }

  @NotNull
  public Class<?> getDeclaringClass() {
    return myDeclaringClass;
  }

  public Object invoke(@NotNull Object object, Object... args) throws IllegalAccessException, InvocationTargetException {
    myMethod.setAccessible(true);
    return myMethod.invoke(object, args);
  }

  @Override
  public String toString() {
    return myDeclaringClass.getSimpleName() + "." + myMethod.getName();
  }
}
