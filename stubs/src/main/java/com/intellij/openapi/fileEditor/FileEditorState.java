// Stand-in for the host platform: FileEditorState (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
}
