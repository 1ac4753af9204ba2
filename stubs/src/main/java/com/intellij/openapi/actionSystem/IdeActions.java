// Stand-in for the host platform: IdeActions (com.intellij.openapi.actionSystem).
package com.intellij.openapi.actionSystem;

public class IdeActions {
  public static final String ACTION_GOTO_DECLARATION = "GotoDeclaration";
  public static final String ACTION_FIND_USAGES = "FindUsages";
}
