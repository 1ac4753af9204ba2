/*
 * Appends a COMMENT ON statement for an object whose kind word, name and comment text all arrive
 * preformatted.
 */
package com.intellij.database.scripting

internal class AbstractScriptingServiceCreatingGeneratorGenerateTableCommentClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val word: String,
  private val name: String,
  private val comment: String
) : () -> Unit {
  override fun invoke() {
    generator.builder.append("comment on $word $name is $comment")
  }
}
