/*
 * Merges retrieved triggers into the schema's tables, decoding a packed bits byte into events and
 * timing. Rows whose table id matches no table are skipped, and each touched table's triggers are
 * sorted once after all rows.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneTrigger
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.TrigTurn
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgres.PostgresModLikeStoredTable
import com.intellij.database.model.postgres.PostgresModSchema
import com.intellij.database.model.properties.PostgresFireMode

internal class PostgresIntrospectorMySchemaRetrieverRetrieveTriggersInlinedInSchemaClosure(
  private val ts: List<OneTrigger>
) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    val pgSchema = schema as PostgresModSchema
    val affectedTables = HashSet<PostgresModLikeStoredTable>()
    ts.forEach { t ->
      val table = pgSchema.tables.getByObjectId(t.table_id)
      table ?: return@forEach
      val trigger = table.triggers.renew(t.trigger_id, t.trigger_name)
      trigger.callRoutineId = t.function_id
      trigger.stateNumber = t.trigger_state_number
      // Only bits 2 to 4 are kept for events; for example, bits 0b00010111 mask to 0b00010100.
      trigger.events = makeTrigEvents((java.lang.Byte.toUnsignedInt(t.bits) and ((1 shl 2) or (1 shl 3) or (1 shl 4))).toByte())
      // The low two bits pick the turn: 0b00010111 has 3 in them, which gives BEFORE_ROW.
      trigger.turn = when (t.bits.toInt() and (0x1 or 0x2)) {
        0 -> TrigTurn.AFTER_STMT
        1 -> TrigTurn.AFTER_ROW
        2 -> TrigTurn.BEFORE_STMT
        3 -> TrigTurn.BEFORE_ROW
        else -> null
      }
      // A fire mode that of does not recognize falls back to ORIGIN.
      trigger.fireMode = PostgresFireMode.of(t.trigger_fire_mode) ?: PostgresFireMode.ORIGIN
      affectedTables.add(table)
    }
    affectedTables.forEach { t -> t.triggers.sort() }
  }
}
