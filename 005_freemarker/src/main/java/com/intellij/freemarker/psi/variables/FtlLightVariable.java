/*
 * Holds a fixed name, a parent element and a type for a variable that has no source text of its
 * own. The parent serves both as the PSI parent and as the navigation target. Renaming is refused,
 * and identity goes by class, name and parent, not by type.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.PlatformIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * A variable that exists only for resolution (special variables, hash keys, parameters of
 * built-ins); it navigates to the element it comes from.
 */
public class FtlLightVariable extends FakePsiElement implements FtlVariable {
  private final String myName;
  private final PsiElement myParent;
  private final FtlType myType;

  public FtlLightVariable(@NonNls @NotNull String name, @NotNull PsiElement parent, FtlType type) {
    myName = name;
    myParent = parent;
    myType = type;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public PsiElement getParent() {
    return myParent;
  }

  @NotNull
  @Override
  public PsiElement getNavigationElement() {
    return myParent;
  }

  @Override
  public FtlType getType() {
    return myType;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("cannot rename " + myName);
  }

  @Override
  public Icon getIcon(boolean open) {
    return PlatformIcons.VARIABLE_ICON;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing exact classes keeps a light parameter from being equal to a plain light variable
    // that has the same name and parent.
    if (o == null || o.getClass() != getClass()) return false;
    FtlLightVariable that = (FtlLightVariable)o;
    return myName.equals(that.myName) && myParent.equals(that.myParent);
  }

  @Override
  public int hashCode() {
    // Uses the same two fields as equals; the type is left out of both, so variables that differ
    // only by type compare equal.
    return myName.hashCode() * 31 + myParent.hashCode();
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + ":" + myName;
  }
}
