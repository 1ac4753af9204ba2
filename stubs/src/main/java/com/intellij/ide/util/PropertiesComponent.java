// Stand-in for the host platform: PropertiesComponent, simple named settings of the application or of a project
// (kept in memory for the session).
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds string settings in a concurrent map, one instance for the application and one per project
 * stored in the project's user data under a lock; unlike IntelliJ's services, nothing here is
 * saved to disk.
 */
public class PropertiesComponent {
  private static final PropertiesComponent APP = new PropertiesComponent();
  private static final Key<PropertiesComponent> PROJECT_KEY = Key.create("PropertiesComponent");
  private final Map<String, String> myValues = new ConcurrentHashMap<>();

  public static PropertiesComponent getInstance() { return APP; }

  public static PropertiesComponent getInstance(Project project) {
    if (project == null) return APP;
    synchronized (PROJECT_KEY) {
      PropertiesComponent c = project.getUserData(PROJECT_KEY);
      if (c == null) project.putUserData(PROJECT_KEY, c = new PropertiesComponent());
      return c;
    }
  }

  public String getValue(String name) { return myValues.get(name); }

  public String getValue(String name, String defaultValue) {
    String value = myValues.get(name);
    return value == null ? defaultValue : value;
  }

  public boolean isValueSet(String name) { return myValues.containsKey(name); }

  public void unsetValue(String name) { myValues.remove(name); }

  /** Null or the default value removes the setting. */
  public void setValue(String name, String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }

  public void setValue(String name, String value, String defaultValue) {
    setValue(name, value == null || value.equals(defaultValue) ? null : value);
  }

  public void setValue(String name, boolean value) { setValue(name, String.valueOf(value)); }

  public void setValue(String name, boolean value, boolean defaultValue) {
    setValue(name, value == defaultValue ? null : String.valueOf(value));
  }

  public void setValue(String name, float value, float defaultValue) {
    setValue(name, value == defaultValue ? null : String.valueOf(value));
  }

  public boolean getBoolean(String name) { return Boolean.parseBoolean(myValues.get(name)); }

  public boolean getBoolean(String name, boolean defaultValue) {
    String value = myValues.get(name);
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public float getFloat(String name, float defaultValue) {
    String value = myValues.get(name);
    if (value == null) return defaultValue;
    try {
      return Float.parseFloat(value);
    }
    catch (NumberFormatException e) {
      return defaultValue;
    }
  }

  /** Values are stored joined by newlines. */
  public String[] getValues(String name) {
    String value = myValues.get(name);
    return value == null ? null : value.split("\n");
  }

  public void setValues(String name, String[] values) {
    setValue(name, values == null ? null : String.join("\n", values));
  }
}
