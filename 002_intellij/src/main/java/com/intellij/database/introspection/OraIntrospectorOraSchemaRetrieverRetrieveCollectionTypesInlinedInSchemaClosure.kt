/*
 * Rebuilds the collection types of an Oracle schema from query rows, then sorts the schema's
 * collection type list.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.OraIntroQueries.OneCollectionType
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModSchema

class OraIntrospectorOraSchemaRetrieverRetrieveCollectionTypesInlinedInSchemaClosure(private val cts: List<OneCollectionType>) : ModelModifier<BasicSchema> {
  private fun perform(schema: OraModSchema) {
    for (ct in cts) {
      val cType = schema.collectionTypes.renew(ct.object_id, ct.type_name)
      // Kind 'A' marks an array; any other kind leaves isArray false.
      cType.isArray = ct.collection_kind == 'A'
      cType.upperBound = ct.upper_bound
      // The element type is built the same way column data types are, from the type schema name,
      // name, size, scale and size units.
      cType.elementType = makeDataType(schema, ct.data_type_schema_name, ct.data_type, ct.data_size, ct.data_scale, ct.data_size_units)
      cType.setCreatedAndModifiedTimestamps(ct.created_timestamp, ct.modified_timestamp)
    }

    schema.collectionTypes.sort()
  }

  override fun perform(schema: BasicSchema) {
    return perform(schema as OraModSchema)
  }
}
