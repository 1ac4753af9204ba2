/*
 * Refreshes triggers from trigger rows. Each row finds its table-like major table by table id,
 * renews the trigger by id and name, and decodes its event sets with unpackEvents. It then sets
 * the timing, the replication, disabled and encrypted flags, and the timestamps. Each touched
 * table's trigger container is sorted once at the end.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModLikeMajorTable
import com.intellij.database.model.mssql.MsModSchema
import com.intellij.database.model.mssql.MsModTrigger
import java.util.Date
import java.util.HashSet

class MsIntrospectorMsSchemaRetrieverRetrieveTriggersInlinedInSchemaClosure(private val ts: List<MsIntroQueries.OneTrigger>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val msSchema: MsModSchema = schema as MsModSchema

    val affectedTables: MutableSet<MsModLikeMajorTable?> = HashSet<MsModLikeMajorTable?>(ts.size)
    for (t in ts) {
      val tab: MsModLikeMajorTable? = msSchema.findLikeMajorTableById(t.table_id)
      // Rows whose table is not in this schema are skipped.
      if (tab == null) continue

      val trigger: MsModTrigger = tab.triggers.renew((t.trigger_id), t.name) as MsModTrigger
      trigger.events = unpackEvents(t.events)
      trigger.firstEvents = unpackEvents(t.first_events)
      trigger.lastEvents = unpackEvents(t.last_events)
      // A false is_instead_of_trigger gives AFTER_STMT.
      trigger.turn = if ((t.is_instead_of_trigger as Boolean)) TrigTurn.INSTEAD_OF else TrigTurn.AFTER_STMT
      trigger.isNotForReplication = t.is_not_for_replication as Boolean
      trigger.isDisabled = t.is_disabled as Boolean
      trigger.isEncrypted = t.encrypted as Boolean

      trigger.createdTimestamp = t.create_date
      trigger.modifiedTimestamp = t.modify_date as Date?

      affectedTables.add(tab)
    }

    // Sorting happens once per table rather than once per row.
    affectedTables.forEach {
      it!!.triggers.sort()
    }
  }

}
