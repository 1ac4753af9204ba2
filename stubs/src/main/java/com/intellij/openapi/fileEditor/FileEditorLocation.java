// Stand-in for the host platform: FileEditorLocation, a place in a file editor.
package com.intellij.openapi.fileEditor;

import org.jetbrains.annotations.NotNull;

public interface FileEditorLocation extends Comparable<FileEditorLocation> {
  @NotNull
  FileEditor getEditor();
}
