/*
 * Introspection step that runs the retriever's table retrieval, at priority 20.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure2(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveTables()
  }
  override fun priority(): Int {
    return 20
  }
}
