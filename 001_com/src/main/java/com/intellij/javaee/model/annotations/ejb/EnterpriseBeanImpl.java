/*
 * Models an enterprise bean declared by annotations. It reads the bean's name, class, transaction
 * attribute, run-as role, security roles, permit and deny flags and interceptor methods from
 * annotations on the wrapped PsiClass, using static JAM attribute and annotation metadata.
 * EJB_META_ARCHETYPE layers the transaction and role annotations over the environment archetype
 * and registers the producer of the bean's POM target. Subclasses supply getAnnoRef, the
 * bean-defining annotation, and the name, class value and POM target all read through it. The
 * home, remote, local-home and local interface values are null instances here, and the descriptor
 * version is fixed at EJB 3.0.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.JamConverter;
import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.javaee.ejb.EjbHelper;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.annotations.AnnotationModelUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTarget;
import com.intellij.pom.references.PomService;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EnterpriseBeanImpl extends EnvironmentGroupImpl implements EnterpriseBean {

  /**
   * The name attribute of a bean-defining annotation is shared through EJB_ANNO_NAME_META, and
   * getEjbName reads it with the class name as the default.
   */
  public static final JamStringAttributeMeta.Single<String> NAME_ATTRIBUTE_META = JamAttributeMeta.singleString("name");

  public static final JamAnnotationArchetype EJB_ANNO_NAME_META = new JamAnnotationArchetype().addAttribute(NAME_ATTRIBUTE_META);

  public static final JamAttributeMeta<JamEnumAttributeElement<TransAttribute>> TRANSACTION_ATTRIBUTE_VALUE_META = JamAttributeMeta.singleEnum("value", TransAttribute.class);
  public static final JamAnnotationMeta TRANSACTION_ATTRIBUTE_META = new JamAnnotationMeta("javax.ejb.TransactionAttribute").addAttribute(TRANSACTION_ATTRIBUTE_VALUE_META);

  public static final JamAttributeMeta<JamStringAttributeElement<SecurityRole>> RUN_AS_VALUE_META = JamAttributeMeta.singleString("value", new JamConverter<SecurityRole>() {
    @Nullable
    public SecurityRole fromString(@Nullable final String s, final JamStringAttributeElement<SecurityRole> context) {
      if (StringUtil.isEmpty(s)) {
        return null;
      }
      // The enclosing class is found strictly above the annotation's root element, so the lookup
      // uses the class that carries @RunAs.
      final EjbClassRole[] ejbRoles = EjbHelper.getEjbHelper().getEjbRoles(
        PsiTreeUtil.getParentOfType(context.getParentAnnotationElement().getRoot(), PsiClass.class, true));
      for (EjbClassRole ejbRole : ejbRoles) {
        for (SecurityRole securityRole : ejbRole.getFacet().getMergedRoot().getSecurityRoles()) {
          if (Comparing.equal(securityRole.getRoleName().getValue(), s)) {
            return securityRole;
          }
        }
      }
      return null;
    }
  });

  public static final JamAnnotationMeta RUN_AS_META = new JamAnnotationMeta("javax.annotation.security.RunAs").addAttribute(RUN_AS_VALUE_META);

  public static final JamAttributeMeta<List<JamStringAttributeElement<SecurityRoleImpl>>> ROLES_COLLECTION_VALUE_META =
    JamAttributeMeta.collectionString("value", new JamConverter<SecurityRoleImpl>() {
      @Nullable
      public SecurityRoleImpl fromString(@Nullable final String s, final JamStringAttributeElement<SecurityRoleImpl> context) {
        return new SecurityRoleImpl(s, context.getPsiLiteral());
      }
    });
  /**
   * DeclareRoles and RolesAllowed share one collection meta, so both give the same element type
   * and getSecurityRoleRefs can merge them.
   */
  public static final JamAnnotationMeta DECLARE_ROLES_META = new JamAnnotationMeta("javax.annotation.security.DeclareRoles").addAttribute(ROLES_COLLECTION_VALUE_META);
  public static final JamAnnotationMeta ROLES_ALLOWED_META = new JamAnnotationMeta("javax.annotation.security.RolesAllowed").addAttribute(ROLES_COLLECTION_VALUE_META);

  public static final JamMemberArchetype<PsiClass, EnterpriseBeanImpl> EJB_META_ARCHETYPE = new JamMemberArchetype<PsiClass, EnterpriseBeanImpl>(ENV_GROUP_ARCHETYPE)
                                          .addAnnotation(TRANSACTION_ATTRIBUTE_META)
                                          .addAnnotation(DECLARE_ROLES_META)
                                          .addAnnotation(ROLES_ALLOWED_META)
                                          .addPomTargetProducer((element, consumer) -> consumePomTarget(element, consumer));

  public EnterpriseBeanImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  @NotNull
  public EjbDescriptorVersion getEjbVersion() {
    return EjbDescriptorVersion.EJB_VERSION_3_0;
  }

  protected abstract PsiElementRef<PsiAnnotation> getAnnoRef();

  public JamStringAttributeElement<String> getEjbName() {
    // Without a name attribute the supplier gives the default. For example, a class PaymentBean
    // annotated with no name yields "PaymentBean".
    return NAME_ATTRIBUTE_META.getJam(getAnnoRef(), () -> getPsiClass().getName());
  }

  public GenericValue<PsiClass> getEjbClass() {
    return AnnotationGenericValue.getInstance(getPsiClass(), getAnnoRef().getPsiElement(), null);
  }

  /**
   * A null currentClass means deep processing starting from the bean class. Otherwise methods are
   * processed, non-deep, only when currentClass is the bean class or one of its ancestors. For
   * example, with Bean extends Base and currentClass Base, Base's methods are processed, while an
   * unrelated class yields nothing.
   */
  public void processInterceptorMethods(PsiClass currentClass, final Processor<InterceptorMethod> processor) {
    final PsiClass topClass = getPsiClass();
    final boolean processDeep = currentClass == null;
    if (topClass != null && (processDeep || topClass == currentClass || topClass.isInheritor(currentClass, true))) {
      InterceptorImpl.processInterceptorMethodsImpl(processDeep ? topClass : currentClass, processor, processDeep);
    }
  }

  public JamEnumAttributeElement<TransAttribute> getTransactionAttribute() {
    return TRANSACTION_ATTRIBUTE_META.getAttribute(getPsiClass(), TRANSACTION_ATTRIBUTE_VALUE_META);
  }

  public GenericValue<? extends SecurityRole> getRunAs() {
    return RUN_AS_META.getAttribute(getPsiClass(), RUN_AS_VALUE_META);
  }

  public List<EjbMethodImpl> getEjbMethods() {
    // Collects the members of the bean class that EjbMethodImpl.METHOD_META recognizes, via the
    // JAM service of the class's project.
    return JamService.getJamService(getPsiClass().getProject()).getAnnotatedMembersList(getPsiClass(), false, true, false, true, EjbMethodImpl.METHOD_META);
  }

  public GenericValue<Boolean> isPermitAll() {
    // The annotation is looked up only on the bean class's own modifier list, not on superclasses.
    // The same holds for DenyAll and ExcludeDefaultInterceptors.
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.PermitAll"));
  }

  public GenericValue<Boolean> isDenyAll() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.annotation.security.DenyAll"));
  }

  /**
   * Declared roles come first, then allowed roles. Null converted values are skipped and
   * duplicates are kept, so a name listed in both annotations appears twice.
   */
  public List<SecurityRoleImpl> getSecurityRoleRefs() {
    final ArrayList<SecurityRoleImpl> result = ContainerUtil.newArrayList();

    for (JamStringAttributeElement<SecurityRoleImpl> role : getDeclaredRoles()) {
      ContainerUtil.addIfNotNull(result, role.getValue());
    }

    for (JamStringAttributeElement<SecurityRoleImpl> role : getRolesAllowed()) {
      ContainerUtil.addIfNotNull(result, role.getValue());
    }
    return result;
  }


  public List<JamStringAttributeElement<SecurityRoleImpl>> getDeclaredRoles() {
    return DECLARE_ROLES_META.getAttribute(getPsiClass(), ROLES_COLLECTION_VALUE_META);
  }

  public List<JamStringAttributeElement<SecurityRoleImpl>> getRolesAllowed() {
    return ROLES_ALLOWED_META.getAttribute(getPsiClass(), ROLES_COLLECTION_VALUE_META);

  }

  public GenericValue<Boolean> isExcludeDefaultInterceptors() {
    return AnnotationModelUtil.getBooleanValue(findAnnotation("javax.interceptor.ExcludeDefaultInterceptors"));
  }

  @JamAnnotation("javax.interceptor.Interceptors")
  @JamAttribute("value")
  public abstract List<JamClassAttributeElement> getClassInterceptors();

  public GenericValue<PsiClass> getHome() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getRemote() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getLocalHome() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getLocal() {
    return AnnotationGenericValue.nullInstance();
  }

  private PomTarget getPomTarget() {
    // With no written name literal, the class itself is the target, because the default name comes
    // from the class name. Otherwise the target wraps this bean and its name attribute.
    final JamStringAttributeElement<String> nameValue = getEjbName();
    return nameValue.getPsiLiteral() == null ? getPsiClass() : new JamPomTarget(this, nameValue);
  }

  @Override
  public PsiElement getIdentifyingPsiElement() {
    // The POM target is turned into a PsiElement, so the bean is identified by its name literal
    // when present and by its class otherwise.
    return PomService.convertToPsi(getPsiClass().getProject(), getPomTarget());
  }

  private static void consumePomTarget(EnterpriseBeanImpl ejb, final Consumer consumer) {
    consumer.consume(ejb.getPomTarget());
  }
}
