// Stand-in for the host platform: EditorActionUtil (com.intellij.openapi.editor.actions).
package com.intellij.openapi.editor.actions;

public class EditorActionUtil {
}
