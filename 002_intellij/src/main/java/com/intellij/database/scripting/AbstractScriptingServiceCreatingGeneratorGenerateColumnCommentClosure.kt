/*
 * Appends a COMMENT ON COLUMN statement for one column to the generator's script builder when
 * invoked.
 */
package com.intellij.database.scripting

internal class AbstractScriptingServiceCreatingGeneratorGenerateColumnCommentClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val tableName: String,
  private val columnName: String,
  private val comment: String
) : () -> Unit {
  override fun invoke() {
    // The table name, column name and comment go in verbatim; nothing here quotes them.
    generator.builder.append("comment on column $tableName.$columnName is $comment")
  }
}
