/*
 * Derives a foreign key's referenced column names and columns from the key it references.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicColumn;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.model.basic.BasicLeaf;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Oracle-specific details for a foreign key.
 */
public interface OraMixinForeignKey extends OraConstraint, BasicForeignKey, BasicLeaf {
  @NotNull
  @Override
  default List<String> getRefColNames() {
    // A null reference key yields empty lists rather than null, which keeps the @NotNull contract
    // even when the reference is unresolved.
    final BasicKey k = getRefKey();
    return k != null ? k.getColNames() : Collections.emptyList();
  }

  @NotNull
  @Override
  default List<? extends BasicColumn> getRefCols() {
    final BasicKey k = getRefKey();
    return k != null ? k.getCols() : Collections.emptyList();
  }
}
