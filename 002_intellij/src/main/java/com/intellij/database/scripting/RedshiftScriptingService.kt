/*
 * Generates Redshift creation scripts by reusing the Postgres-base scripting service and adjusting
 * its output. init installs Redshift naming after the base setup. The factory method returns a
 * creating generator that replaces table footers with backup, diststyle and sortkey clauses. It
 * also appends encode and distkey markers to each column definition the base generator produces.
 */
package com.intellij.database.scripting

import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.basic.BasicColumn
import com.intellij.database.model.basic.BasicTable
import com.intellij.database.model.properties.RedshiftTableBackupMode
import com.intellij.database.model.properties.RedshiftTableDistStyle
import com.intellij.database.model.postgresbase.PostgresBaseRoutine
import com.intellij.database.model.redshift.RedshiftDatabase
import com.intellij.database.model.redshift.RedshiftModel
import com.intellij.database.model.redshift.RedshiftSchema
import com.intellij.database.model.redshift.RedshiftTable
import com.intellij.database.model.redshift.RedshiftTableColumn
import com.intellij.database.model.redshift.hasInterleavedSortKey
import com.intellij.database.model.redshift.isDefaultEncoding

class RedshiftScriptingService(model: RedshiftModel, database: RedshiftDatabase)
  : PostgresBaseScriptingService<RedshiftModel, RedshiftDatabase, RedshiftSchema>(model, database) {

  object VERSION : PerObjectVersion()

  override fun createCreatingGenerator(task: ScriptingTask): CodeGenerator = RedshiftCreatingGenerator(task)

  override fun init() {
    super.init()
    /**
     * Assigned after super.init() so it takes the place of any naming set during the base setup.
     */
    naming = RedshiftNamingService
  }

  private inner class RedshiftCreatingGenerator(task: ScriptingTask)
    : PgBaseCreatingGenerator(task) {

    /**
     * Lower-cased enum name, or null when the routine has no volatility kind.
     */
    override fun getVolatilityKind(f: PostgresBaseRoutine): String? = f.volatilityKind?.name?.toLowerCase()

    private fun tableFooter(table: BasicTable) = buildString {
      // Tables that are not Redshift tables yield an empty footer.
      if (table is RedshiftTable) {
        // Only values that differ from the defaults ON and EVEN are written.
        if (table.backupMode != RedshiftTableBackupMode.ON) {
          append("backup no\n")
        }
        if (table.distStyle != RedshiftTableDistStyle.EVEN) {
          append("diststyle ${table.distStyle.name.toLowerCase()}\n")
        }

        // Columns with a nonzero sort key order form the key, ordered by absolute value; orders -2
        // and 1 list the 1 column first.
        val columns: List<RedshiftTableColumn> = table
          .columns
          .filter { it.sortKeyOrder != 0 }
          .sortedBy { Math.abs(it.sortKeyOrder) }

        // With no sort key columns, the footer holds only the backup and diststyle lines, or
        // nothing at all.
        if (columns.isEmpty()) {
          return@buildString
        }
        if (table.hasInterleavedSortKey()) {
          append("interleaved ")
        }
        append("sortkey(")
        columns.forEachIndexed { idx, col ->
          if (idx != 0) {
            append(", ")
          }
          append(col.name)
        }
        append(")\n")
      }
    }

    override fun makeTableHeaderFooter(table: BasicTable): HeaderFooter {
      val baseHeaderFooter = super.makeTableHeaderFooter(table)
      // Keeps the base header but drops the base footer in favour of the Redshift one.
      return HeaderFooter(baseHeaderFooter.header, tableFooter(table))
    }

    override fun makeColumnDefinition(column: BasicColumn): String? {
      return super.makeColumnDefinition(column)?.let { def ->
        val postgresColumn = column as? RedshiftTableColumn ?: return@let def
        val properties = buildString {
          if (!postgresColumn.isDefaultEncoding) {
            append(" encode ${postgresColumn.encoding}")
          }
          if (postgresColumn.isDistKey) {
            append(" distkey")
          }
        }
        // For example, a base definition "id int" with non-default encoding X and a dist key
        // becomes "id int encode X distkey".
        def + properties
      }
    }
  }
}
