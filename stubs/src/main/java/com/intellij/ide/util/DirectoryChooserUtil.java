// Stand-in for the host platform: DirectoryChooserUtil, the one directory of a view (no chooser is shown here).
package com.intellij.ide.util;

import com.intellij.ide.IdeView;
import com.intellij.psi.PsiDirectory;

public class DirectoryChooserUtil {
  private DirectoryChooserUtil() {
  }

  /** The view's directory when it has exactly one, else null. */
  public static PsiDirectory getOrChooseDirectory(IdeView view) {
    PsiDirectory[] directories = view.getDirectories();
    // Several directories give null here, where the platform asks the user to choose one.
    return directories.length == 1 ? directories[0] : null;
  }
}
