/*
 * Empties the schema's alias types and sets their checksum to zero.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessAliasTypesInlinedInSchemaClosure : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema = schema as MsModSchema
    msSchema.aliasTypes.clear()
    // A zero checksum is stored together with the cleared list.
    msSchema.setAliasTypesCheckSum(0)
  }
}
