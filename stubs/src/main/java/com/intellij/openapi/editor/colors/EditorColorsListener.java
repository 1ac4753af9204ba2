// Stand-in for the host platform: EditorColorsListener (com.intellij.openapi.editor.colors).
package com.intellij.openapi.editor.colors;

public interface EditorColorsListener {
  void globalSchemeChange(@org.jetbrains.annotations.Nullable EditorColorsScheme scheme);
}
