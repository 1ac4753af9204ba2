/*
 * Assigns introspected comments to tables, views and their columns in a schema. Rows are grouped
 * by table id, and the table or view is looked up once per group. Groups whose owner the retriever
 * cannot find are skipped.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneDescription
import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModSchema

class PostgresIntrospectorBaseSchemaRetrieverRetrieveDescriptionsInlinedInSchemaClosure<MS : PostgresBaseModSchema>(
  private val retriever: SchemaRetriever<MS>,
  private val ds: List<OneDescription>
) : ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as PostgresBaseModSchema
    val groups =
      ds.groupBy {
        it.table_id
      }

    for ((tableId, descriptions) in groups) {
      // The first row's kind stands for the whole group, since rows are grouped by table id only.
      val kind = descriptions.first().table_kind

      @Suppress("UNCHECKED_CAST")
      val table = retriever.getTableOrView(schema as MS, kind, tableId) ?: continue
      for (d in descriptions) {
        // Position 0 holds the table's own comment, and positive values are column natural
        // positions. Negative positions are ignored, as are columns that are not found.
        if (d.column_position == 0.toShort()) {
          table.comment = d.description
        } else if (d.column_position > 0) {
          val column = table.columns.getByNaturalPosition(d.column_position)
          if (column != null) {
            column.comment = d.description
          }
        }
      }
    }
  }


}
