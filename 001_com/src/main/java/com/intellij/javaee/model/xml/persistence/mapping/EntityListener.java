/*
 * Maps one entity-listener tag: the listener class, resolved to a PsiClass, plus a
 * LifecycleCallback tag for each of the seven events, matching the callback tags of EntityBase.
 */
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
 * An entity listener of orm.xml.
 */
public interface EntityListener extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityListener {

  /**
   * getClass is final in Object and cannot be redeclared, hence getClazz; the converter resolves
   * the attribute text to a class.
   */
  @Convert(ClassConverterBase.class)
  @Attribute("class")
  GenericAttributeValue<PsiClass> getClazz();

  @SubTag("description")
  GenericDomValue<String> getDescription();

  @SubTag("pre-persist")
  LifecycleCallback getPrePersist();

  @SubTag("post-persist")
  LifecycleCallback getPostPersist();

  @SubTag("pre-remove")
  LifecycleCallback getPreRemove();

  @SubTag("post-remove")
  LifecycleCallback getPostRemove();

  @SubTag("pre-update")
  LifecycleCallback getPreUpdate();

  @SubTag("post-update")
  LifecycleCallback getPostUpdate();

  @SubTag("post-load")
  LifecycleCallback getPostLoad();

}
