/*
 * Sets the default expressions of Sybase table columns from queried default rows. The last table
 * found is reused while consecutive rows share an id, and rows for unknown tables are skipped.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.sybase.SybaseModSchema
import com.intellij.database.model.sybase.SybaseModTable
import com.intellij.database.model.sybase.SybaseModTableColumn

class SybaseIntrospectorSybaseSchemaRetrieverRetrieveDefaultsInlinedInSchemaClosure (private val ds : List<SybaseIntroQueries.OneDefault>) : ModelModifier<BasicSchema> {
  override fun perform(schema: BasicSchema) {
    schema as SybaseModSchema
    var table : SybaseModTable? = null
    var id = Int.MIN_VALUE
    for (d in ds) {
      if (table == null || id != d.id) {
        table = schema.tables.getByObjectId(d.id)
        id = d.id
        if (table == null) {
          continue
        }
      }
      var def = d.text.trim { it <= ' ' }
      // A leading DEFAULT or AS is removed together with the next character; e.g. "DEFAULT 0"
      // becomes "0".
      if (def.startsWith("DEFAULT")) {
        def = def.substring(8).trim { it <= ' ' }
      }
      else if (def.startsWith("AS")) {
        def = def.substring(3).trim { it <= ' ' }
      }
      // Rows whose position matches no column are ignored, and columns with no row keep their
      // current default.
      val column = table.columns.firstOrNull { (it as SybaseModTableColumn).position == d.position }
      column?.defaultExpression = def
    }
  }
}
