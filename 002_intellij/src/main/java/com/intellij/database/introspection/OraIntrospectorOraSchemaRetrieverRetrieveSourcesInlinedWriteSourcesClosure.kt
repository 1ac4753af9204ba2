/*
 * Writes fetched source texts into the Oracle schema model. There are up to four separate
 * model.modify passes, and each one is skipped when its collection is empty. The passes cover view
 * texts, trigger bodies, program text assembled from per-line rows, and entries whose text is
 * cleared and flagged. Every pass modifies retriever.schema as owner.modSchemaClass and casts the
 * element to OraModSchema. Any view, table, trigger or program that cannot be found by name is
 * skipped without error.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneObfuscatedSrc
import com.intellij.database.introspection.OraIntroQueries.OneSrcLine
import com.intellij.database.introspection.OraIntroQueries.OneTriggerSource
import com.intellij.database.introspection.OraIntroQueries.OneViewSource
import com.intellij.database.introspection.OraIntrospector.OraSchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModSourceAware
import com.intellij.database.model.oracle.OraModTrigger
import com.intellij.database.model.oracle.OraModView
import com.intellij.database.scripting.CompositeText
import com.intellij.database.scripting.SimpleCompositeText

class OraIntrospectorOraSchemaRetrieverRetrieveSourcesInlinedWriteSourcesClosure(
  private val retriever: OraSchemaRetriever,
  private val viewBodies: Collection<OneViewSource>,
  private val triggerBodies: Collection<OneTriggerSource>,
  private val programLines: Collection<OneSrcLine>,
  private val obfuscations: Collection<OneObfuscatedSrc>,
) : Runnable {

  override fun run() {
    if (viewBodies.isNotEmpty())
      retriever.model.modify(retriever.schema, retriever.owner.modSchemaClass, object : ModelModifier<BasicSchema> {
        override fun perform(element: BasicSchema) {
          val schema = element as OraModSchema
          for (v in viewBodies) {
            // A name is looked up among plain views first and then among materialized views, so a
            // plain view wins if both hold the same name.
            val view: BasicModSourceAware = schema.views.get(v.view_name) ?: schema.matViews.get(v.view_name) ?: continue
            applyViewSources(view, v.text)
          }
        }
      })
    if (triggerBodies.isNotEmpty())
      retriever.model.modify(retriever.schema, retriever.owner.modSchemaClass, object : ModelModifier<BasicSchema> {
        override fun perform(element : BasicSchema) {
          val schema = element as OraModSchema
          for (trig in triggerBodies) {
            val tableName = trig.table_name
            val table = schema.findTableOrViewByName(tableName) ?: continue
            val trigger = table.triggers.get(trig.trigger_name) ?: continue
            val text = trig.trigger_body
            // A null trigger_body is not skipped: it clears the trigger's source text by setting
            // it to null.
            trigger.setSourceText(if (text != null) SimpleCompositeText(text, CompositeText.Kind.ORIGINAL_TEXT) else null)
          }
        }
      })
    if (programLines.isNotEmpty()) {
      // These grouping variables live outside the modifier so the loop below can update them
      // across rows. Because they start empty, the first row normally fails the comparison and
      // triggers an applySources call with empty type, name and text.
      var theType = ""
      var theName = ""
      val buf = StringBuilder()
      retriever.model.modify(retriever.schema, retriever.owner.modSchemaClass, object : ModelModifier<BasicSchema> {
        override fun perform(element: BasicSchema) {
          val schema = element as OraModSchema
          // lines of one source come in a row; flush the collected text whenever type or name changes
          for (line in programLines) {
            // Rows must arrive grouped by type and name. For example, (PROCEDURE,P,"a"),
            // (PROCEDURE,P,"b"), (FUNCTION,F,"c") produces an empty flush first, then "ab" for P
            // when F arrives, and finally "c" at the end. If the groups were interleaved, one
            // object would receive several partial calls.
            val theSame = theType == line.type && theName == line.name
            if (!theSame) {
              schema.applySources(theType, theName, buf.toString())
              theType = line.type
              theName = line.name
              // The buffer is reset after each flush so that the next object's text does not
              // include the previous one's lines.
              buf.delete(0, buf.length)
            }
            buf.append(line.text)
          }
          // The last group never meets a change of type or name, so it has to be flushed here
          // after the loop.
          schema.applySources(theType, theName, buf.toString())
        }
      })
    }
    if (obfuscations.isNotEmpty())
      retriever.model.modify(retriever.schema, retriever.owner.modSchemaClass, object : ModelModifier<BasicSchema> {
        override fun perform(element: BasicSchema) {
          val schema = element as OraModSchema
          for (src in obfuscations) {
            var model: OraModSourceAware? = null
            // Any type not listed here leaves model null. Both body kinds resolve through the
            // owner's bodies?.get(), so a missing type or package, or a missing body, also leaves
            // it null.
            when (src.type) {
              "FUNCTION" -> model = schema.routines.get(src.name)
              "TYPE BODY" -> model = schema.objectTypes.get(src.name)?.bodies?.get()
              "PACKAGE" -> model = schema.packages.get(src.name)
              "TYPE" -> model = schema.objectTypes.get(src.name)
              "PACKAGE BODY" -> model = schema.packages.get(src.name)?.bodies?.get()
              "PROCEDURE" -> model = schema.routines.get(src.name)
            }
            // The safe calls skip unresolved objects; resolved ones lose their source text and get
            // the flag set.
            model?.setSourceText(null)
            model?.setObfuscated(true)
          }
        }
      })
  }
}
