/*
 * Contract for table-like elements, whose columns form a positioning naming family. Indices, keys,
 * foreign keys and checks default to empty families owned by this element. Constraint lookup
 * searches the constraint kinds by name. Column attributes come from matching the column's name
 * against the primary key, the foreign keys and the indices.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.families.Family;
import com.intellij.database.model.families.PositioningNamingFamily;
import com.intellij.database.util.DasUtil;

import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicLikeTable extends BasicElement, DasTable {
  @NotNull PositioningNamingFamily<? extends BasicColumn> getColumns();
  default @NotNull Family<? extends BasicIndex> getIndices() {
    return EmptyFamily.by(this);
  }
  default @NotNull Family<? extends BasicKey> getKeys() {
    return EmptyFamily.by(this);
  }
  default @NotNull Family<? extends BasicForeignKey> getForeignKeys() {
    return EmptyFamily.by(this);
  }
  default @NotNull Family<? extends BasicCheck> getChecks() {
    return EmptyFamily.by(this);
  }
  default @Nullable BasicConstraint findConstraint(@NotNull String name) {
    return findChild(ModelConsts.CONSTRAINT_KINDS, name, BasicConstraint.class);
  }

  @Override
  default boolean isSystem() {
    return false;
  }

  @Override
  default boolean isTemporary() {
    return false;
  }

  default @Nullable BasicKey getPrimaryKey() {
    return null;
  }

  @Override
  default @NotNull Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column) {
    // A null column returns the shared NO_ATTRS set, and any other column gets a fresh EnumSet.
    if (column == null) return DasUtil.NO_ATTRS;
    String name = column.getName();
    EnumSet<DasColumn.Attribute> set = EnumSet.noneOf(DasColumn.Attribute.class);
    // The AUTO_GENERATED and COMPUTED attributes apply only to BasicColumn instances. Other
    // DasColumn types can only receive key and index attributes.
    if (column instanceof BasicColumn) {
      BasicColumn c = (BasicColumn)column;
      if (c.getSequenceIdentity() != null) {
        set.add(DasColumn.Attribute.AUTO_GENERATED);
      }
      if (c.isComputed()) {
        set.add(DasColumn.Attribute.COMPUTED);
      }
    }
    BasicKey pk = getPrimaryKey();
    if (pk != null && pk.dependsOnColumn(name)) set.add(DasColumn.Attribute.PRIMARY_KEY);
    // Each loop stops at the first match, since one dependent foreign key or index is enough to
    // set its attribute.
    for (BasicForeignKey fk : getForeignKeys()) {
      if (fk.dependsOnColumn(name)) {
        set.add(DasColumn.Attribute.FOREIGN_KEY);
        break;
      }
    }
    for (BasicIndex index : getIndices()) {
      if (index.dependsOnColumn(name)) {
        set.add(DasColumn.Attribute.INDEX);
        break;
      }
    }
    return set;
  }
}
