// Stand-in for the host platform: patterns on class members.
package com.intellij.patterns;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import org.jetbrains.annotations.NotNull;

public class PsiMemberPattern<T extends PsiMember, Self extends PsiMemberPattern<T, Self>> extends PsiModifierListOwnerPattern<T, Self> {
  protected PsiMemberPattern(@NotNull Class<T> aClass) {
    super(aClass);
  }

  /** The member is declared in the class of this name (nested classes may be written with '.' or '$'). */
  @NotNull
  public Self definedInClass(@NotNull String qualifiedName) {
    return with("definedInClass", (t, context) -> {
      PsiClass containing = t.getContainingClass();
      String name = containing == null ? null : containing.getQualifiedName();
      return name != null && (name.equals(qualifiedName) || name.equals(qualifiedName.replace('$', '.')));
    });
  }

  public static class Capture extends PsiMemberPattern<PsiMember, Capture> {
    public Capture() {
      super(PsiMember.class);
    }
  }
}
