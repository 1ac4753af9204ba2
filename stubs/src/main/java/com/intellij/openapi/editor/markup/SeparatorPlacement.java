// Stand-in for the host platform: whether a separator line is drawn above or below a line.
package com.intellij.openapi.editor.markup;

public enum SeparatorPlacement {
  TOP, BOTTOM
}
