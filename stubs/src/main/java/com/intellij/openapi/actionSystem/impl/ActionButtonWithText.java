// Stand-in for the host platform: ActionButtonWithText (com.intellij.openapi.actionSystem.impl).
package com.intellij.openapi.actionSystem.impl;

public class ActionButtonWithText extends com.intellij.openapi.actionSystem.impl.ActionButton {
}
