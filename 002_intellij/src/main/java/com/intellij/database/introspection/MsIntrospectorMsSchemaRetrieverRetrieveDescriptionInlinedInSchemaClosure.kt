/*
 * Copies description rows onto table-like objects and their columns. Item position 0 sets the
 * table's own comment, and any other position sets the comment of the column at that position.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModLikeTable
import com.intellij.database.model.mssql.MsModSchema

class MsIntrospectorMsSchemaRetrieverRetrieveDescriptionInlinedInSchemaClosure(private val ds: List<MsIntroQueries.OneDescription>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema: MsModSchema = schema as MsModSchema

    var table: MsModLikeTable? = null
    var objectId = 0

    ds.forEach { d ->
      if (objectId != d.object_id || table == null) {
        objectId = d.object_id
        table = msSchema.findLikeTableById(objectId)
        if (table == null) return@forEach
      }

      if (d.item_position.toInt() == 0) {
        table!!.comment = d.description
      } else {
        // A position that matches no column is ignored.
        table!!.columns.find { it.position == d.item_position }?.comment = d.description
      }
    }
  }

}
