// Stand-in for the host platform: a list popup step over values.
package com.intellij.openapi.ui.popup.util;

import com.intellij.openapi.ui.popup.PopupStep;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;
import java.util.Arrays;
import java.util.List;

public class BaseListPopupStep<T> implements PopupStep<T> {
  private final String myTitle;
  private final List<T> myValues;

  @SafeVarargs
  public BaseListPopupStep(String title, T... values) {
    myTitle = title;
    myValues = Arrays.asList(values);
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

  @Override
  public PopupStep onChosen(T selectedValue, boolean finalChoice) {
    return FINAL_CHOICE;
  }
}
