/*
 * Introspects Amazon Redshift by reusing the PostgreSQL-family base introspector. It supplies the
 * Redshift query set and, through createSchemaRetriever, a schema retriever whose processTable and
 * processColumn hooks copy Redshift-only query fields onto model tables and columns. Objects that
 * are not Redshift tables or table columns pass through these hooks unchanged.
 */
package com.intellij.database.introspection

import com.intellij.database.model.PerObjectVersion
import com.intellij.database.model.postgresbase.PostgresBaseModLikeColumn
import com.intellij.database.model.postgresbase.PostgresBaseModLikeStoredTable
import com.intellij.database.model.postgresbase.PostgresBaseSchema
import com.intellij.database.model.properties.RedshiftTableBackupMode
import com.intellij.database.model.properties.RedshiftTableDistStyle
import com.intellij.database.model.redshift.RedshiftModDatabase
import com.intellij.database.model.redshift.RedshiftModModel
import com.intellij.database.model.redshift.RedshiftModRoot
import com.intellij.database.model.redshift.RedshiftModSchema
import com.intellij.database.model.redshift.RedshiftModTable
import com.intellij.database.model.redshift.RedshiftModTableColumn
import org.jetbrains.dekaf.Redshift
import org.jetbrains.dekaf.core.DBTransaction
import org.jetbrains.dekaf.sql.Scriptum

/**
 * Native Amazon Redshift introspector: the pg_catalog part shared with PostgreSQL, plus the distribution style and
 * backup mode of tables and the encoding, distribution key and sort key order of their columns.
 */
class RedshiftIntrospector : PostgresIntrospectorBase(Redshift.RDBMS, RedshiftModModel::class.java, RedshiftModRoot::class.java,
                                                      RedshiftModDatabase::class.java, RedshiftModSchema::class.java) {

  object VERSION : PerObjectVersion()

  /**
   * Returns the companion's lazily built queries, so every instance shares one parsed set.
   */
  override val queries: PostgresIntroQueries get() = QUERIES

  /**
   * The base introspector calls this factory, so each schema is read with the Redshift hooks
   * below.
   */
  override fun createSchemaRetriever(tran: DBTransaction, schema: PostgresBaseSchema): SchemaRetriever<*> = RedshiftSchemaRetriever(tran, schema)

  inner class RedshiftSchemaRetriever(tran: DBTransaction, schema: PostgresBaseSchema) : SchemaRetriever<RedshiftModSchema>(tran, schema) {
    override fun processTable(table: PostgresBaseModLikeStoredTable, t: PostgresIntroQueries.OneTable) {
      // Other stored-table kinds skip the Redshift fields without error.
      if (table !is RedshiftModTable) return
      // Both values are converted from the query's raw text by the property types' own of
      // functions.
      table.setDistStyle(RedshiftTableDistStyle.of(t.dist_style))
      table.setBackupMode(RedshiftTableBackupMode.of(t.bckp))
    }

    override fun processColumn(column: PostgresBaseModLikeColumn, c: PostgresIntroQueries.OneColumn) {
      // Only Redshift table columns get encoding, distribution key and sort key order; other
      // columns are left as they are.
      if (column !is RedshiftModTableColumn) return
      column.setEncoding(c.encoding)
      column.setDistKey(c.distkey)
      column.setSortKeyOrder(c.sortkeyord)
    }
  }

  /**
   * Kotlin's lazy is synchronized by default, so the query file is parsed once even when first
   * accessed from several threads.
   */
  companion object {
    /** The queries of RedshiftIntrospector.sql (the row classes are PostgreSQL's), read once. */
    val QUERIES: PostgresIntroQueries by lazy { PostgresIntroQueries(Scriptum.of(RedshiftIntrospector::class.java)) }
  }
}
