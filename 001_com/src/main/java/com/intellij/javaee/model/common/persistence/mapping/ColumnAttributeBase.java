package com.intellij.javaee.model.common.persistence.mapping;

/**
 * An attribute stored in one column.
 */
public interface ColumnAttributeBase extends AttributeBase {
  /**
   * The single column the attribute is stored in; Basic attributes inherit it.
   */
  ColumnBase getColumn();
}
