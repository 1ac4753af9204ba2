/*
 * Sets the dependency id sets of source-aware objects in this schema from a map of object id to
 * the ids it depends on. Objects are looked up database-wide by id, and objects of other schemas
 * or other kinds are ignored.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicIdentifiedElement
import com.intellij.database.model.basic.BasicModDatabase
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema
import com.intellij.database.model.oracle.OraModSourceAware

class OraIntrospectorOraSchemaRetrieverRetrieveDependenciesInlinedInSchemaClosure(private val g: Map<Number, Set<Long>>) : ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    val db = schema.database as BasicModDatabase
    for (d in g) {
      val o = db.findIdentifiedElement(d.key.toLong())
      if (o !is OraModSourceAware || o.schema !== schema) {
        continue
      }
      // an object does not depend on its own parent
      val parentId = (o.dbParent as? BasicIdentifiedElement)?.objectId ?: Long.MIN_VALUE
      o.dependsOnIds = d.value.toSet() - parentId
    }
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
