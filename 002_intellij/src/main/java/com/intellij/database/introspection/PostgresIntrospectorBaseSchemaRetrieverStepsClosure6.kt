/*
 * Introspection step that runs the retriever's struct attribute retrieval, at priority 60.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure6(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveStructAttributes()
  }
  override fun priority(): Int {
    return 60
  }
}
