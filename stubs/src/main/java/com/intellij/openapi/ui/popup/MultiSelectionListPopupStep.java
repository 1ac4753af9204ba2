// Stand-in for the host platform: a list popup step in which several values can be chosen at once.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.ui.popup.util.BaseListPopupStep;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public abstract class MultiSelectionListPopupStep<T> extends BaseListPopupStep<T> {
  protected MultiSelectionListPopupStep(String title, @NotNull List<? extends T> values) {
    super(title, values);
  }

  public abstract PopupStep<?> onChosen(List<T> selectedValues, boolean finalChoice);

  public boolean hasSubstep(List<T> selectedValues) {
    return false;
  }

  @Override
  public final PopupStep onChosen(T selectedValue, boolean finalChoice) {
    return onChosen(Collections.singletonList(selectedValue), finalChoice);
  }
}
