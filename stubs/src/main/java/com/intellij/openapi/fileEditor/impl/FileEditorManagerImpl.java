// Stand-in for the host platform: FileEditorManagerImpl (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public abstract class FileEditorManagerImpl extends com.intellij.openapi.fileEditor.ex.FileEditorManagerEx {
}
