// Stand-in for the host platform: NavigatableFileEditor (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

public interface NavigatableFileEditor extends com.intellij.openapi.fileEditor.FileEditor {
}
