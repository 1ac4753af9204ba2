/*
 * Maps an id-class tag, whose class attribute ClassConverterBase converts into a PsiClass.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * The id class of an entity or mapped superclass.
 */
public interface IdClass extends CommonDomModelElement {

  /**
   * Named getClazz since getClass is final in Object.
   */
  @Convert(ClassConverterBase.class)
  @Attribute("class")
  GenericAttributeValue<PsiClass> getClazz();

}
