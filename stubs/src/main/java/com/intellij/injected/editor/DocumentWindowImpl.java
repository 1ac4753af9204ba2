// Stand-in for the host platform: DocumentWindowImpl (com.intellij.injected.editor).
package com.intellij.injected.editor;

public abstract class DocumentWindowImpl implements com.intellij.injected.editor.DocumentWindow {
}
