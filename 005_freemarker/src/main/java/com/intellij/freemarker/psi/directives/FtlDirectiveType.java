/*
 * Element type for each directive kind, holding its name and whether it expects a closing tag, and
 * building FtlDirective PSI for its nodes. Two shared types are predefined: comment, which expects
 * closing and counts as closed once a COMMENT_END child exists, and unknown, which expects none.
 * isDirective tests a PSI element against a set of directive names.
 */
package com.intellij.freemarker.psi.directives;

import com.intellij.freemarker.psi.FtlCompositeElementType;
import com.intellij.freemarker.psi.FtlElementTypes;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.Arrays;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FtlDirectiveType extends FtlCompositeElementType {

  public static final FtlDirectiveType COMMENT_DIRECTIVE = new FtlDirectiveType("comment", true) {
    @Override
    public FtlDirective createPsiElement(final ASTNode node) {
      return new FtlDirective(node) {
        @Override
        public boolean isClosed() {
          // A comment counts as closed by its COMMENT_END token rather than by a separate end tag.
          return findChildByType(FtlElementTypes.COMMENT_END) != null;
        }
      };
    }
  };
  public static final FtlDirectiveType UNKNOWN_DIRECTIVE = new FtlDirectiveType("unknown", false);

  private final String myDirectiveName;
  private final boolean myExpectsClosing;

  public FtlDirectiveType(
    @NotNull @NonNls final String directiveName,
    boolean expectsClosing) {
    // The debug name is the upper-cased directive name plus a suffix, for example "list" becomes
    // "LIST_DIRECTIVE". The stored directive name keeps its original case.
    super(directiveName.toUpperCase() + "_DIRECTIVE");
    myDirectiveName = directiveName;
    myExpectsClosing = expectsClosing;
  }

  public String getDirectiveName() {
    return myDirectiveName;
  }

  public static boolean isDirective(@Nullable PsiElement psi, @NonNls String... names) {
    // Matching is exact and case-sensitive. A null element, a non-directive element or an empty
    // name list gives false.
    return psi instanceof FtlDirective && Arrays.asList(names).contains(((FtlDirective)psi).getDirectiveName());
  }

  @Override
  public FtlDirective createPsiElement(final ASTNode node) {
    return new FtlDirective(node);
  }

  public boolean expectsClosing() {
    return myExpectsClosing;
  }
}
