/*
 * Introspection step that runs the retriever's description retrieval, at priority 90.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure9(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveDescriptions()
  }
  override fun priority(): Int {
    return 90
  }
}
