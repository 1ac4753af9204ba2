/*
 * Fills in the attributes of Oracle object types from attribute rows, creating the type and
 * attribute by name when needed. Each row sets the attribute's position and a data type built by
 * makeDataType. Every type that was touched is then sorted once, after all rows have been applied.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.oracle.OraModObjectType
import com.intellij.database.model.oracle.OraModObjectTypeAttribute
import com.intellij.database.model.oracle.OraModSchema

import java.util.HashSet

internal class OraIntrospectorOraSchemaRetrieverRetrieveObjectTypeAttributesInlinedInSchemaClosure(private val attrs: MutableList<OraIntroQueries.OneObjectTypeAttribute>) :
  ModelModifier<BasicSchema> {
  @Override
  override fun perform(schema: BasicSchema) {
    val modschema = schema as OraModSchema
    // The set holds each type that received an attribute. It is sized to the schema's current type
    // count, and as a set it absorbs duplicates.
    val affectedObjectTypes: MutableSet<OraModObjectType> =
      HashSet<OraModObjectType>(modschema.getObjectTypes().size())
    for (ota in attrs) {
      val ot = modschema.getObjectTypes().createOrGet(ota.type_name)
      val attr = ot.getAttributes().createOrGet(ota.attr_name)
      attr.setPosition(ota.position)
      // The data type is built from the row's type schema, type name, size, scale and size units.
      val type = makeDataType(modschema, ota.data_type_schema, ota.data_type, ota.data_size, ota.data_scale, ota.data_size_units)
      attr.setDataType(type)
      affectedObjectTypes.add(ot)
    }
    // Sorting runs after the loop, so a type with many attribute rows is sorted only once.
    for (objectType in affectedObjectTypes) {
      objectType.getAttributes().sort()
    }
  }
}
