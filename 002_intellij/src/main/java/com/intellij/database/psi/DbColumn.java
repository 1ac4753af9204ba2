package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;

import org.jetbrains.annotations.Nullable;

public interface DbColumn extends DbTableChild, DasColumn {
  /** The model column this element wraps. */
  @Override
  @Nullable
  DasColumn getDelegate();
}
