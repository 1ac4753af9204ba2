/*
 * Introspection step that runs rule retrieval with priority 81, one below triggers at 82.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever

internal class PostgresIntrospectorMySchemaRetrieverStepsClosure4(private val retriever: MySchemaRetriever) : IntroStep {
  override fun perform() = retriever.retrieveRules()
  override fun priority(): Int = 81
}
