// Stand-in for the host platform: creates small pieces of PSI.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import org.jetbrains.annotations.NotNull;

public class PsiParserFacade {
  private final Project myProject;

  private PsiParserFacade(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public PsiElement createWhiteSpaceFromText(@NotNull String text) {
    return new PsiWhiteSpaceImpl(text);
  }

  /**
   * A comment of the language: a line comment when the language's commenter has a line prefix, else a block comment.
   */
  @NotNull
  public PsiComment createLineOrBlockCommentFromText(@NotNull com.intellij.lang.Language language, @NotNull String text) {
    com.intellij.lang.Commenter commenter = com.intellij.lang.LanguageCommenters.INSTANCE.forLanguage(language);
    String prefix = commenter == null ? null : commenter.getLineCommentPrefix();
    String commentText = prefix != null ? prefix + text
                         : commenter != null && commenter.getBlockCommentPrefix() != null
                           ? commenter.getBlockCommentPrefix() + text + commenter.getBlockCommentSuffix()
                           : null;
    if (commentText != null) {
      PsiFile file = PsiFileFactory.getInstance(myProject).createFileFromText("_Dummy_", language, commentText);
      PsiComment comment = file == null ? null : com.intellij.psi.util.PsiTreeUtil.findChildOfType(file, PsiComment.class);
      if (comment != null) return comment;
    }
    throw new com.intellij.util.IncorrectOperationException("Cannot create a comment of " + language);
  }

  public static final class SERVICE {
    private SERVICE() {
    }

    @NotNull
    public static PsiParserFacade getInstance(@NotNull Project project) {
      // A new facade on every call in this stub, whereas the platform hands out the project's one
      // service instance.
      return new PsiParserFacade(project);
    }
  }
}
