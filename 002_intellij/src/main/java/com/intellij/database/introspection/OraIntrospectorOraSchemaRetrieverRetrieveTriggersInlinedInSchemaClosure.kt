/*
 * Renews triggers on tables or views found by name and sets their events, turn, timestamps and,
 * for table triggers, their condition. Results also flow into shared outputs. The AtomicReference
 * records whether any trigger has update columns, and the table set gathers the affected tables.
 * Each renewed trigger is also added to owner.affectedDepObjects.
 */
package com.intellij.database.introspection

import com.intellij.openapi.util.text.StringUtil
import com.intellij.database.introspection.OraIntroQueries.OneTrigger
import com.intellij.database.introspection.OraIntrospector.OraSchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModLikeTable
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModTableTrigger
import com.intellij.database.model.oracle.OraModTrigger
import java.util.concurrent.atomic.AtomicReference

class OraIntrospectorOraSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure(
  private val owner : OraSchemaRetriever,
  private val ts: List<OneTrigger>,
  private val alsoRetrieveUpdateColumns : AtomicReference<Boolean?>,
  private val tables : HashSet<OraModLikeTable>,
) : ModelModifier<BasicSchema> {

  override fun perform(element: BasicSchema) {
    val schema = element as OraModSchema
    for (trig in ts) {
      val tableName = trig.table_name
      // A trigger whose table or view is not in the schema is skipped and does not affect the
      // shared outputs.
      val table = schema.findTableOrViewByName(tableName) ?: continue
      val trigger = table.triggers.renew(trig.trigger_id, trig.trigger_name)
      trigger.setEvents(TrigEvent.of(trig.events))
      trigger.turn = owner.trigTurnOf(trig.turn)
      trigger.setCreatedAndModifiedTimestamps(trig.created_timestamp, trig.modified_timestamp)
      if (trigger is OraModTableTrigger) {
        // With true as the second argument, a blank or whitespace-only condition becomes null.
        trigger.condition = StringUtil.nullize(trig.condition, true)
      }
      // A null value counts as false and results are OR-ed. For example, starting from null, then
      // false, then true gives false, then false, then true, and the value stays true.
      alsoRetrieveUpdateColumns.set((alsoRetrieveUpdateColumns.get() ?: false) or trig.has_on_update_columns)
      tables.add(table)
      owner.affectedDepObjects.add(trigger)
    }
  }
}
