// Stand-in for the host platform: a reference target that is a JAM element's name written in an annotation.
package com.intellij.jam;

import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public class JamPomTarget implements PomTarget, PomService.PsiTargetOwner {
  private final JamElement myElement;
  private final JamStringAttributeElement<String> myName;

  public JamPomTarget(@NotNull JamElement element, @NotNull JamStringAttributeElement<String> name) {
    myElement = element;
    myName = name;
  }

  @NotNull
  public JamElement getJamElement() {
    return myElement;
  }

  public String getName() {
    return myName.getStringValue();
  }

  @Override
  public boolean isValid() {
    return myName.isValid();
  }

  @Override
  public PsiElement getNavigationElement() {
    return myName.getPsiElement();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof JamPomTarget && ((JamPomTarget)o).myElement.equals(myElement) && ((JamPomTarget)o).myName.equals(myName);
  }

  @Override
  public int hashCode() {
    return myElement.hashCode() * 31 + myName.hashCode();
  }

  @Override
  public String toString() {
    return "JamPomTarget(" + getName() + ")";
  }
}
