/*
 * Writes a materialized view definition. The header is built from the view kind's
 * create-or-replace prefix, the keyword and the name. An indented block then holds the prebuilt
 * marker, if any, and the refresh specification, followed by "as" and the source fragment.
 */
package com.intellij.database.scripting

import com.intellij.database.model.oracle.OraMatView

internal class OraScriptingServiceOraCreatingGeneratorGenerateMatViewClosure(
  private val generator: OraScriptingService.OraCreatingGenerator,
  private val view: OraMatView,
  private val name: String,
  private val sourceText: CompositeText.Fragment
) : () -> Unit {
  override fun invoke() {
    generator.builder.phrase(
      generator.createOrReplace(view.kind),
      "materialized view",
      name,
    )
    generator.builder.indent {
      // The prebuilt line must come before the refresh specification, because both are appended in
      // order to the same indented block.
      if (view.isPrebuilt) {
        generator.builder.append("on prebuilt table")
      }
      generator.builder.append(view.refreshSpecification)
    }
    generator.builder.append("as")
    generator.builder.append(sourceText)
  }
}
