/*
 * Lists the scripting tasks, each with the database systems it applies to and a label, which
 * toString returns.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ALL_RDBMS
import org.jetbrains.dekaf.Oracle
import org.jetbrains.dekaf.Rdbms

enum class ScriptingTask (val applicableRdbms: Set<Rdbms>, val displayName: String) {
  CREATE_EXACT (ALL_RDBMS, "Definitions 'as is'"),
  CREATE_COMPLETE (ALL_RDBMS, "Creation script completely"),
  CREATE_BEFORE_IMPORT (ALL_RDBMS, "Creation script before data import"),
  CREATE_AFTER_IMPORT (ALL_RDBMS, "Creation script after data import"),
  /**
   * Only these two tasks are limited to Oracle; every other task accepts ALL_RDBMS.
   */
  RECOMPILE (setOf(Oracle.RDBMS), "Recompile"),
  REFRESH(setOf(Oracle.RDBMS), "Refresh materialized views"),
  DELETE_DATA (ALL_RDBMS, "Delete data"),
  DROP_COMPLETE (ALL_RDBMS, "Drop objects");

  override fun toString(): String = displayName
}
