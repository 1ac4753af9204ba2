// Stand-in for the host platform: ActionButtonComponent (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public interface ActionButtonComponent {
}
