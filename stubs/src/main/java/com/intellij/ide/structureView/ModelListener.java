// Stand-in for the host platform: told when a structure view model changes.
package com.intellij.ide.structureView;

public interface ModelListener {
  void onModelChanged();
}
