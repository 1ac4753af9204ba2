/*
 * For each schema the incremental retriever covers, passes the schema and the shared identifier
 * set to dropUnexistentObjectsInSchema. That function removes the objects that no longer exist.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.oracle.OraModRoot
import com.intellij.database.model.oracle.OraModSchema
import gnu.trove.TLongHashSet

class OraDatabaseIncRetrieverDroppedStuffModifier(
  private val retriever: OraIntrospector.OraDatabaseIncRetriever,
  private val identifiers: TLongHashSet
) : ModelModifier<BasicModRoot>
{
  override fun perform(root: BasicModRoot) {
    root as OraModRoot

    //remove dropped objects from each schema
    for (schema in retriever.schemas) {
      val s = root.mod(schema) as OraModSchema
      // The same identifiers set is used for every schema and is not split per schema.
      dropUnexistentObjectsInSchema(s, identifiers)
    }
  }
}
