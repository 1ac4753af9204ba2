// Stand-in for the host platform: IdeActions (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public class IdeActions {
}
