// Stand-in for the host platform: draws a gutter icon; here only its alignment.
package com.intellij.openapi.editor.markup;

public abstract class GutterIconRenderer {
  public enum Alignment { LEFT, RIGHT, CENTER }
}
