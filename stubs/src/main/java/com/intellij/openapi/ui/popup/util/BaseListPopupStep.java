// Stand-in for the host platform: a list popup step over values.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.PopupStep;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.Arrays;
import java.util.List;

/**
 * Holds a title and values, each selectable and shown by String.valueOf with no icon or separator;
 * choosing any value ends the popup unless a subclass overrides onChosen.
 */
public class BaseListPopupStep<T> extends BaseStep<T> implements com.intellij.openapi.ui.popup.ListPopupStep<T> {
  private final String myTitle;
  private final List<T> myValues;

  @SafeVarargs
  public BaseListPopupStep(String title, T... values) {
    myTitle = title;
    myValues = Arrays.asList(values);
  }

  public BaseListPopupStep() {
    this(null, java.util.Collections.<T>emptyList());
  }

  public BaseListPopupStep(String title, @NotNull List<? extends T> values) {
    myTitle = title;
    myValues = new java.util.ArrayList<>(values);
  }

  /** Whether choosing the value opens a further step. */
  public boolean hasSubstep(T selectedValue) {
    return false;
  }

  @Override
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public List<T> getValues() {
    return myValues;
  }

  @NotNull
  public String getTextFor(T value) {
    return String.valueOf(value);
  }

  public Icon getIconFor(T value) {
    return null;
  }

  public boolean isSpeedSearchEnabled() {
    return false;
  }

  private int myDefaultOptionIndex = -1;

  public boolean isSelectable(T value) {
    return true;
  }

  public java.awt.Color getBackgroundFor(T value) {
    return null;
  }

  public com.intellij.openapi.ui.popup.ListSeparator getSeparatorAbove(T value) {
    return null;
  }

  public int getDefaultOptionIndex() {
    return myDefaultOptionIndex;
  }

  public void setDefaultOptionIndex(int index) {
    myDefaultOptionIndex = index;
  }

  @Override
  public PopupStep onChosen(T selectedValue, boolean finalChoice) {
    return FINAL_CHOICE;
  }
}
