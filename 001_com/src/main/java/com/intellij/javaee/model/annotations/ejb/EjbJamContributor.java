/*
 * Tells the semantic registrar which PSI classes, methods, members and annotations get which EJB
 * model elements. Bean kinds match either by their javax.ejb annotation or, through
 * createEjbClassPattern, by an XML descriptor role naming the class, so a bean declared only in
 * XML gets the same model element type. Interceptors, business and lifecycle methods, and injected
 * references use their own patterns. Many conditions query NewEjbRoleHolder per class or method,
 * so results depend on the project's current descriptors and facets.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamService;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.ejb.NewEjbRoleHolder;
import com.intellij.javaee.ejb.role.EjbClassRole;
import com.intellij.javaee.ejb.role.EjbClassRoleEnum;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PatternCondition;
import com.intellij.patterns.PsiClassPattern;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.util.ConstantFunction;
import com.intellij.util.NullableFunction;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.GenericValue;

import gnu.trove.THashSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.patterns.PsiJavaPatterns.psiAnnotation;
import static com.intellij.patterns.PsiJavaPatterns.psiClass;
import static com.intellij.patterns.PsiJavaPatterns.psiMember;
import static com.intellij.patterns.PsiJavaPatterns.psiMethod;

public class EjbJamContributor extends SemContributor {

  @SuppressWarnings({"HardCodedStringLiteral"})
  public void registerSemProviders(SemRegistrar registrar) {
    // Only the annotation is checked here; there is no XML alternative for application exceptions.
    ApplicationExceptionImpl.APPLICATION_EXCEPTION_META.register(registrar,
                                                                 psiClass().withAnnotation("javax.ejb.ApplicationException"));

    // Each session kind is the union of its annotation and an XML match with the same session
    // type; for example, a class declared stateless in XML satisfies only the XML branch of
    // STATELESS_META.
    SessionBeanImpl.STATEFUL_META.register(registrar,
                                           PsiJavaPatterns.or(psiClass().withAnnotation("javax.ejb.Stateful"),
                                                              createEjbClassPattern(SessionBean.class, SessionType.STATEFUL)));
    SessionBeanImpl.STATELESS_META.register(registrar,
                                            PsiJavaPatterns.or(psiClass().withAnnotation("javax.ejb.Stateless"),
                                                               createEjbClassPattern(SessionBean.class, SessionType.STATELESS)));
    SessionBeanImpl.SINGLETON_META.register(registrar,
                                            PsiJavaPatterns.or(psiClass().withAnnotation("javax.ejb.Singleton"),
                                                               createEjbClassPattern(SessionBean.class, SessionType.SINGLETON)));

    MessageDrivenBeanImpl.MDB_META.register(registrar, PsiJavaPatterns.or(psiClass().withAnnotation("javax.ejb.MessageDriven"),
                                                                          createEjbClassPattern(MessageDrivenBean.class, null)));
    // Entity beans are matched through XML alone, with no annotation branch.
    EntityBeanImpl.ENTITY_META.register(registrar, createEjbClassPattern(EntityBean.class, null));

    InterceptorImpl.INTERCEPTOR_META.register(registrar, createInterceptorPattern());

    // A method qualifies through any one of the listed annotations or, with none of them, by being
    // a business method of a bean that owns it.
    EjbMethodImpl.METHOD_META.register(registrar,
                                       PsiJavaPatterns.or(psiMethod().withAnnotations("javax.ejb.Remove",
                                                                                      "javax.ejb.Init",
                                                                                      "javax.interceptor.Interceptors",
                                                                                      "javax.interceptor.ExcludeClassInterceptors",
                                                                                      "javax.interceptor.ExcludeDefaultInterceptors",
                                                                                      "javax.ejb.Timeout", "javax.jws.WebMethod"),
                                                          psiMethod().with(new PatternCondition<PsiMethod>("isBusinessMethod") {
                                                            public boolean accepts(@NotNull PsiMethod psiMethod, ProcessingContext context) {
                                                              // Constructors, non-public methods and static
                                                              // methods are rejected before any role lookup is
                                                              // done.
                                                              if (psiMethod.isConstructor() ||
                                                                  !psiMethod.hasModifierProperty(PsiModifier.PUBLIC) ||
                                                                  psiMethod.hasModifierProperty(PsiModifier.STATIC)) {
                                                                return false;
                                                              }
                                                              // Business interfaces from each merged role's bean
                                                              // are pooled; the set drops duplicates when several
                                                              // roles name the same interface, and null values
                                                              // from unresolved interfaces are skipped.
                                                              final THashSet<PsiClass> businessInterfaces = new THashSet<PsiClass>();
                                                              for (final EjbClassRole role : NewEjbRoleHolder
                                                                .getInstance(psiMethod.getProject())
                                                                .getMergedRoles(psiMethod.getContainingClass())) {
                                                                final EnterpriseBean ejb = role.getEnterpriseBean();
                                                                // Roles without an enterprise bean add nothing to
                                                                // the pool.
                                                                if (ejb != null) {
                                                                  for (final GenericValue<PsiClass> value : ejb.getBusinessInterfaces()) {
                                                                    ContainerUtil.addIfNotNull(businessInterfaces, value.getValue());
                                                                  }
                                                                }
                                                              }
                                                              // The method counts as a business method only when
                                                              // it is inherited from one of the pooled interfaces;
                                                              // an empty pool is passed on as is.
                                                              return EjbUtil.isInheritedFromBusinessInterface(psiMethod, businessInterfaces);
                                                            }
                                                          })));

    //ejb refs
    registrar.registerSemElementProvider(JamService.MEMBER_META_KEY.subKey(EjbReferenceImpl.class.getSimpleName() + "sMeta"),
                                         psiAnnotation().withName("javax.ejb.EJB")
                                           .inside(
                                             psiAnnotation().withName("javax.ejb.EJBs")),
                                         (NullableFunction)new ConstantFunction(EjbReferenceImpl.EJB_META));
    // The provider above maps each javax.ejb.EJB nested in javax.ejb.EJBs to the same EJB_META,
    // under a subkey built from the class name plus sMeta; this line covers @EJB placed directly
    // on a member.
    EjbReferenceImpl.EJB_META.register(registrar, psiMember().withAnnotation("javax.ejb.EJB"));

    //service ref
    registrar.registerSemElementProvider(JamService.MEMBER_META_KEY.subKey(ServiceRefImpl.class.getSimpleName() + "sMeta"),
                                         psiAnnotation().withName("javax.xml.ws.WebServiceRef")
                                           .inside(
                                             psiAnnotation().withName("javax.xml.ws.WebServiceRefs")),
                                         (NullableFunction)new ConstantFunction(ServiceRefImpl.SERVICE_META));
    // A service reference is registered on members that carry javax.xml.ws.WebServiceRef, like the
    // other two groups that use their own element annotation.
    ServiceRefImpl.SERVICE_META.register(registrar, psiMember().withAnnotation("javax.xml.ws.WebServiceRef"));

    //resource
    registrar.registerSemElementProvider(JamService.MEMBER_META_KEY.subKey(ResourceImpl.class.getSimpleName() + "sMeta"),
                                         psiAnnotation().withName("javax.annotation.Resource")
                                           .inside(
                                             psiAnnotation().withName("javax.annotation.Resources")),
                                         (NullableFunction)new ConstantFunction(ResourceImpl.RESOURCE_META));
    // As with EJB references, @Resource inside @Resources gets RESOURCE_META from the constant
    // provider above, and this registration handles members annotated directly.
    ResourceImpl.RESOURCE_META.register(registrar, psiMember().withAnnotation("javax.annotation.Resource"));


    // Lifecycle and around-invoke methods match by annotation only; no role lookup is made.
    InterceptorMethodImpl.METHOD_META.register(registrar,
                                               psiMethod()
                                                 .withAnnotations("javax.annotation.PreDestroy", "javax.annotation.PostConstruct",
                                                                  "javax.ejb.PostActivate", "javax.ejb.PrePassivate", "javax.ejb.PostActivate",
                                                                  "javax.interceptor.AroundInvoke"));
  }

  /**
   * Accepts a class when a descriptor role on it, in a facet that has an annotation root, is of
   * the EJB class kind and names this class as its bean's ejb-class. The first such role decides:
   * the bean must be an instance of beanClass and, when sessionType is given, must have that
   * session type. If no role qualifies, the result is false.
   */
  private static PsiClassPattern createEjbClassPattern(final Class<? extends EnterpriseBean> beanClass, @Nullable final SessionType sessionType) {
    return psiClass().with(new PatternCondition<PsiClass>("xmlEnterpriseBean") {
      public boolean accepts(@NotNull final PsiClass psiClass, final ProcessingContext context) {
        for (final EjbClassRole role : NewEjbRoleHolder.getInstance(psiClass.getProject()).getXmlRoles(psiClass)) {
          final EnterpriseBean ejb = role.getEnterpriseBean();
          if (role.getFacet().getAnnotationRoot() != null &&
              role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_EJB_CLASS &&
              psiClass.getManager().areElementsEquivalent(psiClass, role.getEnterpriseBean().getEjbClass().getValue())) {
            // The && order means the SessionBean cast runs only after isInstance has passed, which
            // holds because callers pass SessionBean.class whenever sessionType is non-null; the
            // message-driven and entity calls pass null and skip the session check.
            return beanClass.isInstance(ejb) &&
                   (sessionType == null || ((SessionBean)ejb).getSessionType().getValue() == sessionType);
          }
        }
        return false;
      }
    });
  }


  /**
   * A class is an interceptor when it appears among the project's interceptor classes collected by
   * EjbRootElementImpl, or when any of its descriptor roles in a facet with an annotation root is
   * of the interceptor kind.
   */
  private static ElementPattern<? extends PsiClass> createInterceptorPattern() {
    return PsiJavaPatterns.or(psiClass().with(new PatternCondition<PsiClass>("isInInterceptorsAnnotation") {
      public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
        return EjbRootElementImpl.getInterceptorClasses(psiClass.getProject()).contains(psiClass);
      }
    }), psiClass().with(new PatternCondition<PsiClass>("xmlInterceptor") {
      public boolean accepts(@NotNull PsiClass psiClass, ProcessingContext context) {
        // Unlike the bean pattern, the role's class is not compared to psiClass; the first
        // interceptor-type role returns true.
        for (final EjbClassRole role : NewEjbRoleHolder.getInstance(psiClass.getProject()).getXmlRoles(psiClass)) {
          if (role.getFacet().getAnnotationRoot() != null &&
              role.getType() == EjbClassRoleEnum.EJB_CLASS_ROLE_INTERCEPTOR_CLASS) {
            return true;
          }
        }
        return false;
      }
    }));

  }
}
