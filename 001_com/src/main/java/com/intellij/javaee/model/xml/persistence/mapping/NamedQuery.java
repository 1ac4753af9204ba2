/*
 * Maps a named-query tag, adding to NamedQueryBase a lock mode read as a LockModeType constant.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A named JPQL query.
 */
public interface NamedQuery extends NamedQueryBase, com.intellij.javaee.model.common.persistence.mapping.NamedQuery {

  @Attribute("lock-mode")
  GenericAttributeValue<LockModeType> getLockMode();

}
