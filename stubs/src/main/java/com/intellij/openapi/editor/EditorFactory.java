// Stand-in for the host platform: EditorFactory (com.intellij.openapi.editor).
package com.intellij.openapi.editor;

public abstract class EditorFactory {
}
