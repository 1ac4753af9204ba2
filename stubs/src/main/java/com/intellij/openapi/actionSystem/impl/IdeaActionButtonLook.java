// Stand-in for the host platform: IdeaActionButtonLook (com.intellij.openapi.actionSystem.impl).
package com.intellij.openapi.actionSystem.impl;

public class IdeaActionButtonLook {
}
