/*
 * Writes source texts into a Sybase schema as a Runnable that hands a lambda to the retriever's
 * inSchema. Each text row is resolved by kind and ids to a trigger, view, function or procedure,
 * and its text is stored as original composite text.
 */
package com.intellij.database.introspection

import com.intellij.database.model.basic.BasicModSourceAware
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.families.ModNamingIdentifyingFamily
import com.intellij.database.model.sybase.SybaseModLikeTable
import com.intellij.database.model.sybase.SybaseModProcedure
import com.intellij.database.model.sybase.SybaseModProcedureGroup
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTrigger
import com.intellij.database.scripting.CompositeText

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveSourcesInlinedWriteSourcesClosure(private val retriever: SybaseIntrospector.SybaseSchemaRetriever,
                                                                                    private val ts: Iterable<SrcText>
) : Runnable {
  override fun run() {
    retriever.inSchema { be: BasicSchema ->
      val schema = be as SybaseModSchema
      for (t in ts) {
        val majorKind = t.major_kind
        val majorId = t.major_id
        val minorId = t.minor_id
        var elt: BasicModSourceAware? = null
        // The trigger check comes first, so a row with minor kind 'G' goes here whatever its major
        // kind; majorKind then chooses between table and view.
        if (t.minor_kind == 'G') {
          val e: SybaseModLikeTable? = schema.findTableOrView(majorKind, majorId)
          val ti: ModNamingIdentifyingFamily<*>? = e?.triggers
          elt = ti?.getByObjectId(minorId) as SybaseModTrigger?
        }
        else if (majorKind == 'V') {
          elt = schema.views.getByObjectId(majorId) as BasicModSourceAware?
        }
        else if (majorKind == 'F') {
          elt = schema.functions.getByObjectId(majorId) as BasicModSourceAware?
        }
        else if (majorKind == 'P') {
          // Procedures are found inside the group by natural position, with minorId converted to
          // short.
          val prg = schema.procedureGroups.getByObjectId(majorId) as SybaseModProcedureGroup?
          val pr = prg?.procedures
          elt = if (prg != null && pr != null) {
            pr.getByNaturalPosition(minorId.toShort()) as SybaseModProcedure?
          } else null
        }
        val text = t.text
        // Rows of any other kind, or whose object is missing, leave elt null and are skipped. A
        // null text clears the source text of an element that was found.
        elt?.setSourceText(if (text == null) null else text.toCompositeText(CompositeText.Kind.ORIGINAL_TEXT))
      }
    }
  }
}
