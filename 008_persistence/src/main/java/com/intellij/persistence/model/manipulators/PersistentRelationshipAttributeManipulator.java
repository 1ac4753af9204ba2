package com.intellij.persistence.model.manipulators;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.util.IncorrectOperationException;

import java.util.Map;

/**
 * Edits a relationship attribute: its other side and its join columns or table.
 */
public interface PersistentRelationshipAttributeManipulator<T> extends PersistenceManipulator<T> {
  /**
   * Makes the attribute the inverse side mapped by the named attribute of the target, or the owning
   * side.
   */
  void setMappedByAndInverse(String attributeName, boolean isInverse) throws IncorrectOperationException;

  void setMapKeyColumn(String attributeName, DasColumn columnInfo, boolean flush) throws IncorrectOperationException;

  /**
   * joinColumns belong to this side and inverseJoinColumns to the target side, each given as pairs
   * of columns.
   */
  void setJoinTable(boolean reverse, DasTable table, Map<DasColumn, DasColumn> joinColumns, Map<DasColumn, DasColumn> inverseJoinColumns)
    throws IncorrectOperationException;

  /**
   * Column pairs for a join without a join table; reverse has the same meaning as in setJoinTable.
   */
  void setJoinColumns(boolean reverse, Map<DasColumn, DasColumn> columns) throws IncorrectOperationException;
}
