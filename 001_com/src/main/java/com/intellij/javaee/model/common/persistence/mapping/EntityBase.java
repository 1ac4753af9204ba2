package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * An entity or mapped superclass: what may have an id class, named queries and entity listeners.
 */
public interface EntityBase extends PersistentObject, PersistentEntityBase, EntityListenerMethodContainer {
  @Override
  GenericValue<PsiClass> getClazz();

  /**
   * The class of a composite primary key whose fields match this class's id attributes.
   */
  GenericValue<PsiClass> getIdClassValue();

  /**
   * Listener order is significant: JPA calls the listeners in the order they are declared.
   */
  EntityListenerSet getEntityListeners();

  List<? extends NamedQuery> getNamedQueries();

  List<? extends NamedNativeQuery> getNamedNativeQueries();
}
