// Stand-in for the host platform: CustomComponentAction (com.intellij.openapi.actionSystem.ex), an action shown in a toolbar by its own component.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.Presentation;

import javax.swing.JComponent;

public interface CustomComponentAction {
  /** The presentation's client property that holds the component made for the action. */
  String CUSTOM_COMPONENT_PROPERTY = "customComponent";

  JComponent createCustomComponent(Presentation presentation);
}
