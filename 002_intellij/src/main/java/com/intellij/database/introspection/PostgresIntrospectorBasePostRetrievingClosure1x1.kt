/*
 * Resolves foreign keys whose references are still open, limited to schemas whose object id is
 * listed in referencingSchemaIds. It walks every table of those schemas and calls resolveReference
 * on each qualifying key.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.resolveReference
import com.intellij.database.model.basic.BasicForeignKey
import com.intellij.database.model.postgresbase.PostgresBaseModDatabase

internal class PostgresIntrospectorBasePostRetrievingClosure1x1(val referencingSchemaIds: LongArray) : ModelModifier<PostgresBaseModDatabase> {
  override fun perform(database: PostgresBaseModDatabase) {
    for (schema in database.schemas) {
      if (referencingSchemaIds.contains(schema.objectId)) {
        for (table in schema.tables) {
          for (fk in table.foreignKeys) {
            // A key qualifies when it has a positive referenced-table id but no table object, or
            // when it has referenced column positions but no column names.
            if ((fk.getRefTableId() > 0 && (fk as BasicForeignKey).refTable == null)
                || (!fk.refColPositions.isEmpty() && fk.refColNames.isEmpty()))
            {
              fk.resolveReference()
            }
          }
        }
      }
    }
  }
}
