/*
 * One name in a dotted attribute path. Each call rebuilds the full path from the literal's current
 * text and hands it to the set's converter along with this reference's index. Resolution therefore
 * always reflects edits to the other names in the path.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One name of an attribute path in an annotation ("address" of "address.city"): it resolves to the
 * field or getter of the attribute.
 */
public class JpaAttributeReference extends PsiReferenceBase<PsiElement> {
  private final AttributeReferenceSet mySet;
  private final int myIndex;

  public JpaAttributeReference(@NotNull AttributeReferenceSet set, int index, @NotNull TextRange range) {
    super(set.getElement(), range, set.isSoft());
    mySet = set;
    myIndex = index;
  }

  @NotNull
  private String[] getNames() {
    String text = getElement().getText();
    // The path spans from the start of the first reference in the set to the end of the last, so
    // the literal's quotes are left out. When the set holds no references, this reference's own
    // range is used.
    int start = mySet.getReferences().isEmpty() ? getRangeInElement().getStartOffset() : mySet.getReferences().get(0).getRangeInElement().getStartOffset();
    int end = mySet.getReferences().isEmpty() ? getRangeInElement().getEndOffset()
                                              : mySet.getReferences().get(mySet.getReferences().size() - 1).getRangeInElement().getEndOffset();
    return text.substring(start, end).split("\\.", -1);
  }

  @Nullable
  private PsiMember getOwner() {
    return PsiTreeUtil.getParentOfType(getElement(), PsiMember.class, true);
  }

  /**
   * The attribute this name stands for, or null.
   */
  @Nullable
  public PersistentAttribute resolveAttribute() {
    PsiMember owner = getOwner();
    // index + 1 covers the names up to and including this one; for index 1 of "address.city", city
    // is resolved inside the type of address.
    return owner == null ? null : mySet.getConverter().resolve(owner, getNames(), myIndex + 1);
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    PersistentAttribute attribute = resolveAttribute();
    return attribute == null ? null : attribute.getPsiMember();
  }

  @NotNull
  @Override
  public Object[] getVariants() {
    PsiMember owner = getOwner();
    if (owner == null) return new Object[0];
    List<String> result = new ArrayList<>();
    // Variants use only the names before this one (count = index), so they list what may stand in
    // this position.
    for (PersistentAttribute attribute : mySet.getConverter().getVariants(owner, getNames(), myIndex)) {
      result.add(attribute.getName().getValue());
    }
    return result.toArray();
  }

  @Override
  public boolean isSoft() {
    return mySet.isSoft();
  }
}
