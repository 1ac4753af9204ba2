/*
 * Returns the contents of one PersistenceMappings as typed lists of persistent objects, listeners
 * and queries, plus the access mode the mappings declare for everything in them.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.psi.util.PropertyMemberType;

import java.util.List;

public interface PersistenceMappingsModelHelper {
  List<? extends PersistentEntity> getPersistentEntities();

  List<? extends PersistentSuperclass> getPersistentSuperclasses();

  List<? extends PersistentEmbeddable> getPersistentEmbeddables();

  List<? extends PersistenceListener> getPersistentListeners();

  /**
   * Named queries in the query language are kept apart from native ones, which
   * getNamedNativeQueries returns, so each kind can be read on its own.
   */
  List<? extends PersistenceQuery> getNamedQueries();

  List<? extends PersistenceQuery> getNamedNativeQueries();

  /**
   * The access mode the mappings declare for all their objects, or null.
   */
  PropertyMemberType getDeclaredAccess();
}
