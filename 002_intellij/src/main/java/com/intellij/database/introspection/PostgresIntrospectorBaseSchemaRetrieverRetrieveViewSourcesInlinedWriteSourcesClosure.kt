/*
 * Runnable that writes fetched view sources into the model inside a single modify call on the
 * retriever's schema. For each source, it finds the table or view by kind and id and hands the
 * text to processViewSource.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModSchema

class PostgresIntrospectorBaseSchemaRetrieverRetrieveViewSourcesInlinedWriteSourcesClosure(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>, val viewSources: List<PostgresIntroQueries.OneViewSource>) : Runnable {
  override fun run() {

    retriever.model.modify(retriever.schema, retriever.introspector.modSchemaClass,
        object : ModelModifier<BasicSchema> {
          override fun perform(schema: BasicSchema) {
            for (vs in viewSources) {
              // The cast requires the modifier to receive a PostgresBaseModSchema, since any other
              // BasicSchema would throw a ClassCastException here.
              val view = retriever.getTableOrView(schema as PostgresBaseModSchema, vs.view_kind, vs.view_id)
              val sourceText = vs.source_text
              retriever.processViewSource(view, sourceText)
            }
          }
        })
  }
}
