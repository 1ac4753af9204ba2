/*
 * Builds a trigger's CREATE TRIGGER statement, with its event and table on an indented line below
 * the header.
 */
package com.intellij.database.scripting

import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicTrigger

/**
 * CREATE TRIGGER from the trigger's properties, for a trigger that has no source text.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateTriggerClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val trigger: BasicTrigger
) : () -> Unit {
  override fun invoke() {
    // Prefers the table's name in the current scope and falls back to the trigger's stored table
    // name.
    val table = trigger.table?.let { generator.currentScopeName(it) } ?: trigger.tableName
    generator.builder.append("create trigger ${generator.currentScopeName(trigger)}")
    generator.builder.indent {
      generator.builder.append("${makeTriggerEventString(trigger)} on $table")
      // Only BEFORE_ROW and AFTER_ROW turns add FOR EACH ROW; any other turn writes no row clause.
      if (trigger.turn == TrigTurn.BEFORE_ROW || trigger.turn == TrigTurn.AFTER_ROW) generator.builder.append("for each row")
    }
  }
}
