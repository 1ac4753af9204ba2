// Stand-in for the host platform: CustomComponentAction (com.intellij.openapi.actionSystem.ex), an action shown in a toolbar by its own component.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;

public interface CustomComponentAction {
  JComponent createCustomComponent(Presentation presentation);
}
