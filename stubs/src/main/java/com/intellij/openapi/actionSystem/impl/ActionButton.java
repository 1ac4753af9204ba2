// Stand-in for the host platform: ActionButton (com.intellij.openapi.actionSystem.impl).
package com.intellij.openapi.actionSystem.impl;

public class ActionButton extends javax.swing.JComponent {
}
