/*
 * Maps the persistence-unit-metadata tag, reached from EntityMappings, which holds the
 * metadata-complete flag and the unit defaults.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * Metadata for the whole persistence unit.
 */
public interface PersistenceUnitMetadata extends CommonDomModelElement {

  /**
   * True only when the empty tag is present.
   */
  @SubTag(value = "xml-mapping-metadata-complete", indicator = true)
  GenericDomValue<Boolean> getXmlMappingMetadataComplete();

  @SubTag("persistence-unit-defaults")
  PersistenceUnitDefaults getPersistenceUnitDefaults();

}
