// Stand-in for the host platform: ActionUtil (com.intellij.openapi.actionSystem.ex).
package com.intellij.openapi.actionSystem.ex;

public class ActionUtil {
}
