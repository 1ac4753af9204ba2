/*
 * Refreshes the triggers of a Sybase schema from trigger rows. Every trigger of every table and
 * view is first flagged sync-pending, and each row then renews its trigger on the owning table or
 * view. finish then drops the triggers that no row renewed.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.TrigEvent
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModLikeTable
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTable
import com.intellij.database.model.sybase.SybaseModTrigger

class TriggerModelModifier(private val triggers: List<SybaseIntroQueries.OneTrigger>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    val sybaseSchema = schema as SybaseModSchema
    (sybaseSchema.tables + sybaseSchema.views).forEach { it.triggers.markChildrenAsSyncPending() }

    for (t in triggers) {
      // Tables are tried before views, and a row whose owner is in neither is skipped.
      val table = sybaseSchema.tables.getByObjectId(t.table_id) as SybaseModTable?
                  ?: sybaseSchema.views.getByObjectId(t.table_id) as SybaseModLikeTable?
                  ?: continue
      val trigger = table.triggers.renew(t.trig_id, t.trig_name) as SybaseModTrigger
      val event = TrigEvent.of(t.event_code)
      trigger.addEvent(event)
      trigger.turn = if (t.turn_code == 'I') TrigTurn.INSTEAD_OF else TrigTurn.ALSO
    }

    (sybaseSchema.tables + sybaseSchema.views).forEach { table -> table.triggers.finish() }
  }

}
