/*
 * Introspection step that runs the retriever's view source retrieval, at priority 100.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure10(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveViewSources()
  }
  override fun priority(): Int {
    return 100
  }
}
