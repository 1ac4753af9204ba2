// Stand-in for the host platform: text searches over the project's files. The stand-in has no word index: it reads the
// files of the scope under the project's content roots and finds the word as a whole word.
package com.intellij.psi.search;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;

public class PsiSearchHelper {
  private final Project myProject;

  private PsiSearchHelper(Project project) {
    myProject = project;
  }

  public static final class SERVICE {
    private SERVICE() {
    }

    @NotNull
    public static PsiSearchHelper getInstance(@NotNull Project project) {
      return new PsiSearchHelper(project);
    }
  }

  /**
   * For every whole-word occurrence, calls the processor with the innermost element at the occurrence and then with each of
   * its parents up to the file, stopping when it returns false.
   */
  public boolean processElementsWithWord(@NotNull TextOccurenceProcessor processor, @NotNull SearchScope searchScope,
                                         @NotNull String text, short searchContext, boolean caseSensitive) {
    // searchContext is ignored here; the platform matches only the asked contexts.
    if (text.isEmpty()) return true;
    for (VirtualFile root : ProjectRootManager.getInstance(myProject).getContentRoots()) {
      if (!processDir(root, processor, searchScope, text, caseSensitive)) return false;
    }
    return true;
  }

  private boolean processDir(VirtualFile dir, TextOccurenceProcessor processor, SearchScope scope, String word, boolean caseSensitive) {
    for (VirtualFile child : dir.getChildren()) {
      if (child.isDirectory()) {
        if (child.getName().startsWith(".")) continue;
        if (!processDir(child, processor, scope, word, caseSensitive)) return false;
      }
      else if (!(scope instanceof GlobalSearchScope) || ((GlobalSearchScope)scope).contains(child)) {
        // Non-global scopes filter nothing here; the platform searches only a local scope's
        // elements.
        PsiFile file = PsiManager.getInstance(myProject).findFile(child);
        if (file != null && !processFile(file, processor, word, caseSensitive)) return false;
      }
    }
    return true;
  }

  private static boolean processFile(PsiFile file, TextOccurenceProcessor processor, String word, boolean caseSensitive) {
    String text = file.getText();
    String haystack = caseSensitive ? text : text.toLowerCase();
    String needle = caseSensitive ? word : word.toLowerCase();
    for (int i = haystack.indexOf(needle); i >= 0; i = haystack.indexOf(needle, i + 1)) {
      int end = i + needle.length();
      if (i > 0 && Character.isJavaIdentifierPart(text.charAt(i - 1))) continue;
      if (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end))) continue;
      PsiElement element = file.findElementAt(i);
      while (element != null) {
        int offsetInElement = i - element.getTextRange().getStartOffset();
        if (!processor.execute(element, offsetInElement)) return false;
        if (element instanceof PsiFile) break;
        element = element.getParent();
      }
    }
    return true;
  }
}
