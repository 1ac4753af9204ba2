// Stand-in for the host platform: a file editor that shows the file's text.
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;

public interface TextEditor extends FileEditor {
  @NotNull
  Editor getEditor();
}
