// Stand-in for the host platform: SerializationFilter (com.intellij.util.xmlb), decides which properties are written.
package com.intellij.util.xmlb;

public interface SerializationFilter {
  boolean accepts(Object bean, Object value);
}
