// Stand-in for the host platform: IntroduceTargetChooser (com.intellij.refactoring), lets the user pick one of nested
// expressions. With no popup here the preselected one (or the first) is taken.
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.NotNullFunction;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class IntroduceTargetChooser {
  public static <T extends PsiElement> void showChooser(@NotNull Editor editor, @NotNull List<T> expressions, @NotNull Pass<T> callback,
                                                        @NotNull Function<T, String> renderer, @NotNull String title, int selection,
                                                        @NotNull NotNullFunction<PsiElement, TextRange> ranger) {
    if (expressions.isEmpty()) return;
    callback.pass(expressions.get(selection >= 0 && selection < expressions.size() ? selection : 0));
  }

  public static <T extends PsiElement> void showChooser(@NotNull Editor editor, @NotNull List<T> expressions, @NotNull Pass<T> callback,
                                                        @NotNull Function<T, String> renderer) {
    showChooser(editor, expressions, callback, renderer, "Expressions", 0, PsiElement::getTextRange);
  }
}
