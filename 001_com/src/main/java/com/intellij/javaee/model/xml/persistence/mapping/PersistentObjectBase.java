package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * An entity, mapped superclass or embeddable of orm.xml.
 */
public interface PersistentObjectBase extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.PersistentObject {

  /**
   * Named getClazz since class is a keyword. ClassConverterBase resolves the class text to a
   * PsiClass.
   */
  @Convert(ClassConverterBase.class)
  @Attribute("class")
  GenericAttributeValue<PsiClass> getClazz();

  @Attribute("access")
  GenericAttributeValue<AccessType> getAccess();

  /**
   * Per-object metadata-complete is an attribute, unlike the unit-wide indicator tag in
   * PersistenceUnitMetadata.
   */
  @Attribute("metadata-complete")
  GenericAttributeValue<Boolean> getMetadataComplete();

  @SubTag("description")
  GenericDomValue<String> getDescription();

  @SubTag("attributes")
  Attributes getAttributes();

  /**
   * The attributes of every kind, ids first (implemented by the model classes, not read from a tag).
   */
  java.util.List<? extends AttributeBase> getAllAttributes();

}
