/*
 * Writes a source-aware object as the create-or-replace prefix for its kind, followed directly by
 * its source fragment.
 */
package com.intellij.database.scripting

import com.intellij.database.model.oracle.OraSourceAware

internal class OraScriptingServiceOraCreatingGeneratorGenerateSimpleSourceAwareObjectClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val obj: OraSourceAware,
  private val sourceText: CompositeText.Fragment
) : () -> Unit {
  override fun invoke() {
    // The prefix ends in a space and is appended with eoln = false, so the source fragment can
    // continue the same line.
    generator.builder.append(StringBuilder().append(generator.createOrReplace(obj.kind)).append(" ").toString(), eoln = false)
    generator.builder.append(sourceText)
  }
}
