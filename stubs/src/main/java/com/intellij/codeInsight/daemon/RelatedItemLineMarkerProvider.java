// Stand-in for the host platform: a gutter mark provider whose marks navigate to related elements; the marks are collected
// for all elements of a file at once.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class RelatedItemLineMarkerProvider implements LineMarkerProvider {
  /** The option id of the marks (they can be switched off). */
  @Nullable
  public String getId() {
    return getClass().getName();
  }

  @Nullable
  public String getName() {
    return null;
  }

  @Nullable
  public Icon getIcon() {
    return null;
  }

  @Nullable
  @Override
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
    List<RelatedItemLineMarkerInfo> items = new ArrayList<>();
    collectNavigationMarkers(elements, items, false);
    result.addAll(items);
  }

  public void collectNavigationMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<? super RelatedItemLineMarkerInfo> result,
                                       boolean forNavigation) {
    for (PsiElement element : elements) {
      collectNavigationMarkers(element, result);
    }
  }

  protected void collectNavigationMarkers(@NotNull PsiElement element, @NotNull Collection<? super RelatedItemLineMarkerInfo> result) {
  }
}
