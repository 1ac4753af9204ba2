package com.intellij.database.scripting

import com.intellij.database.model.basic.BasicIndex
import com.intellij.database.model.basic.BasicKey
import java.util.concurrent.atomic.AtomicReference

/**
 * A SQLite key: its columns are scripted through the key's underlying index when there is one (so
 * their collations and directions stay), and a single auto-increment column adds AUTOINCREMENT.
 */
internal class SqliteScriptingServiceSqliteCreatingGeneratorGenerateKeyClosure2(
  val generator: SqliteScriptingService.SqliteCreatingGenerator,
  private val key: BasicKey,
  private val word: String,
  val index: AtomicReference<BasicIndex?>
) : () -> Unit {
  override fun invoke() {
    // With an underlying index, each column is written through the index closure; without one, the
    // service's scr joins the plain names.
    val columns =
      if (index.get() != null) key.colNames.joinToString(transform = SqliteScriptingServiceSqliteCreatingGeneratorGenerateKeyColumnsClosure2x1(this))
      else with(generator.service) { key.colNames.scr }
    // The leading space lets the keyword be appended straight after the word or the column list.
    val autoInc = if (generator.shouldAddAutoIncToKey(key)) " autoincrement" else ""
    // Inside a column only the word is written, since the column is implied. A table-level key
    // lists its columns, e.g. word "primary key" and column id give "primary key (id
    // autoincrement)".
    generator.writeConstraint(key) { inColumn -> if (inColumn) "$word$autoInc" else "$word ($columns$autoInc)" }
  }
}
