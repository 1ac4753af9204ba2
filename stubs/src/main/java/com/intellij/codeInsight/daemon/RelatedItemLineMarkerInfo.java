// Stand-in for the host platform: a gutter mark that navigates to related elements.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

public class RelatedItemLineMarkerInfo<T extends PsiElement> extends LineMarkerInfo<T> {
  private final NotNullLazyValue<? extends Collection<? extends PsiElement>> myTargets;

  public RelatedItemLineMarkerInfo(@NotNull T element, @NotNull TextRange range, @Nullable Icon icon, @Nullable String tooltip,
                                   @NotNull NotNullLazyValue<? extends Collection<? extends PsiElement>> targets) {
    super(element, range, icon, tooltip);
    myTargets = targets;
  }

  /** The elements the mark navigates to. */
  @NotNull
  public Collection<? extends PsiElement> getTargets() {
    return myTargets.getValue();
  }
}
