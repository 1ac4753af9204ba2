// Stand-in for the host platform: DocumentReferenceManager, makes DocumentReferences.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;

public abstract class DocumentReferenceManager {
  private static final DocumentReferenceManager INSTANCE = new DocumentReferenceManager() { };

  public static DocumentReferenceManager getInstance() { return INSTANCE; }

  public DocumentReference create(Document document) { return () -> document; }
}
