/*
 * Offers a Java type in code completion. The inserted lookup string is the canonical name, with
 * ".static" appended in the static form, while the list shows the short name, with the canonical
 * name as type text.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.NotNull;

/**
 * A Java type offered for the type="..." of an @ftlvariable comment, by its fully qualified name;
 * for a class used statically ".static" follows.
 */
public class FtlPsiTypeCanonicalLookupElement extends LookupElement {
  private final PsiType myType;
  private final boolean myStatic;

  public FtlPsiTypeCanonicalLookupElement(@NotNull PsiType type, boolean asStatic) {
    myType = type;
    myStatic = asStatic;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myType.getCanonicalText() + (myStatic ? ".static" : "");
  }

  @NotNull
  @Override
  public Object getObject() {
    return myType;
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    presentation.setItemText(myType.getPresentableText() + (myStatic ? ".static" : ""));
    presentation.setTypeText(myType.getCanonicalText());
  }

  @Override
  public boolean equals(Object o) {
    // The type and the static flag together define identity, so the static and plain entries for
    // one type are distinct; hashCode (2h, or 2h + 1 when static) agrees with this.
    return o instanceof FtlPsiTypeCanonicalLookupElement && myType.equals(((FtlPsiTypeCanonicalLookupElement)o).myType) &&
           myStatic == ((FtlPsiTypeCanonicalLookupElement)o).myStatic;
  }

  @Override
  public int hashCode() {
    return myType.hashCode() * 2 + (myStatic ? 1 : 0);
  }
}
