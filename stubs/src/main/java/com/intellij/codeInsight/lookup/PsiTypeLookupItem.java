// Stand-in for the host platform: a lookup item standing for a type.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiTypeLookupItem extends LookupElement {
  private final PsiType myType;

  private PsiTypeLookupItem(@NotNull PsiType type) {
    myType = type;
  }

  /**
   * The context is ignored in this stub; the platform uses it when building the item.
   */
  @NotNull
  public static PsiTypeLookupItem createLookupItem(@NotNull PsiType type, @Nullable PsiElement context) {
    return new PsiTypeLookupItem(type);
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myType.getPresentableText();
  }

  @NotNull
  @Override
  public Object getObject() {
    return myType;
  }

  @NotNull
  public PsiType getType() {
    return myType;
  }
}
