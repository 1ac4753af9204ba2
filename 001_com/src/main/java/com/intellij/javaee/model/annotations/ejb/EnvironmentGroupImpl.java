/*
 * Base model for a class that declares Java EE environment entries: EJB references, resources and
 * web service references. Each getter walks the class and its superclass list, adding the entries
 * of the grouping annotation (@EJBs, @Resources, @WebServiceRefs) and then the individually
 * annotated members. ENV_GROUP_ARCHETYPE lists the annotations this model depends on and is the
 * parent archetype for beans. Each instance wraps one PsiClass. The instance stays valid only
 * while the JAM model, through the subclass's class meta, still maps that class to this same
 * object.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.model.common.CommonModelElement;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.semantic.SemKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EnvironmentGroupImpl extends CommonModelElement.PsiBase implements EnvironmentGroup, JamElement {

  /**
   * This is a semantic sub-key of the generic JAM element key, so environment groups are also
   * found under that parent key.
   */
  public static final SemKey<EnvironmentGroupImpl> JAVAEE_ENVIRONMENT_KEY = JamService.JAM_ELEMENT_KEY.subKey("JAVAEE_ENVIRONMENT_KEY");

  /**
   * Each nested annotation in the value array becomes an EjbReferenceImpl through
   * EjbReferenceImpl.EJB_ANNO_META. The resource and service metas below work the same way for
   * their own types.
   */
  public static final JamAttributeMeta<List<EjbReferenceImpl>> EJBS_VALUE_META =
    JamAttributeMeta.annoCollection("value", EjbReferenceImpl.EJB_ANNO_META, EjbReferenceImpl.class);


  public static final JamAttributeMeta<List<ResourceImpl>> RESOURCES_VALUE_META =
    JamAttributeMeta.annoCollection("value", ResourceImpl.RESOURCE_ANNO_META, ResourceImpl.class);

  public static final JamAttributeMeta<List<ServiceRefImpl>> SERVICES_VALUE_META =
    JamAttributeMeta.annoCollection("value", ServiceRefImpl.SERVICE_ANNO_META, ServiceRefImpl.class);

  private static final JamAnnotationMeta EJBS_ANNO_META = new JamAnnotationMeta("javax.ejb.EJBs").addAttribute(EJBS_VALUE_META);
  private static final JamAnnotationMeta RESOURCES_ANNO_META = new JamAnnotationMeta("javax.annotation.Resources").addAttribute(RESOURCES_VALUE_META);
  private static final JamAnnotationMeta SERVICES_ANNO_META = new JamAnnotationMeta("javax.xml.ws.WebServiceRefs").addAttribute(SERVICES_VALUE_META);
  
  /**
   * With a null parent this is a root archetype. It registers both the single and the plural form
   * of each annotation, so changes to either affect the model.
   */
  public static final JamMemberArchetype<PsiClass, EnvironmentGroupImpl> ENV_GROUP_ARCHETYPE = new JamMemberArchetype<PsiClass, EnvironmentGroupImpl>(null)
                                          .addAnnotation(EjbReferenceImpl.EJB_ANNO_META)
                                          .addAnnotation(EJBS_ANNO_META)
                                          .addAnnotation(RESOURCES_ANNO_META)
                                          .addAnnotation(ResourceImpl.RESOURCE_ANNO_META)
                                          .addAnnotation(SERVICES_ANNO_META)
                                          .addAnnotation(ServiceRefImpl.SERVICE_ANNO_META);

  private final PsiClass myPsiClass;

  protected EnvironmentGroupImpl(final PsiClass psiClass) {
    myPsiClass = psiClass;
  }

  public PsiClass getPsiClass() {
    return myPsiClass;
  }

  public boolean isValid(){
    // After the class is reanalyzed and a new element is produced, an older instance no longer
    // equals the mapped one and reports itself invalid, even while the PSI is valid.
    return super.isValid() && Comparing.equal(getClassMeta().getJamElement(getPsiClass()), this);
  }

  protected abstract JamClassMeta<?> getClassMeta();

  protected @Nullable PsiAnnotation findAnnotation(final String annoName) {
    // Only the wrapped class's own annotations are searched; inherited annotations are not found
    // here.
    return myPsiClass.getModifierList().findAnnotation(annoName);
  }

  public List<EjbReferenceImpl> getEjbReferences() {
    final JamService service = JamService.getJamService(myPsiClass.getProject());
    final ArrayList<EjbReferenceImpl> result = new ArrayList<EjbReferenceImpl>();
    for (PsiClass aClass : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll((Collection<? extends EjbReferenceImpl>)EJBS_ANNO_META.getAttribute(aClass, EJBS_VALUE_META));
      result.addAll(service.getAnnotatedMembersList(aClass, true, true, true, false, EjbReferenceImpl.EJB_META));
    }
    return result;
  }

  public List<ResourceImpl> getResources() {
    final ArrayList<ResourceImpl> result = new ArrayList<ResourceImpl>();
    final JamService service = JamService.getJamService(myPsiClass.getProject());
    for (PsiClass aClass : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll((Collection<? extends ResourceImpl>)RESOURCES_ANNO_META.getAttribute(aClass, RESOURCES_VALUE_META));
      result.addAll(service.getAnnotatedMembersList(aClass, true, true, true, false, ResourceImpl.RESOURCE_META));
    }
    return result;
  }

  public List<ServiceRefImpl> getServiceRefs() {
    final JamService service = JamService.getJamService(myPsiClass.getProject());
    final ArrayList<ServiceRefImpl> result = new ArrayList<ServiceRefImpl>();
    for (PsiClass aClass : JamCommonUtil.getSuperClassList(getPsiClass())) {
      result.addAll((Collection<? extends ServiceRefImpl>)SERVICES_ANNO_META.getAttribute(aClass, SERVICES_VALUE_META));
      result.addAll(service.getAnnotatedMembersList(aClass, true, true, true, false, ServiceRefImpl.SERVICE_META));
    }
    return result;
  }

  @NotNull
  public PsiElement getPsiElement() {
    // The wrapped class serves as the model's PSI element.
    return myPsiClass;
  }
}
