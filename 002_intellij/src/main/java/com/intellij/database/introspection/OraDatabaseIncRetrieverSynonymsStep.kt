/*
 * Wraps the incremental retriever's retrieveAllSynonyms as a ModelModifier step. The root is cast
 * to OraModRoot first, so any other root type throws.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.oracle.OraModRoot

class OraDatabaseIncRetrieverSynonymsStep(private val retriever: OraIntrospector.OraDatabaseIncRetriever) : ModelModifier<BasicModRoot> {
  override fun perform(root: BasicModRoot) {
    root as OraModRoot
    retriever.retrieveAllSynonyms(root)
  }
}
