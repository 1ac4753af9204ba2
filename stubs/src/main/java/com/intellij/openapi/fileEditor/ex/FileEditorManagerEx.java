// Stand-in for the host platform: FileEditorManagerEx, the extended editor-manager API (editor windows and splitters).
package com.intellij.openapi.fileEditor.ex;

public abstract class FileEditorManagerEx {
}
