// Stand-in for the host platform: DocumentListener, hears changes of a document's text.
package com.intellij.openapi.editor.event;

public interface DocumentListener extends java.util.EventListener {
  default void beforeDocumentChange(DocumentEvent event) { }

  default void documentChanged(DocumentEvent event) { }
}
