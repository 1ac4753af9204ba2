/*
 * Applies a batch of introspected constraints to a schema. Each constraint is routed by its kind
 * to the retriever's check, foreign key or key handler. Afterwards each table that received a
 * constraint has its constraints sorted once. wasKeys is set to true when any primary or unique
 * key is seen, so the caller can read that later.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneConstraint
import com.intellij.database.introspection.PostgresIntrospectorBase.SchemaRetriever
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModKey
import com.intellij.database.model.postgresbase.PostgresBaseModSchema
import com.intellij.database.model.postgresbase.PostgresBaseModTable
import java.util.concurrent.atomic.AtomicReference

class PostgresIntrospectorBaseSchemaRetrieverRetrieveConstraintsInlinedInSchemaClosure(
  private val retriever: SchemaRetriever<*>,
  private val cons: List<OneConstraint>,
  private val wasKeys: AtomicReference<Boolean?>
): ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as PostgresBaseModSchema
    // The capacity is a guess of a third of the constraint count. The set makes each touched table
    // sort only once, so ten constraints on one table give a single sortConstraints call.
    val affectedTables: MutableSet<PostgresBaseModTable> =
      HashSet(cons.size / 3)

    for (con in cons) {
      val table = schema.tables.getByObjectId(con.table_id)
      if (table == null)
      // the constraint's table isn't in the schema, skip the constraint
        continue

      affectedTables.add(table)

     // Kinds other than c, f, p and u fall through with no action, although their table was
     // already added to affectedTables.
     when (con.con_kind) {
       'c' -> retriever.processCheck(table, con)
       'f' -> {
         val fkey = table.foreignKeys.renew(con.con_id, con.con_name)
         retriever.processForeignKey(fkey, table, con, schema)
       }
       'p', 'u' -> {
         val key: PostgresBaseModKey = table.keys.renew(con.con_id, con.con_name)
         retriever.processKey(key, table, con)
         wasKeys.set(true)
       }
     }
    }

    for (t in affectedTables) {
      retriever.sortConstraints(t)
    }
  }
}
