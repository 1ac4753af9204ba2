/*
 * Writes a view definition as one header phrase, made of the create-or-replace prefix for the view
 * kind, "view", the name and "as", followed by the view's source fragment.
 */
package com.intellij.database.scripting

import com.intellij.database.model.oracle.OraView

internal class OraScriptingServiceOraCreatingGeneratorGenerateViewClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val view: OraView,
  private val name: String,
  private val sourceText: CompositeText.Fragment
) : () -> Unit {
  override fun invoke() {
    generator.builder.phrase(
      generator.createOrReplace(view.kind),
      "view",
      name,
      "as"
    )
    generator.builder.append(sourceText)
  }
}
