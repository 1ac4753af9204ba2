package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.common.persistence.mapping.AttributeBase;
import com.intellij.psi.PsiMember;

import org.jetbrains.annotations.NotNull;

/**
 * An attribute declared by a field or getter (annotated or not) of a persistent class.
 */
public interface JamAttributeBase extends AttributeBase, JamElement {
  /**
   * The member is narrowed to non-null, because every such attribute has a field or getter.
   */
  @NotNull
  @Override
  PsiMember getPsiMember();
}
