/*
 * Describes the type of a FreeMarker node value. Resolving members on it offers a fixed set of
 * special sub-variables, all typed as strings, each built as a light variable anchored at the
 * place being resolved.
 */
package com.intellij.freemarker.psi;

import com.intellij.freemarker.psi.variables.FtlLightVariable;
import com.intellij.freemarker.psi.variables.FtlPsiType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class FtlNodeType extends FtlType {

  @NonNls
  private static final String[] NODE_STRING_SUBVARS = {"@@start_tag", "@@end_tag", "@@attributes_markup", "@@markup",
    "@@nested_markup", "@@text", "@@qname"};

  public static final FtlNodeType INSTANCE = new FtlNodeType();

  /**
   * Hands each name to the processor in array order, typed as java.lang.String from the place's
   * resolve scope. It stops and returns false as soon as the processor declines one.
   */
  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    FtlPsiType stringType = FtlPsiType.wrap(PsiType.getJavaLangString(place.getManager(), place.getResolveScope()));
    for (String subvar : NODE_STRING_SUBVARS) {
      if (!processor.execute(new FtlLightVariable(subvar, place, stringType), state)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public String getPresentableText() {
    return "node";
  }
}
