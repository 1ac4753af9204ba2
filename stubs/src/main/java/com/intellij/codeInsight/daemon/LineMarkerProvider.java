// Stand-in for the host platform: makes gutter marks for elements of a file.
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public interface LineMarkerProvider {
  /** A mark for the element itself (cheap marks); null for none. */
  @Nullable
  LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element);

  /** Marks for the elements that need more work (e.g. searches). */
  void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result);
}
