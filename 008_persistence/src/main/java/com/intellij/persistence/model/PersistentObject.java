package com.intellij.persistence.model;

import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

/**
 * A class the persistence model maps (entity, mapped superclass or embeddable), from annotations or
 * from a mapping file.
 */
public interface PersistentObject extends CommonModelElement {
  /**
   * The mapped class.
   */
  GenericValue<PsiClass> getClazz();

  /**
   * Gives the attributes and the access mode used to read them.
   */
  PersistentObjectModelHelper getObjectModelHelper();
}
