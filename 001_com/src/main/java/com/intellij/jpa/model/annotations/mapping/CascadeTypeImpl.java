/*
 * Exposes the cascade settings of a JPA relationship as one boolean per cascade mode (all,
 * persist, merge, remove, refresh, detach). Each getter searches the shared list of annotation
 * values for its mode and wraps the outcome in a boolean value. When the mode is present, that
 * value also carries the defining element of the matching entry. The PSI element is taken from the
 * wrapped attribute.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CascadeTypeImpl extends CommonModelElement.PsiBase implements CascadeType, JamElement {
  /**
   * Supplies the PSI element only; the cascade answers come from the list alone.
   */
  private final AttributeBaseImpl myDelegate;
  /**
   * Cascade modes as written in the annotation. Each entry holds one mode, and its defining
   * element is the source that a true result points back to.
   */
  private final List<AnnotationGenericValue<CascadeTypeMode>> myList;

  public CascadeTypeImpl(final AttributeBaseImpl delegate, final List<AnnotationGenericValue<CascadeTypeMode>> list) {
    myDelegate = delegate;
    myList = list;
  }

  @NotNull
  @Override
  public PsiElement getPsiElement() {
    return myDelegate.getPsiElement();
  }

  @Nullable
  private AnnotationGenericValue<CascadeTypeMode> findValueByName(@NonNls final CascadeTypeMode name) {
    for (AnnotationGenericValue<CascadeTypeMode> value : myList) {
      if (name.equals(value.getValue())) {
        return value;
      }
    }

    return null;
  }

  @Override
  public GenericValue<Boolean> getCascadeAll() {
    // ALL is looked up as its own entry, so a list holding only PERSIST answers false here even
    // though other modes are set.
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.ALL);
    if (value == null) {
      // An absent mode gives false with no defining element, so there is nothing to navigate to.
      return AnnotationGenericValue.getInstance(false, null, null);
    }

    // A present mode gives true, tied to the defining element of the matched entry, so the value
    // points at that mode in the source.
    return AnnotationGenericValue.getInstance(true, null, value.getDefiningElement());
  }

  @Override
  public GenericValue<Boolean> getCascadePersist() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.PERSIST);
    if (value == null) {
      return AnnotationGenericValue.getInstance(false, null, null);
    }

    return AnnotationGenericValue.getInstance(true, null, value.getDefiningElement());
  }

  @Override
  public GenericValue<Boolean> getCascadeMerge() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.MERGE);
    if (value == null) {
      return AnnotationGenericValue.getInstance(false, null, null);
    }

    return AnnotationGenericValue.getInstance(true, null, value.getDefiningElement());
  }

  @Override
  public GenericValue<Boolean> getCascadeRemove() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.REMOVE);
    if (value == null) {
      return AnnotationGenericValue.getInstance(false, null, null);
    }

    return AnnotationGenericValue.getInstance(true, null, value.getDefiningElement());
  }

  @Override
  public GenericValue<Boolean> getCascadeRefresh() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.REFRESH);
    if (value == null) {
      return AnnotationGenericValue.getInstance(false, null, null);
    }

    return AnnotationGenericValue.getInstance(true, null, value.getDefiningElement());
  }

  @Override
  public GenericValue<Boolean> getCascadeDetach() {
    // Same pattern as the other getters: a list of [MERGE, DETACH] yields true here, from the
    // second entry.
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.DETACH);
    if (value == null) {
      return AnnotationGenericValue.getInstance(false, null, null);
    }

    return AnnotationGenericValue.getInstance(true, null, value.getDefiningElement());
  }
}
