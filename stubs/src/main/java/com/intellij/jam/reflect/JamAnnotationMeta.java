// Stand-in for the host platform: describes an annotation (by qualified name) and its attributes.
package com.intellij.jam.reflect;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.ref.AnnotationChildLink;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JamAnnotationMeta extends JamAnnotationArchetype {
  private final String myAnnoName;

  public JamAnnotationMeta(@NotNull String annoName) {
    this(annoName, null);
  }

  public JamAnnotationMeta(@NotNull String annoName, @Nullable JamAnnotationArchetype archetype) {
    super(archetype);
    myAnnoName = annoName;
  }

  @NotNull
  public String getAnnoName() {
    return myAnnoName;
  }

  @NotNull
  @Override
  public JamAnnotationMeta addAttribute(@NotNull JamAttributeMeta<?> attributeMeta) {
    super.addAttribute(attributeMeta);
    return this;
  }

  @Nullable
  public PsiAnnotation getAnnotation(@Nullable PsiModifierListOwner owner) {
    if (owner == null) return null;
    PsiModifierList list = owner.getModifierList();
    return list == null ? null : list.findAnnotation(myAnnoName);
  }

  @NotNull
  public PsiElementRef<PsiAnnotation> getAnnotationRef(@Nullable PsiModifierListOwner owner) {
    return AnnotationChildLink.createRef(owner, myAnnoName);
  }

  public <T> T getAttribute(@Nullable PsiModifierListOwner owner, @NotNull JamAttributeMeta<T> attributeMeta) {
    return attributeMeta.getJam(getAnnotationRef(owner));
  }

  @Override
  public String toString() {
    return "@" + myAnnoName;
  }
}
