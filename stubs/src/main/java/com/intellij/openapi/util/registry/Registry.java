// Stand-in for the host platform: Registry, internal tuning keys. A key's value comes from the system property of the
// same name, else from the defaults below.
package com.intellij.openapi.util.registry;

import java.util.HashMap;
import java.util.Map;

public final class Registry {
  private static final Map<String, String> DEFAULTS = new HashMap<>();
  static {
    DEFAULTS.put("database.result.set.limit", "100");
    DEFAULTS.put("database.scrollable.result.sets", "false");
  }

  private Registry() { }

  private static String value(String key) {
    String value = System.getProperty(key);
    if (value == null) value = DEFAULTS.get(key);
    // An unknown key throws IllegalArgumentException here. The platform throws
    // MissingResourceException.
    if (value == null) throw new IllegalArgumentException("Unknown registry key: " + key);
    return value.trim();
  }

  public static boolean is(String key) { return Boolean.parseBoolean(value(key)); }

  /** The flag, or defaultValue when the key is not known. */
  public static boolean is(String key, boolean defaultValue) {
    String value = System.getProperty(key);
    if (value == null) value = DEFAULTS.get(key);
    return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
  }

  public static int intValue(String key) { return Integer.parseInt(value(key)); }
}
