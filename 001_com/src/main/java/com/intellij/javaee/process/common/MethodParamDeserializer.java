/*
 * Both canDeserialize and deserialize check the added type deserializers first, in the order they
 * were added and by exact class match. An added deserializer for Integer therefore takes over from
 * the built-in wrapper parsing, while one added for a subclass never matches a parameter declared
 * as its supertype. MethodInvocator uses canDeserialize to choose a method and deserialize to
 * convert its arguments, so the two must agree on which types are handled.
 */
package com.intellij.javaee.process.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns sent parameter strings back into values of the declared parameter types: first by the added type
 * deserializers (the declared type must be the added class), then strings, primitives and their wrappers, enums
 * by constant name, and exceptions (rebuilt as {@link WrappedException}).
 */
public class MethodParamDeserializer {
  /**
   * Added type deserializers, searched in order; the first whose class equals the declared type is
   * used.
   */
  private final List<MethodParamTypeDeserializer<?>> myTypes = new ArrayList<MethodParamTypeDeserializer<?>>();

  public void addType(MethodParamTypeDeserializer<?> typeDeserializer) {
    myTypes.add(typeDeserializer);
  }

  public boolean canDeserialize(Class<?> type) {
    for (MethodParamTypeDeserializer<?> deserializer : myTypes) {
      if (deserializer.getParamClass() == type) return true;
    }
    return type == String.class || type.isPrimitive() || type.isEnum() || wrapperOf(type) != null ||
           type.isAssignableFrom(WrappedException.class);
  }

  @SuppressWarnings({"unchecked"})
  public Object deserialize(Class<?> type, String value) throws JavaeeProcessUtilException {
    for (MethodParamTypeDeserializer<?> deserializer : myTypes) {
      if (deserializer.getParamClass() == type) {
        // A null sent for an added type stays null and never reaches the type deserializer.
        return value == null ? null : deserializer.deserializeParamValue(value);
      }
    }
    if (value == null) {
      // A primitive can't hold null, so a null for one is an error; for any other type null passes
      // through.
      if (type.isPrimitive()) throw new JavaeeProcessUtilException("null sent for a parameter of type " + type.getName());
      return null;
    }
    if (type == String.class) return value;
    // boxed is null for types that are neither primitives nor wrappers, so none of the parse
    // branches below match and control falls through to enums and exceptions.
    final Class<?> boxed = type.isPrimitive() ? box(type) : wrapperOf(type);
    try {
      // Boolean.valueOf never fails: anything but "true", in any case, gives false.
      if (boxed == Boolean.class) return Boolean.valueOf(value);
      if (boxed == Integer.class) return Integer.valueOf(value);
      if (boxed == Long.class) return Long.valueOf(value);
      if (boxed == Short.class) return Short.valueOf(value);
      if (boxed == Byte.class) return Byte.valueOf(value);
      if (boxed == Double.class) return Double.valueOf(value);
      if (boxed == Float.class) return Float.valueOf(value);
      // A char must arrive as exactly one character: "a" gives 'a', while "" or "ab" fails.
      if (boxed == Character.class) {
        if (value.length() != 1) throw new JavaeeProcessUtilException("Not a character: " + value);
        return value.charAt(0);
      }
    }
    catch (NumberFormatException e) {
      throw new JavaeeProcessUtilException("Bad " + type.getName() + " value: " + value, e);
    }
    if (type.isEnum()) {
      try {
        // The match on the constant name is case-sensitive, so a differently cased name fails.
        return Enum.valueOf((Class<? extends Enum>)type, value);
      }
      catch (IllegalArgumentException e) {
        throw new JavaeeProcessUtilException("No constant " + value + " in " + type.getName(), e);
      }
    }
    // This matches parameters declared as WrappedException or any of its supertypes, Exception,
    // Throwable and Object among them, and rebuilds the exception from its text.
    if (type.isAssignableFrom(WrappedException.class)) {
      return new WrappedException(value);
    }
    // Reached only for types canDeserialize rejects, so on MethodInvocator's path the method check
    // keeps it from happening.
    throw new JavaeeProcessUtilException("Can't deserialize a parameter of type " + type.getName());
  }

  /**
   * Gives the type itself when it is one of the eight wrapper classes, else null; used both as a
   * test and to pick the parse branch.
   */
  private static Class<?> wrapperOf(Class<?> type) {
    return type == Boolean.class || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class ||
           type == Double.class || type == Float.class || type == Character.class ? type : null;
  }

  private static Class<?> box(Class<?> primitive) {
    if (primitive == boolean.class) return Boolean.class;
    if (primitive == int.class) return Integer.class;
    if (primitive == long.class) return Long.class;
    if (primitive == short.class) return Short.class;
    if (primitive == byte.class) return Byte.class;
    if (primitive == double.class) return Double.class;
    if (primitive == float.class) return Float.class;
    if (primitive == char.class) return Character.class;
    return null;
  }
}
