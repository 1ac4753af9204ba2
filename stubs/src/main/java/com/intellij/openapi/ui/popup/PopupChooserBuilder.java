// Stand-in for the host platform: builds a popup to choose an item of a list. The stand-in has no windows; the popup it
// builds runs the chosen-item callback when something is selected in the list.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.project.Project;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import javax.swing.JList;

public class PopupChooserBuilder<T> {
  private final JList<T> myList;
  private String myTitle;
  private boolean myMovable;
  private Runnable myItemChosenCallback;
  private Function<Object, String> myFilteringNamer;

  public PopupChooserBuilder(@NotNull JList<T> list) {
    myList = list;
  }

  public PopupChooserBuilder<T> setTitle(String title) {
    myTitle = title;
    return this;
  }

  public PopupChooserBuilder<T> setMovable(boolean movable) {
    myMovable = movable;
    return this;
  }

  public PopupChooserBuilder<T> setItemChoosenCallback(@NotNull Runnable callback) {
    myItemChosenCallback = callback;
    return this;
  }

  public PopupChooserBuilder<T> setFilteringEnabled(Function<Object, String> namer) {
    myFilteringNamer = namer;
    return this;
  }

  private boolean myRequestFocus;

  public PopupChooserBuilder<T> setRequestFocus(boolean requestFocus) {
    myRequestFocus = requestFocus;
    return this;
  }

  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public Popup createPopup() {
    return new Popup();
  }

  public class Popup {
    /** Shows the popup: without a window, the selection already made in the list (if any) is taken. */
    public void showCenteredInCurrentWindow(@NotNull Project project) {
      if (myList.getSelectedValue() != null && myItemChosenCallback != null) myItemChosenCallback.run();
    }

    /** Shows the popup below the component: as with showCenteredInCurrentWindow, the selection made (if any) is taken. */
    public void showUnderneathOf(@NotNull java.awt.Component component) {
      if (myList.getSelectedValue() != null && myItemChosenCallback != null) myItemChosenCallback.run();
    }
  }
}
