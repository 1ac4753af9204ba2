package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

/**
 * A column reference: its name and, where given, its table.
 */
public interface ColumnBase extends CommonModelElement {
  /**
   * The name as written in the annotation or descriptor; the table is given by the subinterfaces
   * that carry one.
   */
  GenericValue<String> getName();
}
