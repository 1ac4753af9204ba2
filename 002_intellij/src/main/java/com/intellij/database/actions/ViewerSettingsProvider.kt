/*
 * Makes an editor read-only with line numbers shown and soft wraps turned off.
 */
package com.intellij.database.actions

import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.ui.EditorSettingsProvider

internal object ViewerSettingsProvider: EditorSettingsProvider {
  override fun customizeSettings(editor: EditorEx) {
    editor.setViewer(true)
    editor.settings.isLineNumbersShown = true
    editor.settings.isUseSoftWraps = false
  }
}
