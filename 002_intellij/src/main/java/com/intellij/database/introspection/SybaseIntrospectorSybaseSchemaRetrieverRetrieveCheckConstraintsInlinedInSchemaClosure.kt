/*
 * Rebuilds the check constraints of every table in a Sybase schema from a list of queried check
 * rows. First every table's checks are marked pending. Then each row renews its check under the
 * constraint id and name. Finally finish() is called on each table's check list.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTableColumn

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveCheckConstraintsInlinedInSchemaClosure(private val cs : List<SybaseIntroQueries.OneCheck>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    for (t in schema.tables) {
      t.checks.markChildrenAsSyncPending()
    }
    for (c in cs) {
      // Rows whose table id matches no table in this schema are skipped.
      val table = schema.tables.getByObjectId(c.table_id) ?: continue
      val check = table.checks.renew(c.constraint_id, c.constraint_name)
      check.setNameSurrogate(detectSurrogateName(c.constraint_name, c.constraint_id))
      if (c.definition != null) {
        // The predicate begins after the first "CHECK", or at index 0 if there is none; e.g.
        // "CHECK (qty > 0)" gives "(qty > 0)" and then "qty > 0" once the parentheses are
        // stripped.
        var p = c.definition.indexOf("CHECK")
        if (p >= 0) {
          p += 5
        }
        else {
          p = 0
        }
        var s = c.definition.substring(p).trim { it <= ' ' }
        val len = s.length
        // strip the enclosing parentheses of the predicate
        if (len >= 3 && s[0] == '(' && s[len-1] == ')') {
          s = s.substring(1, len - 1).trim { it <= ' ' }
        }
        check.predicate = s
      }
      else {
        check.predicate = null
      }
      // A positive column_position links the check to the column at that position; zero, a
      // negative value or no matching column gives an empty column list.
      val column = if (c.column_position > 0) check.table.columns.firstOrNull { (it as SybaseModTableColumn).position == c.column_position }
      else null
      check.setColNames(if (column != null) listOf(column.name) else emptyList())
    }
    for (t in schema.tables) {
      t.checks.finish()
    }
  }
}
