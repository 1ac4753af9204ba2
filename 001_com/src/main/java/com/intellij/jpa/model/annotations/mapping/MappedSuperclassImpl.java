/*
 * Models a class annotated as a mapped superclass, built on the archetype that entity models also
 * use. The root annotation lets JAM create one instance per annotated class, and getAnnoRef points
 * the shared base code at that annotation.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.persistence.mapping.MappedSuperclass;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

/**
 * JAM model of a class annotated with javax.persistence.MappedSuperclass.
 */
public class MappedSuperclassImpl extends EntityBaseImpl implements MappedSuperclass {
  public static final JamAnnotationMeta MAPPED_SUPERCLASS_ANNO_META = new JamAnnotationMeta("javax.persistence.MappedSuperclass");

  /**
   * The archetype carries the attribute and query handling shared with entities; the root
   * annotation decides which classes get this model.
   */
  public static final JamClassMeta<MappedSuperclassImpl> MAPPED_SUPERCLASS_META =
    new JamClassMeta<>(ENTITY_BASE_ARCHETYPE, MappedSuperclassImpl.class).addRootAnnotation(MAPPED_SUPERCLASS_ANNO_META);

  public MappedSuperclassImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public JamClassMeta<MappedSuperclassImpl> getJamMeta() {
    return MAPPED_SUPERCLASS_META;
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    return MAPPED_SUPERCLASS_ANNO_META.getAnnotationRef(getPsiClass());
  }
}
