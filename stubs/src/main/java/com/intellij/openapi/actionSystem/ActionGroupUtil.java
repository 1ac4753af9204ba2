// Stand-in for the host platform: ActionGroupUtil (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public class ActionGroupUtil {
}
