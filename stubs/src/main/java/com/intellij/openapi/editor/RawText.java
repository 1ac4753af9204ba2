// Stand-in for the host platform: the text as copied, before any copy processor changed it.
package com.intellij.openapi.editor;

public class RawText implements Cloneable {
  public String rawText;

  public RawText(String rawText) {
    this.rawText = rawText;
  }
}
