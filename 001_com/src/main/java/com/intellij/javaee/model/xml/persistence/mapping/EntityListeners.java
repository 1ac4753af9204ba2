package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.jam.model.common.CommonDomModelElement;
import com.intellij.util.xml.SubTagList;
import java.util.List;

/**
 * The entity listeners of an entity or of the unit defaults.
 */
public interface EntityListeners extends CommonDomModelElement, com.intellij.javaee.model.common.persistence.mapping.EntityListenerSet {

  /**
   * Shared by entities and persistence unit defaults, which both hold an entity-listeners tag.
   */
  @SubTagList("entity-listener")
  List<EntityListener> getEntityListeners();

  @SubTagList("entity-listener")
  EntityListener addEntityListener();

}
