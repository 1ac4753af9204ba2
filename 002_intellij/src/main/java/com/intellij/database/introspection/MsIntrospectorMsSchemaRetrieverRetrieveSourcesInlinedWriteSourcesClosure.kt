/*
 * When run, applies source text rows to the schema inside a model modify call, using the
 * retriever's schema and modSchemaClass. Rows with object id 0 or a null text are skipped. Other
 * objects are found by object id among the major source-aware objects. Triggers are found by
 * parent table id and then by trigger id. Text is stored as original-kind CompositeText. Objects
 * that can't be found are skipped, so a trigger's text is only set if that trigger already exists
 * in the model.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModLikeMajorTable
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.mssql.MsModSourceAware
import com.intellij.database.model.mssql.MsModTrigger
import com.intellij.database.scripting.CompositeText

class MsIntrospectorMsSchemaRetrieverRetrieveSourcesInlinedWriteSourcesClosure(private val retriever: MsIntrospector.MsSchemaRetriever,
                                                                               private val sources: List<MsIntroQueries.OneSource>) : Runnable {

  override fun run() {
    retriever.model.modify(retriever.schema as BasicElement, retriever.introspector.modSchemaClass, object : ModelModifier<BasicSchema> {

      override fun perform(schema: BasicSchema) {
        val msSchema: MsModSchema = schema as MsModSchema

        sources.forEach { s ->
          if (s.object_id == 0L) return@forEach
          if (s.text == null) return@forEach

          if (!s.is_trigger) {
            val obj: MsModSourceAware? = msSchema.findMajorSourceAwareById(s.object_id)
            if (obj != null) obj.sourceText =
              (s.text as String).toCompositeText(CompositeText.Kind.ORIGINAL_TEXT) as CompositeText?
          } else {
            // For a trigger row, parent_id names the owning table, and object_id names the trigger
            // within that table.
            val tab: MsModLikeMajorTable? = msSchema.findLikeMajorTableById(s.parent_id)
            if (tab != null) {
              val triggger: MsModTrigger? = tab.triggers.getByObjectId(s.object_id) as MsModTrigger?
              if (triggger != null)
                triggger.sourceText =
                  (s.text as String).toCompositeText(CompositeText.Kind.ORIGINAL_TEXT) as CompositeText
            }
          }
        }
      }

    })
  }

}
