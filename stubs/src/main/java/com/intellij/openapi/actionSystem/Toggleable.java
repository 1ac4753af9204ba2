// Stand-in for the host platform: Toggleable (com.intellij.openapi.actionSystem), an action shown as pressed or not.
package com.intellij.openapi.actionSystem;

public interface Toggleable {
  /** The presentation property that holds whether the action shows as pressed. */
  String SELECTED_PROPERTY = "selected";
}
