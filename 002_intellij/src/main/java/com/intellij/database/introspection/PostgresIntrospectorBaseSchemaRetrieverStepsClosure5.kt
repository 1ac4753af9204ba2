/*
 * Introspection step that runs the retriever's operator retrieval, at priority 50.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure5(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveOperators()
  }
  override fun priority(): Int {
    return 50
  }
}
