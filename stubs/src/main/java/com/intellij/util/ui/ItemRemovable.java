// Stand-in for the host platform: ItemRemovable, a model that can remove a row.
package com.intellij.util.ui;

public interface ItemRemovable {
  void removeRow(int index);
}
