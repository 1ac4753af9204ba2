package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.util.xml.GenericValue;

/**
 * A join or primary-key join column: a column and the column it refers to.
 */
public interface JoinColumnBase extends ColumnBase {
  /**
   * When unset, JPA uses the primary key column of the referenced table.
   */
  GenericValue<String> getReferencedColumnName();
}
