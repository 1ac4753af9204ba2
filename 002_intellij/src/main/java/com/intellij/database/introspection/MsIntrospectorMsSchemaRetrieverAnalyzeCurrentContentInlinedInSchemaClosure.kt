/*
 * Passes the schema, cast to MsModSchema, and the int set existentObjectIds to the retriever's
 * removeUnexistentSchemaObjects when applied as a model edit.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema

import gnu.trove.TIntHashSet

internal class MsIntrospectorMsSchemaRetrieverAnalyzeCurrentContentInlinedInSchemaClosure(private val retriever: MsIntrospector.MsSchemaRetriever,
                                                                                          private val existentObjectIds: TIntHashSet) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    // The cast throws ClassCastException for any schema that is not an MsModSchema.
    val msSchema = schema as MsModSchema
    retriever.removeUnexistentSchemaObjects(msSchema, existentObjectIds)
  }
}
