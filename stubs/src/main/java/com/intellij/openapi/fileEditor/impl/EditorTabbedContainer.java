// Stand-in for the host platform: EditorTabbedContainer (com.intellij.openapi.fileEditor.impl).
package com.intellij.openapi.fileEditor.impl;

public class EditorTabbedContainer {
}
