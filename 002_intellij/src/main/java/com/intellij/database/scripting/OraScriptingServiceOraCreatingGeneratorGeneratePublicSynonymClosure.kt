/*
 * Appends an already built public synonym statement text unchanged to the generator's builder.
 */
package com.intellij.database.scripting

internal class OraScriptingServiceOraCreatingGeneratorGeneratePublicSynonymClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val text: String
) : () -> Unit {
  override fun invoke() {
    generator.builder.append(text)
  }
}
