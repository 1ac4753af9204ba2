/*
 * Writes only a SQL comment line naming a trigger whose table is unknown, in place of its
 * definition.
 */
package com.intellij.database.scripting

internal class OraScriptingServiceOraCreatingGeneratorGenerateTriggerClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val triggerName: String
) : () -> Unit {
  override fun invoke() {
    generator.builder.append("-- Cannot generate trigger $triggerName: the table is unknown")
  }
}
