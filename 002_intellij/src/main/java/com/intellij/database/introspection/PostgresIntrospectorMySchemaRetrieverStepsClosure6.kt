/*
 * Introspection step that runs rule source retrieval with priority 101, the highest of the six
 * step priorities shown.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever

internal class PostgresIntrospectorMySchemaRetrieverStepsClosure6(private val retriever: MySchemaRetriever) : IntroStep {
  override fun perform() = retriever.retrieveRulesSources()
  override fun priority(): Int = 101
}
