/*
 * Introspection step that runs the retriever's constraint retrieval, at priority 80.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure8(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveConstraints()
  }
  override fun priority(): Int {
    return 80
  }
}
