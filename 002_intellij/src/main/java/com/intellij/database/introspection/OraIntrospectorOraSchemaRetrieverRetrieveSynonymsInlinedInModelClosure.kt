/*
 * Casts the root to OraModRoot and passes the synonym list, cast unchecked to OneSynonym, to
 * processSynonyms inside a model modification.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.oracle.OraModRoot

class OraIntrospectorOraSchemaRetrieverRetrieveSynonymsInlinedInModelClosure(private val ss : List<*>) : ModelModifier<BasicModRoot> {
  override fun perform(element: BasicModRoot) {
    val root = element as OraModRoot
    processSynonyms(ss as List<OraIntroQueries.OneSynonym>, root)
  }
}
