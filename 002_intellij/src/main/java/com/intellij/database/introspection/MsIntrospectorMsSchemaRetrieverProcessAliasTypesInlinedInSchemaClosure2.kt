/*
 * Brings the schema's alias types in line with the given rows, keeping the ones renewed from a row
 * and removing the rest, then sorting the list.
 */
package com.intellij.database.introspection

import com.intellij.database.model.DataType
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessAliasTypesInlinedInSchemaClosure2(private val aliasTypeRows: List<MsIntroQueries.OneAliasType>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    // Marks every existing alias type as pending, so any type that no row renews is removed at the
    // end.
    msSchema.aliasTypes.markChildrenAsSyncPending()
    for (at in aliasTypeRows) {
      // A row's type_id and name select the alias type that renewType brings back or creates.
      val aliasType = renewType(msSchema.aliasTypes, at.type_id, at.name)
      aliasType.setNotNull(!at.is_nullable)
      if (at.base_name != null) {
        // Length, precision and scale apply only when a base type name is present.
        val dt = makeDataType(at.base_name, at.max_length, at.precision, at.scale)
        aliasType.setDataType(dt)
      }
      else {
        aliasType.setDataType(DataType.UNKNOWN)
      }
    }
    // Removes only the alias types still pending, which are those absent from aliasTypeRows.
    msSchema.aliasTypes.removeSyncPendingChildren()
    msSchema.aliasTypes.sort()
  }
}
