// Stand-in for the host platform: DocumentReference, refers to a document for the undo manager.
package com.intellij.openapi.command.undo;

import com.intellij.openapi.editor.Document;

public interface DocumentReference {
  Document getDocument();
}
