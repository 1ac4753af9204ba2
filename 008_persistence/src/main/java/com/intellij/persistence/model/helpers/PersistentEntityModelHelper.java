package com.intellij.persistence.model.helpers;

import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.TableInfoProvider;

import java.util.List;

/**
 * Adds an entity's tables and its inheritance strategy.
 */
public interface PersistentEntityModelHelper extends PersistentEntityBaseModelHelper {
  /**
   * The entity's primary table.
   */
  TableInfoProvider getTable();

  /**
   * Further tables the entity's attributes may be stored in. Empty when there are none.
   */
  List<? extends TableInfoProvider> getSecondaryTables();

  /**
   * The inheritance strategy that applies to the given child entity of this one.
   */
  PersistenceInheritanceType getInheritanceType(PersistentEntity child);
}
