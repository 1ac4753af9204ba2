/*
 * Wraps one @UniqueConstraint annotation and exposes its columnNames attribute as a list of string
 * elements. Instances are produced for each entry of a table annotation's uniqueConstraints
 * attribute, and the annotation itself serves as the PSI element.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.model.common.persistence.mapping.UniqueConstraint;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class UniqueConstraintImpl extends CommonModelElement.PsiBase implements UniqueConstraint, JamElement {
  /**
   * A multi-valued attribute: each column name is its own element, so one entry can be resolved or
   * reported separately.
   */
  public static final JamStringAttributeMeta.Collection<String> COLUMN_NAMES_VALUE_META = JamAttributeMeta.collectionString("columnNames");
  public static final JamAnnotationMeta UNIQUE_CONSTRAINT_ANNO_META =
    new JamAnnotationMeta("javax.persistence.UniqueConstraint").addAttribute(COLUMN_NAMES_VALUE_META);

  private final PsiElementRef<PsiAnnotation> myPsiAnnotation;

  public UniqueConstraintImpl(final PsiElementRef<PsiAnnotation> psiAnnotation) {
    myPsiAnnotation = psiAnnotation;
  }

  @Override
  @NotNull
  public PsiElement getPsiElement() {
    // The annotation reference's root, that is, the @UniqueConstraint annotation rather than the
    // enclosing table annotation.
    return myPsiAnnotation.getRoot();
  }

  public List<JamStringAttributeElement<String>> getColumnNames() {
    // Each listed column name is returned as its own attribute element.
    return COLUMN_NAMES_VALUE_META.getJam(myPsiAnnotation);
  }
}
