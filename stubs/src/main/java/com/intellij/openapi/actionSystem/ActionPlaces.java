// Stand-in for the host platform: names of the places actions are shown in.
package com.intellij.openapi.actionSystem;

public abstract class ActionPlaces {
  public static final String PROJECT_VIEW_TOOLBAR = "ProjectViewToolbar";
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_MENU = "MainMenu";
  public static final String MAIN_TOOLBAR = "MainToolbar";
  public static final String EDITOR_POPUP = "EditorPopup";
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";

  public static final String ACTION_SEARCH = "GoToAction";

  /** Whether the place is a popup menu (the names of popup places contain "Popup" here). */
  public static boolean isPopupPlace(@org.jetbrains.annotations.NotNull String place) {
    return place.contains("Popup");
  }

  public static boolean isMainMenuOrActionSearch(@org.jetbrains.annotations.NotNull String place) {
    return MAIN_MENU.equals(place) || ACTION_SEARCH.equals(place);
  }
}
