/*
 * Appends a synonym's ready-made statement text, unchanged, to the generator's builder.
 */
package com.intellij.database.scripting

internal class AbstractScriptingServiceCreatingGeneratorGenerateSynonymClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val text: String
) : () -> Unit {
  override fun invoke() {
    generator.builder.append(text)
  }
}
