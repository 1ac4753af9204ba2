// Stand-in for the host platform: FileEditorState (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
  /** The state of an editor that keeps nothing. */
  FileEditorState INSTANCE = new FileEditorState() {};

  default boolean canBeMergedWith(FileEditorState otherState, FileEditorStateLevel level) {
    return false;
  }
}
