/*
 * Introspection step that runs trigger retrieval with priority 82, between rules at 81 and rule
 * sources at 101.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever

internal class PostgresIntrospectorMySchemaRetrieverStepsClosure5(private val retriever: MySchemaRetriever) : IntroStep {
  override fun perform() = retriever.retrieveTriggers()
  override fun priority(): Int = 82
}
