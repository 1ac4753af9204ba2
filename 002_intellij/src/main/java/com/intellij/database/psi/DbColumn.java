package com.intellij.database.psi;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.PsiColumn;

import org.jetbrains.annotations.Nullable;

/**
 * A table column as a PSI element; its table may be null.
 */
public interface DbColumn extends DbTableChild, PsiColumn {
  /** The model column this element wraps. */
  @Override
  @Nullable
  DasColumn getDelegate();
}
