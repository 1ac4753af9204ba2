// Stand-in for the host platform: EditorHeaderComponent (com.intellij.openapi.editor.impl).
package com.intellij.openapi.editor.impl;

public class EditorHeaderComponent extends javax.swing.JPanel {
}
