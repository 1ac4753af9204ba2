// Stand-in for the host platform: DocumentReferenceManager, makes DocumentReferences.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;

public abstract class DocumentReferenceManager {
  private static final DocumentReferenceManager INSTANCE = new DocumentReferenceManager() { };

  public static DocumentReferenceManager getInstance() { return INSTANCE; }

  public DocumentReference create(Document document) { return () -> document; }

  /** A reference to the file's document, read when asked for. */
  public DocumentReference create(com.intellij.openapi.vfs.VirtualFile file) {
    return new DocumentReference() {
      @Override
      public Document getDocument() {
        return com.intellij.openapi.fileEditor.FileDocumentManager.getInstance().getDocument(file);
      }

      @Override
      public com.intellij.openapi.vfs.VirtualFile getFile() {
        return file;
      }
    };
  }
}
