/*
 * Writes introspected routine source text into the model. run opens a modification of the
 * retriever's schema and, for each source row, updates the routine with the same object id. Rows
 * with no source text or no matching routine are skipped, so those routines keep their previous
 * text and definitions.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneFunctionSource
import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModRoutine
import com.intellij.database.model.postgresbase.PostgresBaseModSchema
import com.intellij.database.scripting.CompositeText
import com.intellij.openapi.util.text.StringUtil

class PostgresIntrospectorBaseSchemaRetrieverRetrieveFunSourcesInlinedWriteSourcesClosure(
  private val retriever: SchemaRetriever<*>,
  private val funSources: List<OneFunctionSource>
) : Runnable {
  override fun run() {
    retriever.model.modify(retriever.schema, retriever.introspector.modSchemaClass,
                           object : ModelModifier<BasicSchema> {
                             override fun perform(element: BasicSchema) {
                               val schema = element as PostgresBaseModSchema
                               for (fs in funSources) {
                                 // A null source text skips the whole row, so the argument and
                                 // result definitions are also left unchanged.
                                 val sourceText = fs.source_text ?: continue

                                 val function: PostgresBaseModRoutine = schema.routines.getByObjectId(fs.id) ?: continue

                                 // Passing true to nullize turns blank or whitespace-only
                                 // definitions into null, so "  " is stored as null rather than as
                                 // spaces.
                                 function.argumentsDefinition = StringUtil.nullize(fs.arguments_def, true)
                                 function.resultsDefinition = StringUtil.nullize(fs.result_def, true)
                                 function.setSourceText(
                                   sourceText.toCompositeText(
                                     CompositeText.Kind.ORIGINAL_TEXT
                                   )
                                 )
                               }
                             }
                           })
  }
}
