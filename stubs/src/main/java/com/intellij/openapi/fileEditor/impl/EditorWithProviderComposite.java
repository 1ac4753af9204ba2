// Stand-in for the host platform: EditorWithProviderComposite (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public abstract class EditorWithProviderComposite {
}
