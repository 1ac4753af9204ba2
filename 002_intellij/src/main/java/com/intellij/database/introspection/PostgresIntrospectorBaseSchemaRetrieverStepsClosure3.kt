/*
 * Introspection step that has the retriever obtain its used types, at priority 30.
 */
package com.intellij.database.introspection

class PostgresIntrospectorBaseSchemaRetrieverStepsClosure3(val retriever: PostgresIntrospectorBase.SchemaRetriever<*>) : IntroStep {
  override fun perform() {
    retriever.obtainUsedTypes()
  }
  override fun priority(): Int {
    return 30
  }
}
