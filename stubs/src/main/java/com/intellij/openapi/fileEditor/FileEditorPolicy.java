// Stand-in for the host platform: FileEditorPolicy (com.intellij.openapi.fileEditor), where a provider's editor goes
// among the editors of a file.
package com.intellij.openapi.fileEditor;

public enum FileEditorPolicy {
  NONE, HIDE_DEFAULT_EDITOR, PLACE_BEFORE_DEFAULT_EDITOR, PLACE_AFTER_DEFAULT_EDITOR
}
