package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceMappings;

import java.util.List;

/**
 * A set of JPA mappings: one orm.xml, or the annotated classes of a module.
 */
public interface EntityMappings extends PersistenceMappings {
  /**
   * Only what this set declares; entities of other mapping files are not included.
   */
  List<? extends Entity> getEntities();

  List<? extends MappedSuperclass> getMappedSuperclasses();

  List<? extends Embeddable> getEmbeddables();

  List<? extends NamedQuery> getNamedQueries();

  List<? extends NamedNativeQuery> getNamedNativeQueries();
}
