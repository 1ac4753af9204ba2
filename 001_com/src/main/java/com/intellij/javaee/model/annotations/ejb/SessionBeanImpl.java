/*
 * Models annotated stateful, stateless and singleton session beans. It works out their business
 * interfaces, home interfaces and local-bean flag from class annotations and from the interfaces
 * the bean implements. The three kinds each register a class meta on SESSION_ARCHETYPE, which adds
 * the Remote, Local, RemoteHome and LocalHome annotations to the bean archetype. Interface lists
 * come from collectBusinessInterfaces, called with different local/remote flags, and getLocalBean
 * in turn depends on getBusinessInterfaces.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.annotations.JamAnnotation;
import com.intellij.jam.annotations.JamAttribute;
import com.intellij.jam.model.util.JamCommonUtil;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamClassAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamMemberArchetype;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.GenericValueUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SessionBeanImpl extends NonEntityBeanImpl implements SessionBean {

  public static final JamAnnotationMeta REMOTE_META = new JamAnnotationMeta("javax.ejb.Remote").addAttribute(JamClassAttributeMeta.Single.CLASS_VALUE_META);
  public static final JamAnnotationMeta LOCAL_META = new JamAnnotationMeta("javax.ejb.Local").addAttribute(JamClassAttributeMeta.Single.CLASS_VALUE_META);

  public static final JamAnnotationMeta LOCAL_HOME_META = new JamAnnotationMeta("javax.ejb.LocalHome").addAttribute(JamClassAttributeMeta.Single.CLASS_VALUE_META);
  public static final JamAnnotationMeta REMOTE_HOME_META = new JamAnnotationMeta("javax.ejb.RemoteHome").addAttribute(JamClassAttributeMeta.Single.CLASS_VALUE_META);

  /**
   * Shared by the three class metas below, so every session kind recognises the same
   * interface-declaring annotations.
   */
  public static final JamMemberArchetype<PsiClass, SessionBeanImpl> SESSION_ARCHETYPE = new JamMemberArchetype<>(EJB_META_ARCHETYPE)
    .addAnnotation(REMOTE_META)
    .addAnnotation(LOCAL_META)
    .addAnnotation(REMOTE_HOME_META)
    .addAnnotation(LOCAL_HOME_META);

  /**
   * Each kind has its own sub-key and root annotation, and the annotation's name attribute is
   * described by EJB_ANNO_NAME_META.
   */
  public static final JamClassMeta<Stateful> STATEFUL_META = new JamClassMeta<>(SESSION_ARCHETYPE, Stateful.class, JAVAEE_ENVIRONMENT_KEY.subKey("@Stateful"))
    .addRootAnnotation(new JamAnnotationMeta("javax.ejb.Stateful", EJB_ANNO_NAME_META));
  public static final JamClassMeta<Stateless> STATELESS_META = new JamClassMeta<>(SESSION_ARCHETYPE, Stateless.class, JAVAEE_ENVIRONMENT_KEY.subKey("@Stateless"))
    .addRootAnnotation(new JamAnnotationMeta("javax.ejb.Stateless", EJB_ANNO_NAME_META));

  public static final JamClassMeta<Singleton> SINGLETON_META = new JamClassMeta<>(SESSION_ARCHETYPE, Singleton.class, JAVAEE_ENVIRONMENT_KEY.subKey("@Singleton"))
    .addRootAnnotation(new JamAnnotationMeta("javax.ejb.Singleton", EJB_ANNO_NAME_META));

  public SessionBeanImpl(final PsiClass psiClass) {
    super(psiClass);
  }

  /**
   * Declared abstract. The JamAnnotation and JamAttribute markers bind it to the endpointInterface
   * attribute of javax.jws.WebService.
   */
  @Override
  @JamAnnotation("javax.jws.WebService")
  @JamAttribute("endpointInterface")
  public abstract JamClassAttributeElement getServiceEndpoint();

  @Override
  public List<GenericValue<PsiClass>> getBusinessLocals() {
    // Copies the ordered set into a new list. The service endpoint and the bean-class fallback
    // that getBusinessInterfaces adds are not included here.
    return new ArrayList<>(collectBusinessInterfaces(true, false));
  }

  @Override
  public List<GenericValue<PsiClass>> getBusinessRemotes() {
    return new ArrayList<>(collectBusinessInterfaces(false, true));
  }

  @Override
  public GenericValue<Boolean> getLocalBean() {
    final PsiAnnotation annotation = findAnnotation("javax.ejb.LocalBean");
    // True when LocalBean is present, or when getBusinessInterfaces contains the bean class. That
    // second case comes from the fallback below: no other interface was found and the version is
    // 3.1 or later.
    return AnnotationGenericValue.getInstance(annotation != null || getBusinessInterfaces().contains(getEjbClass()), annotation, null);
  }

  @Override
  public List<GenericValue<PsiClass>> getBusinessInterfaces() {
    final Collection<GenericValue<PsiClass>> collection = collectBusinessInterfaces(true, true);
    final JamClassAttributeElement service = getServiceEndpoint();
    // An imaginary parent annotation means WebService is not actually written on the class, so the
    // endpoint is added only when it is.
    if (!service.getParentAnnotationElement().isImaginary()) {
      collection.add(service);
    }
    // compareTo <= 0 means the bean's version is at least 3.1. For example, a 3.0 bean with no
    // interfaces gets an empty list, while a 3.1 bean gets its own class.
    if (collection.isEmpty() && EjbDescriptorVersion.EJB_VERSION_3_1.compareTo(EjbUtil.getVersion(this)) <= 0) {
      collection.add(getEjbClass());
    }
    return new ArrayList<>(collection);
  }

  protected Collection<GenericValue<PsiClass>> collectBusinessInterfaces(final boolean local, final boolean remote) {
    // The LinkedHashSet keeps insertion order and keeps equal values only once. The order is
    // explicit @Local values, then explicit @Remote values, then implemented interfaces.
    final Set<GenericValue<PsiClass>> result = new LinkedHashSet<>();
    final PsiClass ejbClass = getEjbClass().getValue();
    // Without a resolved bean class nothing is collected, so callers see only what
    // getBusinessInterfaces adds afterwards.
    if (ejbClass == null) return result;


    // Reads the class lists given as values of @Local and @Remote on the bean class; each list may
    // name several interfaces.
    final List<JamClassAttributeElement> locals = LOCAL_META.getAttribute(getPsiClass(), JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META);
    final List<JamClassAttributeElement> remotes = REMOTE_META.getAttribute(getPsiClass(), JamClassAttributeMeta.Collection.CLASS_COLLECTION_VALUE_META);


    final boolean hasRemoteAnno = REMOTE_META.getAnnotation(ejbClass) != null;
    // A bare annotation, one with no value, decides which kind unmarked implemented interfaces
    // default to.
    final boolean hasEmptyRemote = hasRemoteAnno && remotes.isEmpty();
    final boolean hasEmptyLocal = LOCAL_META.getAnnotation(ejbClass) != null && locals.isEmpty();

    if (local) {
      result.addAll(locals);
    }

    if (remote) {
      result.addAll(remotes);
    }

    // Each directly implemented interface is expanded into itself and its supertypes. Names
    // accepted by isStandardInterface are skipped at both levels.
    for (final PsiClass aClass : ejbClass.getInterfaces()) {
      if (isStandardInterface(aClass.getQualifiedName())) continue;
      for (final PsiClass psiInterface : JamCommonUtil.getSuperClassList(aClass)) {
        String qName;
        // qName is assigned inside the condition and then reused to match the names listed in the
        // @Remote and @Local values.
        if (!isStandardInterface(qName = psiInterface.getQualifiedName())) {
          final boolean explicitRemote = REMOTE_META.getAnnotation(psiInterface) != null || GenericValueUtil.containsString(remotes, qName);
          final boolean explicitLocal = LOCAL_META.getAnnotation(psiInterface) != null || GenericValueUtil.containsString(locals, qName);
          // An unmarked interface is local unless the class has a bare @Remote and no bare @Local.
          // With no annotations, addAsLocal is true and addAsRemote false. With only a bare
          // @Remote, hasEmptyRemote makes addAsLocal false and addAsRemote true. With both bare,
          // the interface is added as both.
          final boolean addAsLocal = explicitLocal || (!explicitRemote && (hasEmptyLocal || !hasEmptyRemote));
          final boolean addAsRemote = explicitRemote || (!explicitLocal && hasEmptyRemote);
          if (local && addAsLocal) {
            result.add(createClassValue(LOCAL_META, psiInterface));
          }
          if (remote && addAsRemote) {
            result.add(createClassValue(REMOTE_META, psiInterface));
          }
        }
      }
    }
    return result;
  }

  private JamClassAttributeElement createClassValue(JamAnnotationMeta meta, final PsiClass value) {
    // The new value is tied to the class's @Local or @Remote annotation reference, while its
    // factory returns the interface itself.
    return JamClassAttributeMeta.Single.CLASS_VALUE_META.getJam(meta.getAnnotationRef(getPsiClass()), () -> value);
  }

  @Override
  public GenericValue<PsiClass> getHome() {
    // Home interfaces come only from the RemoteHome and LocalHome class values; they are never
    // inferred from implemented interfaces.
    return REMOTE_HOME_META.getAttribute(getPsiClass(), JamClassAttributeMeta.Single.CLASS_VALUE_META);
  }

  @Override
  public GenericValue<PsiClass> getLocalHome() {
    return LOCAL_HOME_META.getAttribute(getPsiClass(), JamClassAttributeMeta.Single.CLASS_VALUE_META);
  }

  /**
   * Each nested kind binds the bean to its own meta and its own annotation name. That is why
   * getClassMeta and getAnnoRef are overridden together.
   */
  public abstract static class Stateful extends SessionBeanImpl {
    public Stateful(final PsiClass psiClass) {
      super(psiClass);
    }

    @Override
    protected JamClassMeta<?> getClassMeta() {
      return STATEFUL_META;
    }

    @Override
    protected PsiElementRef<PsiAnnotation> getAnnoRef() {
      return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.Stateful");
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      // The session type is fixed by the subclass, and the annotation element only anchors the
      // value in source.
      return AnnotationGenericValue.getInstance(SessionType.STATEFUL, getAnnoRef().getPsiElement(), null);
    }
  }


  public abstract static class Stateless extends SessionBeanImpl {
    public Stateless(final PsiClass psiClass) {
      super(psiClass);
    }

    @Override
    protected JamClassMeta<?> getClassMeta() {
      return STATELESS_META;
    }

    @Override
    protected PsiElementRef<PsiAnnotation> getAnnoRef() {
      return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.Stateless");
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      return AnnotationGenericValue.getInstance(SessionType.STATELESS, getAnnoRef().getPsiElement(), null);
    }
  }

  public abstract static class Singleton extends SessionBeanImpl {
    public Singleton(final PsiClass psiClass) {
      super(psiClass);
    }

    @Override
    protected JamClassMeta<?> getClassMeta() {
      return SINGLETON_META;
    }

    @Override
    protected PsiElementRef<PsiAnnotation> getAnnoRef() {
      return AnnotationChildLink.createRef(getPsiClass(), "javax.ejb.Singleton");
    }

    @Override
    public GenericValue<SessionType> getSessionType() {
      return AnnotationGenericValue.getInstance(SessionType.SINGLETON, getAnnoRef().getPsiElement(), null);
    }
  }
}
