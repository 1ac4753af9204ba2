/*
 * Stands for a value that may have any of several FtlTypes, and passes lookups and display through
 * to its components in order. Null components are dropped when it is built. Equality and hash
 * follow the component array in order, so the same types in a different order are not equal.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.util.FunctionUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FtlCompositeType extends FtlType {

  private final FtlType[] myComponents;

  public FtlCompositeType(FtlType... components) {
    // Mapping with identity and dropping nulls turns (A, null, B) into [A, B].
    List<FtlType> notNulls = ContainerUtil.mapNotNull(components, FunctionUtil.id());
    myComponents = notNulls.toArray(new FtlType[notNulls.size()]);
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor,
                                     @NotNull PsiElement place,
                                     ResolveState state) {
    for (FtlType type : myComponents) {
      // Stops at the first component whose processing asks to stop and passes that false to the
      // caller.
      if (!type.processDeclarations(processor, place, state)) return false;
    }
    return true;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FtlCompositeType)) return false;

    FtlCompositeType that = (FtlCompositeType)o;

    if (!Arrays.equals(myComponents, that.myComponents)) return false;

    return true;
  }

  @Override
  public int hashCode() {
    return myComponents != null ? Arrays.hashCode(myComponents) : 0;
  }

  public FtlType[] getComponents() {
    return myComponents;
  }

  @Override
  public <T extends FtlType> T asInstanceOf(Class<T> aClass) {
    // The first component that yields a non-null instance wins; only when none does is the base
    // lookup used.
    for (FtlType component : myComponents) {
      T type = component.asInstanceOf(aClass);
      if (type != null) return type;
    }

    return super.asInstanceOf(aClass);
  }

  @Override
  public String getPresentableText() {
    // Hash components are hidden unless nothing else remains. With [hash, X, Y] and no PSI types, the text is X's text
    // followed by "|...". If exactly one PSI type remains among several, only its text is shown.
    List<FtlType> types = new ArrayList<>(Arrays.asList(myComponents));
    for (Iterator<FtlType> iterator = types.iterator(); iterator.hasNext(); ) {
      FtlType next = iterator.next();
      if (next instanceof FtlHashType) {
        iterator.remove();
      }
    }
    if (types.isEmpty()) {
      // If every component was a hash type, the first one's text is shown; with no components at
      // all the text is "".
      return myComponents.length > 0 ? myComponents[0].getPresentableText() : "";
    }
    if (types.size() == 1) {
      return types.get(0).getPresentableText();
    }

    List<FtlPsiType> psiTypes = ContainerUtil.findAll(types, FtlPsiType.class);
    if (psiTypes.isEmpty()) {
      // With [X, Y] and neither a PSI type, the result is X's text followed by "|...".
      return types.get(0).getPresentableText() + "|...";
    }
    else if (psiTypes.size() == 1) {
      return psiTypes.get(0).getPresentableText();
    }
    else {
      // With two or more PSI types, the first one's text is followed by "|...", even if other
      // kinds of types come before it.
      return psiTypes.get(0).getPresentableText() + "|...";
    }
  }
}
