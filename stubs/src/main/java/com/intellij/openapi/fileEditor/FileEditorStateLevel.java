// Stand-in for the host platform: FileEditorStateLevel (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

public enum FileEditorStateLevel {
  FULL, UNDO, NAVIGATION
}
