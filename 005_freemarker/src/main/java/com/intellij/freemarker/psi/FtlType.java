package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a FreeMarker value: what its members are (processDeclarations) and how it is shown.
 * Types may be unions (FtlCompositeType), so callers look for a kind of type with asInstanceOf.
 */
public abstract class FtlType {

  /**
   * Offers the members of a value of this type to the processor; false stops the walk.
   */
  public abstract boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state);

  /**
   * toString returns this, so it is also what debug output and messages show.
   */
  public abstract String getPresentableText();

  /**
   * This type viewed as the given kind, or null when it is not of that kind.
   */
  @Nullable
  public <T extends FtlType> T asInstanceOf(Class<T> aClass) {
    // A plain instanceof check. Types that wrap others, such as unions, must override this to look
    // inside.
    return aClass.isInstance(this) ? aClass.cast(this) : null;
  }

  @Override
  public String toString() {
    return getPresentableText();
  }
}
