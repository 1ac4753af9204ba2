/*
 * Refreshes the invalid status of Oracle schema objects by passing each of six object collections,
 * along with the shared invalids set of ids, to the retriever's updateInvalidStatus.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

import gnu.trove.TLongHashSet

class OraIntrospectorOraSchemaRetrieverRetrieveErrorsInlinedInSchemaClosure(private val retriever: OraIntrospector.OraSchemaRetriever,
                                                                            private val invalids: TLongHashSet) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    // This cast throws ClassCastException if the modifier is applied to a schema that is not an
    // OraModSchema.
    schema as OraModSchema
    retriever.updateInvalidStatus(schema.objectTypes, invalids)
    retriever.updateInvalidStatus(schema.packages, invalids)
    retriever.updateInvalidStatus(schema.routines, invalids)
    retriever.updateInvalidStatus(schema.tables, invalids)
    retriever.updateInvalidStatus(schema.views, invalids)
    retriever.updateInvalidStatus(schema.synonyms, invalids)
  }
}
