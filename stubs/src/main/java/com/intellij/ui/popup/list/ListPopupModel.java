// Stand-in for the host platform: ListPopupModel (com.intellij.ui.popup.list), the rows of a list popup, read from its step.
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListPopupStep;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps every step value; the platform model also filters rows by speed search.
 */
public class ListPopupModel extends AbstractListModel<Object> {
  private final ListPopupStep<Object> myStep;
  private final List<Object> myValues = new ArrayList<>();

  public ListPopupModel(@NotNull ListPopupStep<Object> step) {
    myStep = step;
    myValues.addAll(step.getValues());
  }

  /** Reads the values of the step again. */
  public void updateOriginalList() {
    int size = myValues.size();
    myValues.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
    myValues.addAll(myStep.getValues());
    if (!myValues.isEmpty()) fireIntervalAdded(this, 0, myValues.size() - 1);
  }

  @Override
  public int getSize() {
    return myValues.size();
  }

  @Override
  public Object getElementAt(int index) {
    return myValues.get(index);
  }
}
