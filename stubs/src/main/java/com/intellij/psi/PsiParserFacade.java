// Stand-in for the host platform: creates small pieces of PSI.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import org.jetbrains.annotations.NotNull;

public class PsiParserFacade {
  private static final PsiParserFacade INSTANCE = new PsiParserFacade();

  @NotNull
  public PsiElement createWhiteSpaceFromText(@NotNull String text) {
    return new PsiWhiteSpaceImpl(text);
  }

  public static final class SERVICE {
    private SERVICE() {
    }

    @NotNull
    public static PsiParserFacade getInstance(@NotNull Project project) {
      return INSTANCE;
    }
  }
}
