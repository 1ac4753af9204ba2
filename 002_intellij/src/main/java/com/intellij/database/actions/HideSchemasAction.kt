/*
 * Hides selected namespaces of local data sources. The action is disabled when the selection holds
 * the current Postgres database. For each local data source whose model is a selection key, the
 * action sets those namespaces invisible and then stops synchronization. When that stop completes,
 * the model's visibility is recomputed from the data source's introspection scope.
 */
package com.intellij.database.actions

import com.intellij.database.dataSource.AsyncUtil
import com.intellij.database.dataSource.DataSourceStorage
import com.intellij.database.dataSource.DataSourceSyncManager
import com.intellij.database.dataSource.DataSourceUiUtil
import com.intellij.database.dataSource.DatabaseModelLoader
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.model.basic.BasicModel
import com.intellij.database.model.basic.BasicNamespace
import com.intellij.database.model.basic.BasicNode
import com.intellij.database.model.postgres.PostgresDatabase
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.util.containers.MultiMap

internal class HideSchemasAction: BasicElementAction<BasicNamespace>() {
  override fun cast(node: BasicNode?): BasicNamespace? = node as? BasicNamespace

  /**
   * The check passes only for namespaces that are currently visible.
   */
  override fun check(node: BasicNamespace): Boolean = node.isVisible

  override fun enabled(selection: MultiMap<BasicModel, BasicNamespace>): Boolean {
    // A single current Postgres database anywhere in the selection disables the whole action.
    for (element in selection.values()) {
      if (element is PostgresDatabase && element.isCurrent) {
        return false
      }
    }
    return true
  }

  override fun doIt(e: AnActionEvent, project: Project, selection: MultiMap<BasicModel, BasicNamespace>) {
    val storage = DataSourceStorage.getProjectStorage(project)
    for (dataSource in storage.dataSources) {
      if (dataSource !is LocalDataSource) continue
      val model = dataSource.model
      // Data sources are matched to the selection by their model, so only namespaces of that model
      // are hidden on that source.
      if (model is BasicModel && selection.containsKey(model)) {
        DataSourceUiUtil.setNamespacesVisible(project, dataSource, selection.get(model), false)
        val syncManager = DataSourceSyncManager.getInstance()
        // The completion handler ignores both result and error, so visibility is updated whether
        // the stop succeeds or fails, and it runs on the pool executor.
        syncManager.stopSynchronization(dataSource).whenCompleteAsync(
          { _, _ -> DatabaseModelLoader.updateModelVisibility(dataSource.model, dataSource.introspectionScope) }, AsyncUtil.POOL_EXECUTOR)
      }
    }
  }
}
