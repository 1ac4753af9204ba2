/*
 * Copies the settings of selected local data sources to the clipboard as marked text. The update
 * step decides visibility and enabled state from the selected PSI elements. The perform step
 * filters the same selection down to local data sources and passes them to the settings export,
 * which appends each one after a single header line.
 */
package com.intellij.database.actions

import com.intellij.database.dataSource.LocalDataSource
import com.intellij.database.psi.DbDataSource
import com.intellij.database.psi.DbDataSourceImpl
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.util.containers.JBIterable
import java.awt.datatransfer.StringSelection

internal class DataSourceCopySettingsAction : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    var visible = false
    var enabled = false
    // The finally block always writes the presentation, so an early return with no PSI array
    // leaves the action hidden and disabled.
    try {
      val nodes = LangDataKeys.PSI_ELEMENT_ARRAY.getData(e.dataContext) ?: return
      val dataSources = JBIterable.from(nodes.asIterable()).filter(DbDataSource::class.java).toList()
      // Counts the selected data sources whose delegate is a local data source.
      val dss = JBIterable.from(dataSources).filter(DbDataSourceImpl::class.java).filter { ds: DbDataSourceImpl ->
        ds.delegate is LocalDataSource }.count()
      // For example, two selected data sources of which one is local give visible true and enabled
      // true, while none local gives visible but disabled.
      visible = !dataSources.isEmpty()
      enabled = visible && (dss > 0)
    }
    finally {
      e.presentation.isVisible = visible
      e.presentation.isEnabled = enabled
    }
  }

  override fun actionPerformed(e: AnActionEvent) {
    val dataContext = LangDataKeys.PSI_ELEMENT_ARRAY.getData(e.dataContext)
    if (dataContext != null) {
      val nodes = dataContext
      // Unwraps each implementation to its delegate and keeps only local data sources, so other
      // kinds are silently skipped.
      val dss = JBIterable.from(nodes.asIterable())
          .filter(DbDataSourceImpl::class.java)
          .map(DbDataSourceImpl::getDelegate)
          .filter(LocalDataSource::class.java)
        .toList()
      if (dss.isNotEmpty()) {
        doCopySettings(dss)
      }
    }
  }

  private fun doCopySettings(dss: List<LocalDataSource>) {
    val b = StringBuilder(1024)
    // The header is written once, before all exported entries.
    b.append(DATA_SOURCE_SETTINGS_HEADER).append('\n')
    for (ds in dss) {
      ds.exportSettings(b)
    }
    if (b.length == 0) return
    placeToClipboard(b)
  }

  @Suppress("SameParameterValue")
  private fun placeToClipboard(b: CharSequence) {
    CopyPasteManager.getInstance().setContents(StringSelection(b.toString()))
  }
}
