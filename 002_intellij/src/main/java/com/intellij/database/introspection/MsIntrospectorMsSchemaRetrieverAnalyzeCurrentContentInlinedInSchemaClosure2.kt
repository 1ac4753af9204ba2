/*
 * Passes the schema, cast to MsModSchema, and the long set existentIndicesCombies to the
 * retriever's removeUnexistentIndices when applied as a model edit.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModSchema

import gnu.trove.TLongHashSet

internal class MsIntrospectorMsSchemaRetrieverAnalyzeCurrentContentInlinedInSchemaClosure2(private val retriever: MsIntrospector.MsSchemaRetriever,
                                                                                           private val existentIndicesCombies: TLongHashSet) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    // Unlike the object-id variant, the set here holds longs rather than ints.
    val msSchema = schema as MsModSchema
    retriever.removeUnexistentIndices(msSchema, existentIndicesCombies)
  }
}
