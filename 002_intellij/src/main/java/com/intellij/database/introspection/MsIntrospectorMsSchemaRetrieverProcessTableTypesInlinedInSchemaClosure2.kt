/*
 * Brings the schema's table types in line with the given rows, keeping the ones renewed from a row
 * and removing the rest, then sorting the list.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessTableTypesInlinedInSchemaClosure2(private val tableTypeRows: List<MsIntroQueries.OneTableType>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    // Marks every existing table type as pending, so any type that no row renews is removed
    // afterwards.
    msSchema.tableTypes.markChildrenAsSyncPending()
    for (tt in tableTypeRows) {
      val tableType = renewType(msSchema.tableTypes, tt.type_id, tt.name)
      // The row's int object_id is widened to the long the model stores.
      tableType.setObjectId(tt.object_id.toLong())
      tableType.setCreatedAndModifiedTimestamps(tt.create_date, tt.modify_date)
    }
    // Removes only the table types still pending, which are those absent from tableTypeRows.
    msSchema.tableTypes.removeSyncPendingChildren()
    msSchema.tableTypes.sort()
  }
}
