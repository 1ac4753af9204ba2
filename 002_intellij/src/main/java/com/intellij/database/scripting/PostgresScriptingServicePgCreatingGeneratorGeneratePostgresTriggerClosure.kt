/*
 * Writes one Postgres create trigger statement through the generator's shared builder: the trigger
 * name phrase first, then indented lines for the event, the target table, an optional row clause
 * and the procedure call.
 */
package com.intellij.database.scripting

import com.intellij.database.model.TrigTurn
import com.intellij.database.model.postgres.PostgresTrigger

internal class PostgresScriptingServicePgCreatingGeneratorGeneratePostgresTriggerClosure(
  private val generator: PostgresScriptingService.PgCreatingGenerator,
  private val triggerName: String,
  private val trigger: PostgresTrigger,
  private val tableName: String,
  private val routineName: String) : () -> Unit {

  override fun invoke() {
    generator.builder.phrase("create trigger", triggerName)
    val indentedBuilder = generator.builder
    indentedBuilder.indent()
    try {
      with(generator.builder) {
        append(makeTriggerEventString(trigger))
        append("on $tableName")
        // Only BEFORE_ROW, AFTER_ROW and INSTEAD_OF turns get the for each row line; any other
        // turn emits no level clause.
        if (trigger.turn in arrayOf(TrigTurn.BEFORE_ROW, TrigTurn.AFTER_ROW, TrigTurn.INSTEAD_OF)) {
          append("for each row")
        }
        append("execute procedure $routineName()")
      }
    }
    finally {
      // Runs even if an append throws, so the builder's indent stays balanced.
      indentedBuilder.unindent()
    }
  }
}
