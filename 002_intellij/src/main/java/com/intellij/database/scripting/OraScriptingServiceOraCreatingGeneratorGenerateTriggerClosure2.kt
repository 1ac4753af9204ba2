/*
 * Writes a create trigger statement. A header is built from the trigger kind's create-or-replace
 * prefix. An indented block follows with the event string, "on" plus the table and, for row-level
 * or instead-of turns, a "for each row" clause. The trigger body text is then appended as original
 * text.
 */
package com.intellij.database.scripting

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicTrigger
import com.intellij.database.model.oracle.OraTrigger

internal class OraScriptingServiceOraCreatingGeneratorGenerateTriggerClosure2(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val triggerName: String,
  private val trigger: BasicTrigger,
  private val tableName: String,
  private val text: CharSequence
) : () -> Unit {
  override fun invoke() {
    generator.builder.phrase(generator.createOrReplace(ObjectKind.TRIGGER), "trigger", triggerName)
    generator.builder.indent {
      val event = makeTriggerEventString(trigger)
      generator.builder.append(event)
      generator.builder.append("on $tableName")

      // The trigger must be an OraTrigger here; any other type makes the cast throw
      // ClassCastException.
      val turn = (trigger as OraTrigger).turn
      if (turn == TrigTurn.BEFORE_ROW || turn == TrigTurn.AFTER_ROW || turn == TrigTurn.INSTEAD_OF) {
        var forEach = "for each row"
        val condition = (trigger as OraTrigger).condition?.trim()
        // A missing or blank condition adds no when clause. For example, a condition of " x > 0 "
        // is trimmed and gives "for each row when (x > 0)".
        if (condition != null && condition.length > 0) {
          forEach += " when ($condition)"
        }
        generator.builder.append(forEach)
      }
    }
    generator.builder.append(text, CompositeText.Kind.ORIGINAL_TEXT)
  }
}
