// Stand-in for the host platform: TreeClassChooserFactory, makes class choosers; without a display the chooser keeps
// the initial class when it inherits from the base class.
package com.intellij.ide.util;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;

public class TreeClassChooserFactory {
  private TreeClassChooserFactory() {
  }

  public static TreeClassChooserFactory getInstance(Project project) {
    return new TreeClassChooserFactory();
  }

  /** A chooser over the project's classes; without a display nothing is chosen. */
  public TreeClassChooser createProjectScopeChooser(String title) {
    return createInheritanceClassChooser(title, null, null, null);
  }

  public TreeClassChooser createInheritanceClassChooser(String title, GlobalSearchScope scope, PsiClass base, PsiClass initialClass) {
    PsiClass selected = initialClass != null && (base == null || initialClass.isInheritor(base, true) || initialClass == base) ? initialClass : null;
    return new TreeClassChooser() {
      @Override
      public PsiClass getSelected() {
        return selected;
      }

      // Shows nothing here; the platform opens the class chooser dialog.
      @Override
      public void showDialog() {
      }
    };
  }
}
