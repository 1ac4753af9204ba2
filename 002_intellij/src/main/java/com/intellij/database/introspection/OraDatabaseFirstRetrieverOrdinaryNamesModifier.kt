/*
 * Rebuilds the ordinary object names for the schemas that the first-pass retriever covers. perform
 * empties each schema's sequences, types, tables, views, packages and routines, then passes items
 * to the introspector to fill the root schemas again.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ModelModifier
import com.intellij.database.model.basic.BasicModRoot
import com.intellij.database.model.oracle.OraModRoot
import com.intellij.database.model.oracle.OraModSchema

class OraDatabaseFirstRetrieverOrdinaryNamesModifier(
  private val retriever: OraIntrospector.OraDatabaseFirstRetriever,
  private val items : Array<String>) : ModelModifier<BasicModRoot> {
  override fun perform(root: BasicModRoot) {
    // Any root other than OraModRoot throws ClassCastException here.
    root as OraModRoot

    //first clear all old objects
    for (schema in retriever.schemas) {
      val ms = root.mod(schema) as OraModSchema
      ms.sequences.clear()
      ms.objectTypes.clear()
      ms.collectionTypes.clear()
      ms.tables.clear()
      ms.matViews.clear()
      ms.views.clear()
      ms.packages.clear()
      ms.routines.clear()
    }
    retriever.introspector.processNames(items, root.schemas, false)
  }
}
