// Stand-in for the host platform: EditorWindowImpl (com.intellij.injected.editor).
package com.intellij.injected.editor;

public abstract class EditorWindowImpl implements com.intellij.injected.editor.EditorWindow {
}
