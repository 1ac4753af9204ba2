// Stand-in for the host platform: EditorUtil (com.intellij.openapi.editor.ex.util).
package com.intellij.openapi.editor.ex.util;

public class EditorUtil {
}
