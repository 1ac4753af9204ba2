// Stand-in for the host platform: a completion item.
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.Set;

public abstract class LookupElement extends UserDataHolderBase {
  public static final LookupElement[] EMPTY_ARRAY = new LookupElement[0];

  @NotNull
  public abstract String getLookupString();

  @NotNull
  public Set<String> getAllLookupStrings() {
    return Collections.singleton(getLookupString());
  }

  @NotNull
  public Object getObject() {
    return this;
  }

  /** The PSI element the item stands for, when its object is one. */
  @org.jetbrains.annotations.Nullable
  public com.intellij.psi.PsiElement getPsiElement() {
    Object o = getObject();
    return o instanceof com.intellij.psi.PsiElement ? (com.intellij.psi.PsiElement)o : null;
  }

  public void handleInsert(InsertionContext context) {
  }

  /** Whether the typed prefix must match the lookup strings case-sensitively. */
  public boolean isCaseSensitive() {
    return true;
  }

  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(getLookupString());
  }

  @Override
  public String toString() {
    return getLookupString();
  }
}
