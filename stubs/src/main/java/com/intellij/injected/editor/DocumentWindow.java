// Stand-in for the host platform: DocumentWindow (com.intellij.injected.editor).
package com.intellij.injected.editor;

public interface DocumentWindow extends com.intellij.openapi.editor.Document {
}
