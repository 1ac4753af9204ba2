// Stand-in for the host platform: one usage statistic: a key and how often it was seen.
package com.intellij.internal.statistic.beans;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

public final class UsageDescriptor {
  private final String myKey;
  private final int myValue;

  public UsageDescriptor(@NotNull String key, int value) {
    myKey = key;
    myValue = value;
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  public int getValue() {
    return myValue;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof UsageDescriptor && myKey.equals(((UsageDescriptor)o).myKey) && myValue == ((UsageDescriptor)o).myValue;
  }

  @Override
  public int hashCode() {
    return Objects.hash(myKey, myValue);
  }

  @Override
  public String toString() {
    return myKey + "=" + myValue;
  }
}
