/*
 * Applies retrieved table, view and column comments to an Oracle schema and stores the comments
 * hash. Every object it sets is remembered, and afterwards each table or view the retriever lists
 * for this session that was not set, and each such column, has its comment cleared.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneComment
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveCommentsInlinedInSchemaClosure2(private val retriever: OraIntrospector.OraSchemaRetriever, private val hash: Long, private val comments: List<OneComment>) :
  ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    // Fragment mode stores -1 instead of the computed hash.
    schema.setCommentsHash(if (retriever.mode == IntrospectionMode.FRAGMENT) -1 else hash)
    val touched = HashSet<Any>()
    for (c in comments) {
      val table = schema.findTableOrViewByName(c.table_name) ?: continue
      // A row without a column name carries the comment of the table or view itself.
      if (c.column_name == null) {
        table.comment = c.comments
        touched.add(table)
      }
      else {
        val column = table.columns[c.column_name]
        if (column != null) {
          column.comment = c.comments
          touched.add(column)
        }
      }
    }

    // clear comments of tables and columns that were not reported
    for (t in retriever.seanceRelatedTablesAndViews(schema)) {
      @Suppress("DEPRECATION")
      if (!touched.contains(t)) {
        t.setComment(null)
      }

      for (column in t.columns) {
        if (!touched.contains(column)) {
          column.setComment(null)
        }
      }
    }
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
