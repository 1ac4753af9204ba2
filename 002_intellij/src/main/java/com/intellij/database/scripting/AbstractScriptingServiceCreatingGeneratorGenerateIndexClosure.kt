/*
 * Builds one CREATE INDEX statement from a keyword, column list and condition the caller has
 * already formatted, naming the index and table in the generator's current scope.
 */
package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicIndex

/**
 * CREATE [UNIQUE] INDEX name ON table (columns), with the partial index condition when there is one.
 */
internal class AbstractScriptingServiceCreatingGeneratorGenerateIndexClosure(
  private val generator: AbstractScriptingService<*, *, *>.CreatingGenerator,
  private val word: String,
  private val index: BasicIndex,
  private val columns: CharSequence,
  private val condition: String?
) : () -> Unit {
  override fun invoke() {
    // The index name is written only when the service's useName says so; otherwise name is null.
    val name = if (with(generator.service) { index.useName }) generator.currentScopeName(index) else null
    // Falls back to the stored table name when the index has no table object.
    val table = index.table?.let { generator.currentScopeName(it) } ?: index.tableName
    generator.builder.append(phrase("create", word, generator.ifNotExists(index.kind), name, "on", table, "($columns)"))
    // The condition goes on an indented line under the statement.
    if (condition != null) generator.builder.indent { generator.builder.append("where $condition") }
  }

}
