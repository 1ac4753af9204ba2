// Stand-in for the host platform: ComboBoxAction (com.intellij.openapi.actionSystem.ex).
package com.intellij.openapi.actionSystem.ex;

public class ComboBoxAction {
}
