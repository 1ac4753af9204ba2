// Stand-in for the host platform: the Javadoc comment of a declaration in a parsed Java file.
package com.intellij.psi.impl.javaparser;

import com.github.javaparser.ast.Node;
import com.github.javaparser.ast.comments.JavadocComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.javadoc.PsiDocComment;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.java.JavaLanguage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpDocComment extends JpElement implements PsiDocComment {
  public static final IElementType DOC_COMMENT = new IElementType("DOC_COMMENT", JavaLanguage.INSTANCE);

  private JpDocComment(@NotNull JpFile file, @NotNull PsiElement parent, @NotNull Node comment) {
    super(file, parent, comment);
  }

  @Nullable
  static JpDocComment of(@NotNull JpFile file, @NotNull PsiElement owner, @NotNull Node declaration) {
    return declaration.getComment().filter(c -> c instanceof JavadocComment).map(c -> new JpDocComment(file, owner, c)).orElse(null);
  }

  @NotNull
  @Override
  public IElementType getTokenType() {
    return DOC_COMMENT;
  }
}
