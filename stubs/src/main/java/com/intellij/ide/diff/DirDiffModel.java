// Stand-in for the host platform: the entries of a directory diff between a source and a target.
package com.intellij.ide.diff;

import java.util.List;

public interface DirDiffModel {
  List<? extends DirDiffElement> getElements();

  DiffElement getSourceDir();

  DiffElement getTargetDir();

  DirDiffSettings getSettings();

  /** Filters the entries anew by the settings. */
  void applySettings();

  /** Compares the sides anew. */
  void reloadModel(boolean userForcedRefresh);
}
