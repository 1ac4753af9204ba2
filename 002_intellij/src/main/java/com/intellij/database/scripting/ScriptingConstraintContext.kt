/*
 * Tells where a constraint is placed relative to its column or table; toString returns the display
 * label.
 */
package com.intellij.database.scripting

enum class ScriptingConstraintContext(val displayName: String) {
  CONSTRAINT_IN_COLUMN("inside column"), CONSTRAINT_IN_TABLE("inside table"), CONSTRAINT_AFTER_TABLE("after table");

  override fun toString() = displayName
}
