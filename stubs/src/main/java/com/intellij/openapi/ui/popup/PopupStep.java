// Stand-in for the host platform: one step of a list popup.
package com.intellij.openapi.ui.popup;

public interface PopupStep<T> {
  PopupStep FINAL_CHOICE = null;

  String getTitle();

  PopupStep onChosen(T selectedValue, boolean finalChoice);
}
