package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.NameValue;

/**
 * A mapped field or property of a persistent object.
 */
public interface PersistentAttribute extends CommonModelElement {
  @NameValue
  GenericValue<String> getName();

  /**
   * The field or getter the attribute maps; null when it cannot be found.
   */
  PsiMember getPsiMember();

  /**
   * The entity, superclass or embeddable that declares the attribute.
   */
  PersistentObject getPersistentObject();

  /**
   * The type of the mapped field, or the return type of the getter.
   */
  PsiType getPsiType();

  PersistentAttributeModelHelper getAttributeModelHelper();
}
