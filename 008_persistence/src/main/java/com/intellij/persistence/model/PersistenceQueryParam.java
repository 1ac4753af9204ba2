package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.util.xml.GenericValue;

/**
 * A hint or parameter given with a named query.
 */
public interface PersistenceQueryParam extends CommonModelElement {
  GenericValue<String> getName();

  GenericValue<String> getValue();
}
