// Stand-in for the host platform: extension point "com.intellij.gotoRelatedProvider": the related items of a place.
package com.intellij.navigation;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public abstract class GotoRelatedProvider {
  public static final ExtensionPointName<GotoRelatedProvider> EP_NAME = ExtensionPointName.create("com.intellij.gotoRelatedProvider");

  @NotNull
  public List<? extends GotoRelatedItem> getItems(@NotNull PsiElement psiElement) {
    return Collections.emptyList();
  }
}
