// Stand-in for the host platform: CheckboxAction (com.intellij.openapi.actionSystem.ex).
package com.intellij.openapi.actionSystem.ex;

public abstract class CheckboxAction extends com.intellij.openapi.actionSystem.ToggleAction {
}
