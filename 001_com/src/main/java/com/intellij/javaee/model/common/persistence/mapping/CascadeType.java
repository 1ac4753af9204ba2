/*
 * Holds one Boolean flag per cascade operation. CascadeTypeMode.addCascadeTypes adds a mode only
 * when its flag's value is TRUE, so an unset or null flag counts as off.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

/**
 * The operations a relationship cascades.
 */
public interface CascadeType extends CommonModelElement {
  GenericValue<Boolean> getCascadeAll();

  GenericValue<Boolean> getCascadePersist();

  GenericValue<Boolean> getCascadeMerge();

  GenericValue<Boolean> getCascadeRemove();

  GenericValue<Boolean> getCascadeRefresh();

  GenericValue<Boolean> getCascadeDetach();
}
