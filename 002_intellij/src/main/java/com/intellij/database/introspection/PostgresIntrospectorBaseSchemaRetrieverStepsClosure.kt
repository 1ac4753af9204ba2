/*
 * Introspection step that runs the retriever's data type retrieval, at priority 10.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveDataTypes()
  }
  override fun priority(): Int {
    return 10
  }
}
