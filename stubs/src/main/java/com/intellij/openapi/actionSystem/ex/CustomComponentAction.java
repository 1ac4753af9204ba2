// Stand-in for the host platform: CustomComponentAction (com.intellij.openapi.actionSystem.ex).
package com.intellij.openapi.actionSystem.ex;

public interface CustomComponentAction {
}
