package com.intellij.persistence.model;

import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;

import org.jetbrains.annotations.NotNull;

/**
 * A named parameter of a query, with its type.
 */
public interface PersistenceQueryParam extends com.intellij.jam.model.common.CommonModelElement {
  GenericValue<String> getName();

  /**
   * The wrapper is never null, though the type it holds may not resolve.
   */
  @NotNull
  GenericValue<PsiType> getType();
}
