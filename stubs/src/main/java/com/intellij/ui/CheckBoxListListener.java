// Stand-in for the host platform: is told when a check box of a check box list is ticked or cleared.
package com.intellij.ui;

public interface CheckBoxListListener {
  void checkBoxSelectionChanged(int index, boolean value);
}
