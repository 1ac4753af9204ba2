// Stand-in for the host platform: what the user chose (value) in which situation (context), with how often it was
// chosen. Use counts are kept in memory.
package com.intellij.psi.statistics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StatisticsInfo {
  public static final StatisticsInfo EMPTY = new StatisticsInfo("empty", "empty");
  private static final Map<String, Integer> ourUseCounts = new ConcurrentHashMap<>();

  private final String myContext;
  private final String myValue;

  public StatisticsInfo(@NotNull String context, @NotNull String value) {
    myContext = context;
    myValue = value;
  }

  @NotNull
  public String getContext() {
    return myContext;
  }

  @NotNull
  public String getValue() {
    return myValue;
  }

  public int getUseCount() {
    return this == EMPTY ? 0 : ourUseCounts.getOrDefault(myContext + "\n" + myValue, 0);
  }

  public void incUseCount() {
    if (this != EMPTY) ourUseCounts.merge(myContext + "\n" + myValue, 1, Integer::sum);
  }
}
