// Stand-in for the host platform: EditorTabTitleProvider (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public interface EditorTabTitleProvider {
}
