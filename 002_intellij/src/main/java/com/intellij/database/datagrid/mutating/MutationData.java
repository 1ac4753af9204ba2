package com.intellij.database.datagrid.mutating;

import com.intellij.database.datagrid.MutationType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A pending value of one cell together with the kind of change it belongs to.
 */
public class MutationData {
  private final MutationType myType;
  private final Object myValue;

  /**
   * A null value is a pending value like any other. MutationsStorage drops a change only when
   * given no MutationData.
   */
  public MutationData(@NotNull MutationType type, @Nullable Object value) {
    myType = type;
    myValue = value;
  }

  @NotNull
  public MutationType getType() {
    return myType;
  }

  @Nullable
  public Object getValue() {
    return myValue;
  }

  @Override
  public String toString() {
    return myType + ":" + myValue;
  }
}
