// Stand-in for the host platform: DocumentReference, refers to a document for the undo manager.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;

public interface DocumentReference {
  Document getDocument();

  /** The file of the document, or null. */
  default com.intellij.openapi.vfs.VirtualFile getFile() {
    Document document = getDocument();
    return document == null ? null : com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getFile(document);
  }
}
