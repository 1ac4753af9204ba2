/*
 * Assigns columns to wide foreign keys from int arrays. The first element of each array is the
 * constraint id and the rest are column positions; ids not found in the schema are skipped.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModForeignKey
import com.intellij.database.model.sybase.SybaseModSchema

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveForeignKeysInlinedInSchemaClosure2(private val wfks: List<IntArray>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    for (t: IntArray in wfks) {
      val sid: Int = t[0]
      val fk: SybaseModForeignKey = schema.findForeignKeyById(sid) ?: continue

      // column positions follow the constraint id, terminated by a non-positive value
      var cnt = 0
      // Example: [42, 3, 1, 0] gives cnt 2 and columns [3, 1]. At most 16 positions are read, so
      // an array needs a non-positive terminator or at least 17 elements.
      while (cnt < 16 && t[cnt + 1] > 0) {
        cnt++
      }
      val coll = ShortArray(cnt)
      for (j in 0..<cnt) {
        coll[j] = t[j + 1].toShort()
      }
      assignForeignKeyColumns(fk, coll)
    }
  }
}
