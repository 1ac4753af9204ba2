/*
 * Supplies the table footer text by returning the generator's current scope name for the given
 * table.
 */
package com.intellij.database.scripting

import com.intellij.database.model.postgres.PostgresTable

internal class PostgresScriptingServicePgCreatingGeneratorMakeTableHeaderFooterFooterClosure(private val generator: PostgresScriptingService.PgCreatingGenerator) : (PostgresTable) -> String {
  override fun invoke(table: PostgresTable): String = generator.currentScopeName(table)
}
