/*
 * Introspection step that runs index retrieval with priority 71, between enum labels at 61 and
 * rules at 81.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever

internal class PostgresIntrospectorMySchemaRetrieverStepsClosure3(private val retriever: MySchemaRetriever) : IntroStep {
  override fun perform() = retriever.retrieveIndices()
  override fun priority(): Int = 71
}
