/*
 * Replaces the dialog viewer's text inside a write action, and the viewer must already exist.
 */
package com.intellij.database.actions

import com.intellij.openapi.application.ApplicationManager

class ScriptTextUpdate(private val dialog: GenerateScriptDialog, private val scriptText: String) : Runnable {
  override fun run() {
    ApplicationManager.getApplication().runWriteAction(Runnable { dialog.viewer!!.text = scriptText })
  }
}
