/*
 * Introspection step that runs sequence retrieval with priority 1, the lowest of the six step
 * priorities shown.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever

internal class PostgresIntrospectorMySchemaRetrieverStepsClosure(private val retriever: MySchemaRetriever) : IntroStep {
  override fun perform() = retriever.retrieveSequences()
  override fun priority(): Int = 1
}
