// Stand-in for the host platform: EditorFontType (com.intellij.openapi.editor.colors).
package com.intellij.openapi.editor.colors;

public enum EditorFontType {
  PLAIN, BOLD, ITALIC, BOLD_ITALIC
}
