/*
 * Sets a document's whole text when run.
 */
package com.intellij.database.actions

import com.intellij.openapi.editor.Document

internal class SetDocumentTextRunnable(private val document: Document, private val text: String) : Runnable {
  override fun run() {
    document.setText(text)
  }
}
