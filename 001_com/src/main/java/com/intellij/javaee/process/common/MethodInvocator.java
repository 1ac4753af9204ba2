/*
 * Resolves a method by name, by parameter count and by whether the given deserializer can read
 * every declared parameter type, then converts each sent string and calls the method reflectively.
 * The first match in getMethods order is used, so among overloads with equal count and readable
 * types the choice follows reflection order, not the values sent.
 */
package com.intellij.javaee.process.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a method named in a document on its target: the public method of the target class with that name and as
 * many parameters as were sent, each parameter turned back into its declared type.
 */
public class MethodInvocator {
  private MethodInvocator() {
  }

  public static Object invoke(Class<?> targetClass, Object target, String methodName, MethodParamProvider params,
                              MethodParamDeserializer deserializer) throws JavaeeProcessUtilException {
    if (methodName == null) {
      throw new JavaeeProcessUtilException("No method named for " + targetClass.getName());
    }
    final int count = params.getParamCount();
    Method found = null;
    for (Method method : targetClass.getMethods()) {
      // A method with any parameter type the deserializer can't read is passed over, so it is
      // never chosen only to fail during conversion.
      if (method.getName().equals(methodName) && method.getParameterTypes().length == count && accepts(method, deserializer)) {
        found = method;
        break;
      }
    }
    if (found == null) {
      throw new JavaeeProcessUtilException("No method " + methodName + " with " + count + " parameter(s) in " + targetClass.getName());
    }
    // A null target is accepted only for a static method; an instance method would otherwise fail
    // inside Method.invoke with a NullPointerException.
    if (target == null && !Modifier.isStatic(found.getModifiers())) {
      throw new JavaeeProcessUtilException("No target object for " + targetClass.getName() + "." + methodName);
    }
    final Class<?>[] types = found.getParameterTypes();
    final Object[] args = new Object[count];
    for (int i = 0; i < count; i++) {
      // Every argument is converted before the call, so a bad value such as "abc" for an int fails
      // with JavaeeProcessUtilException and the method never runs.
      args[i] = deserializer.deserialize(types[i], params.getParamValue(i));
    }
    try {
      // getMethods gives only public methods, and setAccessible lets one declared in a non-public
      // class be invoked.
      found.setAccessible(true);
      return found.invoke(target, args);
    }
    catch (IllegalAccessException e) {
      throw new JavaeeProcessUtilException(e);
    }
    catch (InvocationTargetException e) {
      // The exception the method itself threw becomes the cause, so callers see it rather than the
      // reflection wrapper.
      throw new JavaeeProcessUtilException(methodName + " failed", e.getCause());
    }
  }

  private static boolean accepts(Method method, MethodParamDeserializer deserializer) {
    for (Class<?> type : method.getParameterTypes()) {
      if (!deserializer.canDeserialize(type)) return false;
    }
    return true;
  }
}
