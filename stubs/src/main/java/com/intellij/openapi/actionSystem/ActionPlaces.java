// Stand-in for the host platform: names of the places actions are shown in.
package com.intellij.openapi.actionSystem;

public abstract class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_MENU = "MainMenu";
  public static final String MAIN_TOOLBAR = "MainToolbar";
  public static final String EDITOR_POPUP = "EditorPopup";
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
}
