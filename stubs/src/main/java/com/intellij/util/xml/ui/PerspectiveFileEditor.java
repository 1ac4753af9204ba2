// Stand-in for the host platform: PerspectiveFileEditor, an editor tab showing a form over a file's model.
package com.intellij.util.xml.ui;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.util.UserDataHolderBase;

public abstract class PerspectiveFileEditor extends UserDataHolderBase implements FileEditor {
  @Override
  public void dispose() {
  }
}
