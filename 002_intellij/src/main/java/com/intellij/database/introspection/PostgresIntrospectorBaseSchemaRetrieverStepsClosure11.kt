/*
 * Introspection step that runs the retriever's function source retrieval, at priority 110.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure11(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveFunSources()
  }
  override fun priority(): Int {
    return 110
  }
}
