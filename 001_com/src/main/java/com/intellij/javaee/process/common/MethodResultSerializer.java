package com.intellij.javaee.process.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a method result into the string sent back: null stays null, an instance of an added type goes through
 * its serializer, an enum constant is sent by name, anything else by its string form.
 */
public class MethodResultSerializer {
  private final List<MethodResultTypeSerializer<?>> myTypes = new ArrayList<MethodResultTypeSerializer<?>>();

  public void addType(MethodResultTypeSerializer<?> typeSerializer) {
    myTypes.add(typeSerializer);
  }

  public String serialize(Object result) {
    if (result == null) {
      return null;
    }
    // Added serializers are tried in the order added and the first that accepts wins. They match
    // subclasses too, unlike the parameter deserializers.
    for (MethodResultTypeSerializer<?> serializer : myTypes) {
      if (serializer.accepts(result)) {
        return serializer.serializeResult(result);
      }
    }
    if (result instanceof Enum) {
      return ((Enum<?>)result).name();
    }
    return String.valueOf(result);
  }
}
