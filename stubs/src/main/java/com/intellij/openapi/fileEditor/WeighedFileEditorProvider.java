// Stand-in for the host platform: WeighedFileEditorProvider (com.intellij.openapi.fileEditor), a provider whose editors
// are ordered by weight.
package com.intellij.openapi.fileEditor;

public abstract class WeighedFileEditorProvider implements FileEditorProvider {
  public double getWeight() {
    return Double.MAX_VALUE;
  }
}
