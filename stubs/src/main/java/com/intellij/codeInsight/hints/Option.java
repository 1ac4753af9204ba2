// Stand-in for the host platform: an on/off setting of parameter hints, kept in memory.
package com.intellij.codeInsight.hints;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Option {
  /**
   * Values are kept in memory, keyed by id; the platform stores them in persisted hint settings.
   */
  private static final Map<String, Boolean> ourValues = new ConcurrentHashMap<>();

  private final String myId;
  private final String myName;
  private final boolean myDefaultValue;

  public Option(@NotNull String id, @NotNull String name, boolean defaultValue) {
    myId = id;
    myName = name;
    myDefaultValue = defaultValue;
  }

  @NotNull
  public String getId() {
    return myId;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  public boolean getDefaultValue() {
    return myDefaultValue;
  }

  public boolean get() {
    return isEnabled();
  }

  public boolean isEnabled() {
    return ourValues.getOrDefault(myId, myDefaultValue);
  }

  public void set(boolean value) {
    ourValues.put(myId, value);
  }
}
