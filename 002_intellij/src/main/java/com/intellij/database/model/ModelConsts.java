package com.intellij.database.model;

import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Constants of the database model.
 */
public interface ModelConsts {
  /**
   * The name of an element that has no name. Compared by reference: a name that is this instance
   * is not exported and is not a real name.
   */
  String NO_NAME = "";

  /** The data type of an element whose type is not known; not exported. */
  DataType NO_DATA_TYPE = DataType.UNKNOWN;

  /** Kinds of table-like objects (those that have columns) of a schema. */
  List<ObjectKind> LIKE_TABLE_KINDS =
    Collections.unmodifiableList(Arrays.asList(ObjectKind.TABLE, ObjectKind.VIEW, ObjectKind.MAT_VIEW, ObjectKind.VIRTUAL_TABLE));

  /** Kinds of table constraints. */
  List<ObjectKind> CONSTRAINT_KINDS =
    Collections.unmodifiableList(Arrays.asList(ObjectKind.KEY, ObjectKind.FOREIGN_KEY, ObjectKind.CHECK));

  List<SourceError> NO_ERRORS = Collections.emptyList();
}
