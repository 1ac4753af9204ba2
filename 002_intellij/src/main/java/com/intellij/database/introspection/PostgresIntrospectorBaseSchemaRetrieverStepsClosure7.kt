/*
 * Introspection step that runs the retriever's table column retrieval, at priority 70.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure7(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.retrieveTableColumns()
  }
  override fun priority(): Int {
    return 70
  }
}
