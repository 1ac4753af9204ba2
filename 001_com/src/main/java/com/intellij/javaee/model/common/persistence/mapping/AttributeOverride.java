package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

/**
 * Maps an inherited or embedded basic attribute to another column.
 */
public interface AttributeOverride extends CommonModelElement {
  GenericValue<String> getName();

  /**
   * The column that replaces the one the named attribute would map to.
   */
  ColumnBase getColumn();
}
