package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.jam.model.common.CommonModelElement;

import java.util.List;

/**
 * The entity listeners of an entity, or the default listeners of a mapping file.
 */
public interface EntityListenerSet extends CommonModelElement {
  /**
   * Kept in declared order, which is the order in which JPA calls the listeners.
   */
  List<? extends EntityListener> getEntityListeners();
}
