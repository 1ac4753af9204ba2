package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicConstraint

/**
 * Constraints on exactly this one column that may be written inside its definition.
 */
internal class AbstractScriptingServiceCreatingGeneratorGetSingleColumnElementsClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val column: BasicColumn
) : (BasicConstraint) -> Boolean {
  /**
   * Multi-column constraints are left out even when they include this column; the column name is
   * matched exactly, case included.
   */
  override fun invoke(constraint: BasicConstraint): Boolean =
    generator.canCreateInColumn(constraint) && constraint.colNames.size == 1 && constraint.colNames[0] == column.name
}
