/*
 * Sets the column names of indexes built earlier, looking each one up in indexMap under the key
 * that cols1 collected. The reverse column names come from cols2 under the same key.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicSchema
import com.intellij.database.model.mssql.MsModIndex
import com.intellij.database.model.mssql.MsModSchema

internal class MsIntrospectorMsSchemaRetrieverProcessIndicesInlinedInSchemaClosure2(private val cols1: CollectionAggregator<MsMinorIdentity, String, List<String>>,
                                                                                    private val indexMap: HashMap<MsMinorIdentity, MsModIndex>,
                                                                                    private val cols2: CollectionAggregator<MsMinorIdentity, String, Set<String>>) : ModelModifier<BasicSchema> {

  override fun perform(schema: BasicSchema) {
    @Suppress("UNUSED_VARIABLE")
    val msSchema = schema as MsModSchema
    // Goes by the keys in cols1, so indexes with no collected column names are left unchanged.
    for ((key, names) in cols1.result) {
      // Keys that have no index in the map, such as those of skipped tables, are ignored.
      val index = indexMap[key]
      if (index != null) {
        index.setColNames(names)
        // If cols2 has nothing for the key, the reverse column names become an empty set.
        index.setReverseColNames(cols2[key] ?: emptySet())
      }
    }
  }
}
