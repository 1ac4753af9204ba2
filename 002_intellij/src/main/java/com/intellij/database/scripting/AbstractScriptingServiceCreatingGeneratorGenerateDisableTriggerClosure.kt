/*
 * Appends an ALTER TRIGGER … DISABLE statement for one trigger to the generator's script builder.
 */
package com.intellij.database.scripting

internal class AbstractScriptingServiceCreatingGeneratorGenerateDisableTriggerClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val name: String
) : () -> Unit {
  override fun invoke() {
    // The name is written exactly as passed in.
    generator.builder.append("alter trigger $name disable")
  }
}
