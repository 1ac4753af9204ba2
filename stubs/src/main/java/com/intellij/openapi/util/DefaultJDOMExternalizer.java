// Stand-in for the host platform: reads and writes an object's public non-final fields of simple types (strings, primitives,
// their boxes) as <option name="FIELD" value=".."/> children.
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class DefaultJDOMExternalizer {
  private DefaultJDOMExternalizer() {
  }

  public static void writeExternal(@NotNull Object data, @NotNull Element parentNode) throws WriteExternalException {
    for (Field field : data.getClass().getFields()) {
      if (!isExternalized(field)) continue;
      try {
        Object value = field.get(data);
        Element option = new Element("option").setAttribute("name", field.getName());
        if (value != null) option.setAttribute("value", String.valueOf(value));
        parentNode.addContent(option);
      }
      catch (IllegalAccessException e) {
        throw new WriteExternalException(e.getMessage());
      }
    }
  }

  public static void readExternal(@NotNull Object data, @NotNull Element parentNode) throws InvalidDataException {
    for (Object o : parentNode.getChildren("option")) {
      Element option = (Element)o;
      String name = option.getAttributeValue("name");
      String value = option.getAttributeValue("value");
      if (name == null) continue;
      try {
        Field field = data.getClass().getField(name);
        if (!isExternalized(field)) continue;
        Class<?> type = field.getType();
        // This stub sets only String, boolean, int, long and double fields and their boxes. It
        // writes byte, short, char and float fields in writeExternal but leaves them unchanged
        // here, unlike the platform, which reads those primitive fields back.
        if (type == String.class) field.set(data, value);
        else if (value == null) continue;
        else if (type == boolean.class || type == Boolean.class) field.set(data, Boolean.valueOf(value));
        else if (type == int.class || type == Integer.class) field.set(data, Integer.valueOf(value));
        else if (type == long.class || type == Long.class) field.set(data, Long.valueOf(value));
        else if (type == double.class || type == Double.class) field.set(data, Double.valueOf(value));
      }
      catch (NoSuchFieldException e) {
        // options of fields the class no longer has are ignored
      }
      catch (IllegalAccessException | NumberFormatException e) {
        throw new InvalidDataException(e.getMessage());
      }
    }
  }

  private static boolean isExternalized(Field field) {
    int modifiers = field.getModifiers();
    Class<?> type = field.getType();
    return !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) &&
           (type.isPrimitive() || type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type));
  }
}
