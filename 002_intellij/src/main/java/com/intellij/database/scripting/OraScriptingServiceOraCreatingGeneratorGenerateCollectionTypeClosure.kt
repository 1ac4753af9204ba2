/*
 * Appends an already built collection type definition text unchanged to the generator's builder.
 */
package com.intellij.database.scripting

internal class OraScriptingServiceOraCreatingGeneratorGenerateCollectionTypeClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val text: String
) : () -> Unit {
  override fun invoke() {
    generator.builder.append(text)
  }
}
