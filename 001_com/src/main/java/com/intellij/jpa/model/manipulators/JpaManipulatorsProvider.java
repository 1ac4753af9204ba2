package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.jpa.facet.JpaFacetImpl;
import com.intellij.jpa.model.annotations.mapping.JamRelationAttributeBase;
import com.intellij.persistence.model.manipulators.ManipulatorsRegistry;
import com.intellij.util.Consumer;

/**
 * Registers the JPA model manipulators with the persistence manipulators registry (persistence.manipulatorsProvider).
 */
public class JpaManipulatorsProvider implements Consumer<ManipulatorsRegistry> {
  /**
   * Each call pairs a model class with the manipulator class created for instances of it.
   */
  @Override
  public void consume(ManipulatorsRegistry registry) {
    // The JPA facet itself gets its own manipulator.
    registry.registerManipulator(JpaFacetImpl.class, JpaFacetManipulator.class);
    // persistence.xml units: connection properties (the console's unit gets its data source's) and mapping files
    registry.registerManipulator(PersistenceUnit.class, JpaUnitManipulator.class);
    // orm.xml entity-mappings are edited through their DOM model
    registry.registerManipulator(EntityMappings.class, JpaDomMappingsManipulator.class);
    // Persistent objects of orm.xml (entities, embeddables...) are edited through their DOM model
    // as well.
    registry.registerManipulator(PersistentObjectBase.class, JpaDomObjectManipulator.class);
    // relationships of annotated classes get their mapping written as annotations
    registry.registerManipulator(JamRelationAttributeBase.class, JpaAnnoRelationshipAttributeManipulator.class);
  }
}
