/*
 * Applies a prepared list of synonym rows to an Oracle model root by handing it to
 * processSynonyms.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.oracle.OraModRoot

class OraDatabaseFirstRetrieverSynonymsModifier(private val ss: List<*>) : ModelModifier<BasicModRoot> {
  override fun perform(root: BasicModRoot) {
    root as OraModRoot

    // The cast is unchecked, so every element has to be a OneSynonym. A wrong element fails only
    // when it is read.
    processSynonyms(ss as List<OraIntroQueries.OneSynonym>, root)
  }
}
