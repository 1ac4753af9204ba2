/*
 * Models an entity bean that has no bean-defining annotation. getAnnoRef points at a fixed
 * annotation name, so the name and class values fall back to their defaults unless that annotation
 * is present. Each entity-specific property returns an empty list or a null generic value.
 * Transaction, role and environment annotations are still read through the inherited archetype,
 * and ENTITY_META is the meta that the inherited isValid check compares against.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

public abstract class EntityBeanImpl extends EnterpriseBeanImpl implements EntityBean {

  /**
   * Built on EJB_META_ARCHETYPE, so entities see the same transaction, role and environment
   * annotations as other beans.
   */
  public static final JamClassMeta<EntityBeanImpl> ENTITY_META = new JamClassMeta<>(EJB_META_ARCHETYPE, EntityBeanImpl.class);

  public EntityBeanImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  protected JamClassMeta<?> getClassMeta() {
    return ENTITY_META;
  }

  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // The reference is to this fixed name rather than a real bean annotation, so getEjbName
    // normally returns the class name and the POM target is the class.
    return AnnotationChildLink.createRef(getPsiClass(), "javax.thereIsNoSuchAnnotation");
  }

  public List<GenericValue<PsiClass>> getBusinessInterfaces() {
    return Collections.emptyList();
  }

  public GenericValue<PersistenceType> getPersistenceType() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getPrimKeyClass() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<Boolean> getReentrant() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<CmpVersion> getCmpVersion() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<String> getAbstractSchemaName() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<CmpField> getPrimkeyField() {
    return AnnotationGenericValue.nullInstance();
  }

  public List<CmpField> getCmpFields() {
    return Collections.emptyList();
  }

  public List<CmrField> getCmrFields() {
    return Collections.emptyList();
  }

  public List<Query> getQueries() {
    return Collections.emptyList();
  }

  public AnnotationGenericValue<PsiMethod> getTimeoutMethodValue() {
    // Built with all-null arguments through getInstance, whereas the other properties here use
    // nullInstance.
    return AnnotationGenericValue.getInstance(null, null, null);
  }
}
