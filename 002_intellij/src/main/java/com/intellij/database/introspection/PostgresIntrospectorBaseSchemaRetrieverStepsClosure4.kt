/*
 * Introspection step that runs the retriever's routine retrieval, at priority 40.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure4(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveRoutines()
  }
  override fun priority(): Int {
    return 40
  }
}
