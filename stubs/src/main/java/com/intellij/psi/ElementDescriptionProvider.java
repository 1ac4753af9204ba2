// Stand-in for the host platform: ElementDescriptionProvider, describes elements for a location (elementDescriptionProvider).
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ElementDescriptionProvider {
  /** The description, null when this provider has none for the element at that location. */
  @Nullable
  String getElementDescription(@NotNull PsiElement element, @NotNull ElementDescriptionLocation location);
}
