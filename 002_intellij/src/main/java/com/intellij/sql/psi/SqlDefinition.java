/*
 * Base of elements that define named objects, joining the PSI name-owner contract with the
 * database model object.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.PsiObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.psi.PsiNameIdentifierOwner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An element that defines a named object.
 */
public interface SqlDefinition extends SqlCompositeElement, PsiNameIdentifierOwner, PsiObject {
  @Override
  String getName();

  /**
   * Narrows the name element to a SQL one; may be null.
   */
  @Nullable
  SqlNameElement getNameElement();

  /**
   * Never null; a SqlDbElementType can serve here, as it extends ObjectKind.
   */
  @NotNull
  ObjectKind getKind();

  boolean isNameQuoted();
}
