/*
 * Maps the root tag of an orm.xml file. Single-valued settings sit in single child tags, while
 * named queries and the mapped superclasses, entities and embeddables the file declares are
 * repeated tags, each readable with a getter and extendable with an adder.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.PackageConverter;
import com.intellij.psi.PsiPackage;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * The root of an orm.xml mapping file.
 */
public interface EntityMappings extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityMappings {

  /**
   * The version is kept as raw text, with no conversion in this interface.
   */
  @Attribute("version")
  GenericAttributeValue<String> getVersion();

  @SubTag("description")
  GenericDomValue<String> getDescription();

  @SubTag("persistence-unit-metadata")
  PersistenceUnitMetadata getPersistenceUnitMetadata();

  /**
   * PackageConverter turns the package text into a PsiPackage, so the value refers to a package of
   * the project rather than a string.
   */
  @SubTag("package")
  @Convert(PackageConverter.class)
  GenericDomValue<PsiPackage> getPackage();

  @SubTag("schema")
  GenericDomValue<String> getSchema();

  @SubTag("catalog")
  GenericDomValue<String> getCatalog();

  @SubTag("access")
  GenericDomValue<AccessType> getAccess();

  @SubTagList("named-query")
  List<NamedQuery> getNamedQueries();

  @SubTagList("named-query")
  NamedQuery addNamedQuery();

  @SubTagList("named-native-query")
  List<NamedNativeQuery> getNamedNativeQueries();

  @SubTagList("named-native-query")
  NamedNativeQuery addNamedNativeQuery();

  @SubTagList("mapped-superclass")
  List<MappedSuperclass> getMappedSuperclasses();

  @SubTagList("mapped-superclass")
  MappedSuperclass addMappedSuperclass();

  /**
   * Lists every entity tag of the file; addEntity creates a new one that later calls return too.
   */
  @SubTagList("entity")
  List<Entity> getEntities();

  @SubTagList("entity")
  Entity addEntity();

  @SubTagList("embeddable")
  List<Embeddable> getEmbeddables();

  @SubTagList("embeddable")
  Embeddable addEmbeddable();

}
