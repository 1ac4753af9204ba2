// Stand-in for the host platform: FileStructureFilter, a structure view filter also shown in the file structure popup.
package com.intellij.ide.util;

import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.openapi.actionSystem.Shortcut;

public interface FileStructureFilter extends Filter {
  String getCheckBoxText();

  Shortcut[] getShortcut();
}
