/*
 * Empties the schema's table types and sets their checksum to zero.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessTableTypesInlinedInSchemaClosure : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    msSchema.tableTypes.clear()
    msSchema.setTableTypesCheckSum(0)
  }
}
