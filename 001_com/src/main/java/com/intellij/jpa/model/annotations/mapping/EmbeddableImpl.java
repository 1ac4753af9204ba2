/*
 * Models a class marked @Embeddable as a persistent object. It reuses the persistent-object
 * archetype and adds @Embeddable as the root annotation that identifies such classes. The
 * annotation reference comes from looking up that annotation on the wrapped class.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.persistence.mapping.Embeddable;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

public class EmbeddableImpl extends PersistentObjectImpl implements Embeddable {
  public static final JamAnnotationMeta EMBEDDABLE_ANNO_META = new JamAnnotationMeta("javax.persistence.Embeddable");
  /**
   * The archetype supplies the shared persistent-object annotations, and the root annotation
   * decides which classes get this element.
   */
  public static final JamClassMeta<EmbeddableImpl> EMBEDDABLE_META = new JamClassMeta<>(PERSISTENT_OBJECT_ARCHETYPE, EmbeddableImpl.class).
          addRootAnnotation(EMBEDDABLE_ANNO_META);

  public EmbeddableImpl(PsiClass psiClass) {
    super(psiClass);
  }

  @Override
  public JamClassMeta<EmbeddableImpl> getJamMeta() {
    return EMBEDDABLE_META;
  }

  @Override
  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // Resolves @Embeddable on the current class each time the reference is requested.
    return EMBEDDABLE_ANNO_META.getAnnotationRef(getPsiClass());
  }
}
