/*
 * Writes retrieved rule source text into rules already in the model, inside a single modification
 * of the retriever's schema that starts when run is called. Rules are only looked up, never
 * created, so a row whose owner or rule is missing changes nothing.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneRuleSource
import com.intellij.database.introspection.PostgresIntrospector.MySchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgres.PostgresModSchema
import com.intellij.database.scripting.CompositeText

internal class PostgresIntrospectorMySchemaRetrieverRetrieveRulesSourcesInlinedWriteSourcesClosure(
  private val retriever: MySchemaRetriever, private val rs: List<OneRuleSource>
) : Runnable {
  override fun run() {
    retriever.model.modify(
      retriever.schema,
      retriever.introspector.modSchemaClass,
      object : ModelModifier<BasicSchema> {
        override fun perform(schema: BasicSchema) {
          val pgSchema = schema as PostgresModSchema
          rs.forEach { r ->
            val stv = retriever.getTableOrView(pgSchema, r.table_kind, r.table_id)
            val rule = stv?.rules?.getByObjectId(r.rule_id)
            // For a found rule, source_text must be non-null or the !! throws; the text is stored
            // as original text.
            if (rule != null) rule.sourceText = r.source_text!!.toCompositeText(CompositeText.Kind.ORIGINAL_TEXT)
          }
        }
      }
    )
  }
}
