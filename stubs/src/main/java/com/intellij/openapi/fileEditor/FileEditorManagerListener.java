// Stand-in for the host platform: FileEditorManagerListener (com.intellij.openapi.fileEditor).
package com.intellij.openapi.fileEditor;

public interface FileEditorManagerListener extends java.util.EventListener {
}
