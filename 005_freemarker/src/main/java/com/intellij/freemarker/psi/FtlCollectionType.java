/*
 * Models a FreeMarker sequence that may carry its item type; it adds no declarations to member
 * lookup and compares equal by item type alone.
 */
package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A FreeMarker sequence, with the type of its items when it is known. Sequences have no members,
 * only built-ins.
 */
public class FtlCollectionType extends FtlType {
  /**
   * Null when the item type is unknown, which shows as just "sequence".
   */
  private final FtlType myComponentType;

  public FtlCollectionType(@Nullable FtlType componentType) {
    myComponentType = componentType;
  }

  @Nullable
  public FtlType getComponentType() {
    return myComponentType;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    // Returning true lets the lookup go on, with nothing contributed.
    return true;
  }

  @Override
  public String getPresentableText() {
    return myComponentType == null ? "sequence" : "sequence of " + myComponentType.getPresentableText();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof FtlCollectionType && Objects.equals(myComponentType, ((FtlCollectionType)o).myComponentType);
  }

  @Override
  public int hashCode() {
    // Depends only on the item type, like equals; with no known item type it gives 0 + 17 = 17.
    return Objects.hashCode(myComponentType) + 17;
  }
}
