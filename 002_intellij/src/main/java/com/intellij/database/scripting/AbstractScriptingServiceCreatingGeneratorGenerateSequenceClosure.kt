/*
 * Writes a sequence's CREATE statement from a name and parameter strings the caller has already
 * formatted.
 */
package com.intellij.database.scripting

/**
 * CREATE SEQUENCE with one indented line per parameter.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateSequenceClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val name: String,
  private val parameters: List<String>
) : () -> Unit {
  override fun invoke() {
    generator.builder.append("create sequence $name")
    // The parameters keep their list order; an empty list leaves only the header line.
    generator.builder.indent {
      parameters.forEach { generator.builder.append(it) }
    }
  }
}
