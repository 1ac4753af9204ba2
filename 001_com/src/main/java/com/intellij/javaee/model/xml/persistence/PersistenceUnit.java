/*
 * Maps a persistence-unit element to typed getters: its name, transaction type, provider and data
 * sources, the mapping files, jar files and classes it lists, cache and validation modes, and the
 * nested properties. Attribute values and sub-tags become GenericDomValue views, and each list has
 * a matching add method.
 */
package com.intellij.javaee.model.xml.persistence;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.jpa.model.xml.impl.converters.PersistentUnitFileConverterImpl;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.Attribute;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.NameValue;
import com.intellij.util.xml.SubTag;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * A persistence unit of persistence.xml.
 */
public interface PersistenceUnit extends CommonDomModelElement, com.intellij.persistence.model.PersistencePackage {

  @Attribute("name")
  @NameValue
  GenericAttributeValue<String> getName();

  /**
   * Typed by the PersistenceUnitTransactionType enum.
   */
  @Attribute("transaction-type")
  GenericAttributeValue<PersistenceUnitTransactionType> getTransactionType();

  @SubTag("description")
  GenericDomValue<String> getDescription();

  @SubTag("provider")
  GenericDomValue<String> getProvider();

  @SubTag("jta-data-source")
  GenericDomValue<String> getJtaDataSource();

  @SubTag("non-jta-data-source")
  GenericDomValue<String> getNonJtaDataSource();

  /**
   * PersistentUnitFileConverterImpl resolves the entries to files, and the add method below uses
   * the same converter, so both views agree.
   */
  @SubTagList("mapping-file")
  @Convert(PersistentUnitFileConverterImpl.class)
  List<GenericDomValue<PsiFile>> getMappingFiles();

  @SubTagList("mapping-file")
  @Convert(PersistentUnitFileConverterImpl.class)
  GenericDomValue<PsiFile> addMappingFile();

  @SubTagList("jar-file")
  @Convert(PersistentUnitFileConverterImpl.class)
  List<GenericDomValue<PsiFile>> getJarFiles();

  @SubTagList("jar-file")
  @Convert(PersistentUnitFileConverterImpl.class)
  GenericDomValue<PsiFile> addJarFile();

  /**
   * Class names are resolved to PsiClass values.
   */
  @SubTagList("class")
  List<GenericDomValue<PsiClass>> getClasses();

  @SubTagList("class")
  GenericDomValue<PsiClass> addClass();

  @SubTag("exclude-unlisted-classes")
  GenericDomValue<Boolean> getExcludeUnlistedClasses();

  @SubTag("shared-cache-mode")
  GenericDomValue<String> getSharedCacheMode();

  @SubTag("validation-mode")
  GenericDomValue<String> getValidationMode();

  /**
   * A single properties child that holds the property list.
   */
  @SubTag("properties")
  Properties getProperties();

}
