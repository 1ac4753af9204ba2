// Stand-in for the host platform: told when the caret moves in the editor a structure view follows.
package com.intellij.ide.structureView;

public interface FileEditorPositionListener {
  void onCurrentElementChanged();
}
