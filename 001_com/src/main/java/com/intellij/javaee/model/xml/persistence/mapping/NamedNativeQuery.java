/*
 * Maps a named-native-query tag: the name, query text and hints of NamedQueryBase, plus how rows
 * map to results, by a result class or a result set mapping name.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.psi.PsiClass;
import com.intellij.jpa.model.xml.impl.converters.ClassConverterBase;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;

/**
 * A named SQL query.
 */
public interface NamedNativeQuery extends NamedQueryBase, com.intellij.javaee.model.common.persistence.mapping.NamedNativeQuery {

  /**
   * The converter resolves the result class name to a PsiClass.
   */
  @Convert(ClassConverterBase.class)
  @Attribute("result-class")
  GenericAttributeValue<PsiClass> getResultClass();

  @Attribute("result-set-mapping")
  GenericAttributeValue<String> getResultSetMapping();

}
