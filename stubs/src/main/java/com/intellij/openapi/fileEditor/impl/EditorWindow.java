// Stand-in for the host platform: EditorWindow (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public class EditorWindow {
}
