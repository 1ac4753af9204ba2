// Stand-in for the host platform: TreeClassChooser, a dialog choosing a class (nothing is shown here: it keeps the
// initial class).
package com.intellij.ide.util;

import com.intellij.psi.PsiClass;

public interface TreeClassChooser {
  PsiClass getSelected();

  void showDialog();
}
