/*
 * Extends the object helper with the named and native named queries that an entity base declares.
 */
package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceQuery;

import java.util.List;

public interface PersistentEntityBaseModelHelper extends PersistentObjectModelHelper {
  List<? extends PersistenceQuery> getNamedQueries();

  List<? extends PersistenceQuery> getNamedNativeQueries();
}
