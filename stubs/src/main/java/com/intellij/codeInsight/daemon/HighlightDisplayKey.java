// Stand-in for the host platform: the key of an inspection in profiles, by short name.
package com.intellij.codeInsight.daemon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class HighlightDisplayKey {
  private static final Map<String, HighlightDisplayKey> ourKeys = new ConcurrentHashMap<>();
  private final String myName;
  private final String myID;

  private HighlightDisplayKey(@NotNull String name, @NotNull String id) {
    myName = name;
    myID = id;
  }

  /** The key of the inspection; the stand-in knows every short name. */
  @Nullable
  public static HighlightDisplayKey find(@NotNull String shortName) {
    // Never null here, unlike the platform for unregistered names.
    return ourKeys.computeIfAbsent(shortName, name -> new HighlightDisplayKey(name, name));
  }

  @NotNull
  public static HighlightDisplayKey register(@NotNull String shortName) {
    return find(shortName);
  }

  @NotNull
  public String getID() {
    return myID;
  }

  @Override
  public String toString() {
    return myName;
  }
}
