/*
 * Fills in the attributes of composite data types. Each row finds its type by object id and
 * creates or reuses the attribute at the row's position. It then sets the attribute's name, and
 * its data type from the normalized type spec. Rows whose type is not in the schema are skipped.
 */
package com.intellij.database.introspection

import com.intellij.database.introspection.PostgresIntroQueries.OneStructAttribute
import com.intellij.database.model.DataType
import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.postgresbase.PostgresBaseModDefType
import com.intellij.database.model.postgresbase.PostgresBaseModDefTypeAttribute
import com.intellij.database.model.postgresbase.PostgresBaseModSchema
import com.intellij.database.model.properties.DataTypeFactory

class PostgresIntrospectorBaseSchemaRetrieverRetrieveStructAttributesInlinedInSchemaClosure(
  private val ats: List<OneStructAttribute>
) : ModelModifier<BasicSchema> {
  override fun perform(element: BasicSchema) {
    val schema = element as PostgresBaseModSchema
    for (at in ats) {
      val dataType: PostgresBaseModDefType = schema.defTypes.getByObjectId(at.type_id) ?: continue
      val attribute: PostgresBaseModDefTypeAttribute =
        dataType.attributes.createOrGetAt(at.att_position)
      attribute.name = at.att_name!!
      // When the attribute type is null, the name has already been set, but the data type keeps
      // its previous value.
      val attType = at.att_type ?: continue
      val attributeType: DataType = DataTypeFactory.of(attType.normalizeDataTypeSpec())
      attribute.dataType = attributeType
    }
  }
}
