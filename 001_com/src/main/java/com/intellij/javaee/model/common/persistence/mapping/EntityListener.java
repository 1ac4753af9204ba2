package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

/**
 * An entity listener class, with the entities that bind it.
 */
public interface EntityListener extends PersistenceListener, EntityListenerMethodContainer {
  /**
   * The listener class whose callback methods are searched.
   */
  @Override
  GenericValue<PsiClass> getClazz();

  /**
   * The places that bind this listener to an entity; stops when the processor returns false.
   */
  void processEntityListenerBindings(Processor<EntityListenerBinding> processor);
}
