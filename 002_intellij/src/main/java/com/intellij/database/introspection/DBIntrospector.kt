/*
 * Contract for introspectors that read database metadata into a model. Callers bind the model
 * through init, set options, an error sink and an optional progress indicator, connect with
 * attachToDB or detachFromDB, and choose among the introspection entry points.
 */
package com.intellij.database.introspection

import com.intellij.database.model.ObjectKind
import com.intellij.database.model.basic.BasicDatabase
import com.intellij.database.model.basic.BasicModModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.util.PairConsumer
import org.jetbrains.dekaf.core.DBFacade

interface DBIntrospector {
  fun init(model: BasicModModel?)
  val model: BasicModModel

  var options: DBIntrospectionOptions

  /**
   * Receives a message paired with the throwable that caused it.
   */
  var errorSink: PairConsumer<String, Throwable>
  var progressIndicator: ProgressIndicator?

  fun introspectAuto(vararg namespaces: BasicNamespace)
  fun introspectNamespaces()
  fun introspectDatabaseSchemas(vararg databases: BasicDatabase)
  fun introspectSessionState()
  fun introspectFragment(namespace: BasicNamespace, withSources: Boolean, objectKind: ObjectKind, vararg objectNames: String)

  fun attachToDB(db: DBFacade)
  fun detachFromDB()
}
