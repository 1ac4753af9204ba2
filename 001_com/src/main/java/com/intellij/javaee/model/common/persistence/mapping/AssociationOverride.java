package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * Maps an inherited or embedded relationship to other join columns.
 */
public interface AssociationOverride extends CommonModelElement {
  /**
   * Names the inherited or embedded relationship whose join columns are replaced.
   */
  GenericValue<String> getName();

  List<? extends JoinColumnBase> getJoinColumns();
}
