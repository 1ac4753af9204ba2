// Stand-in for the host platform: EnvironmentVariablesTextFieldWithBrowseButton (com.intellij.execution.configuration).
package com.intellij.execution.configuration;

public class EnvironmentVariablesTextFieldWithBrowseButton extends javax.swing.JPanel {
}
