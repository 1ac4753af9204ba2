// Stand-in for the host platform: EditorColorsManager (com.intellij.openapi.editor.colors).
package com.intellij.openapi.editor.colors;

public abstract class EditorColorsManager {
}
