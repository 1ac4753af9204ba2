/*
 * Forwards each (old name, new name) pair given to accept to the retriever's handleTableRenaming
 * for the schema fixed at construction, so it can serve as a BiConsumer callback.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.postgresbase.PostgresBaseModSchema
import java.util.function.BiConsumer

internal class PostgresIntrospectorBaseSchemaRetrieverRenewTableOrViewClosure constructor(
  private val retriever: SchemaRetriever<*>,
  private val schema: PostgresBaseModSchema
) : BiConsumer<String, String> {
  override fun accept(o: String, n: String) {
    retriever.handleTableRenaming(schema, o, n)
  }
}
