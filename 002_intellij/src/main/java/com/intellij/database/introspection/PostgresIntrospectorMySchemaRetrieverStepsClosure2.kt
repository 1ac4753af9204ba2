/*
 * Introspection step that runs enum label retrieval with priority 61, between sequences at 1 and
 * indices at 71.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever

internal class PostgresIntrospectorMySchemaRetrieverStepsClosure2(private val retriever: MySchemaRetriever) : IntroStep {
  override fun perform() = retriever.retrieveEnumLabels()
  override fun priority(): Int = 61
}
