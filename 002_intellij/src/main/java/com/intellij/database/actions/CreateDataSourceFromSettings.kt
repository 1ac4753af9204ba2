/*
 * Offers the copied data source settings for import: the action shows only when the project exists
 * and the clipboard text starts with "#DataSourceSettings#", and it passes the trimmed text to
 * importDataSourcesFromSettings.
 */
package com.intellij.database.actions

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import java.awt.datatransfer.DataFlavor

class CreateDataSourceFromSettings : DumbAwareAction() {
  override fun update(e: AnActionEvent) {
    val project = e.project
    // This test uses the untrimmed text, so leading whitespace hides the action even though
    // actionPerformed would trim it.
    val supported = project != null && getTextFromClipboard()?.startsWith("#DataSourceSettings#") == true
    e.presentation.setEnabledAndVisible(supported)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    getTextFromClipboard()?.trim()?.also {
      if (it.startsWith("#DataSourceSettings#")) {
        importDataSourcesFromSettings(project, it)
      }
    }
  }

  private fun getTextFromClipboard(): String? {
    val cpm = CopyPasteManager.getInstance()
    val contents = cpm.getContents<Any>(DataFlavor.stringFlavor)
    // A null result keeps the action hidden and makes actionPerformed do nothing.
    return contents?.toString()
  }
}
