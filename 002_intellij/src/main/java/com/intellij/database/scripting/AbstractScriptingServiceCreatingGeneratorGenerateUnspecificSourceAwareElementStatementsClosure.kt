package com.intellij.database.scripting

import com.intellij.openapi.util.Condition

/**
 * Source text is split into statements at its SQL delimiter fragments.
 */
internal object AbstractScriptingServiceCreatingGeneratorGenerateUnspecificSourceAwareElementStatementsClosure : Condition<CompositeText.Fragment> {
  /**
   * True marks a split point: only SQL_DELIMITER fragments separate statements, and every other
   * kind stays inside one.
   */
  override fun value(fragment: CompositeText.Fragment): Boolean = fragment.kind == CompositeText.Kind.SQL_DELIMITER
}
