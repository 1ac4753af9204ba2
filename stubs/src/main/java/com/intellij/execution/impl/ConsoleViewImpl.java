// Stand-in for the host platform: ConsoleViewImpl (com.intellij.execution.impl).
package com.intellij.execution.impl;

public class ConsoleViewImpl extends javax.swing.JPanel implements com.intellij.execution.ui.ConsoleView {
}
