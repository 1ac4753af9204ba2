package com.intellij.javaee.ejb.migration;

import com.intellij.jam.JamElement;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.javaee.model.common.ejb.MessageDrivenBean;
import com.intellij.javaee.model.common.ejb.SecurityRole;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.javaee.model.xml.compatibility.MessageDrivenDestinationType;
import com.intellij.javaee.model.xml.compatibility.SubscriptionDurabilityType;
import com.intellij.javaee.model.xml.ejb.ActivationConfigProperty;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ModelMergerUtil;
import com.intellij.xml.util.XmlStringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class JavaeeStyleEngine {
  private ApplyJavaeeStyleConfiguration myConfiguration;

  private String TRANSACTION_MANAGEMENT_TYPE_PREFIX = "javax.ejb.TransactionManagementType.";
  private String TRANSACTION_TYPE_PREFIX = "javax.ejb.TransactionAttributeType.";

  private void migrateSession(SessionBean ejb) throws Exception {
    // A bean whose class cannot be confirmed by ensureClassExists is skipped entirely.
    if (!ensureClassExists(ejb.getEjbClass(), ejb.getEjbName().getValue())) return;

    final boolean isStateful = ejb.getSessionType().getValue() == SessionType.STATEFUL;
    createEjbTypeAnnotation(ejb, isStateful ? "javax.ejb.Stateful" : "javax.ejb.Stateless");
    // Removes the opposite session-type annotation so the class never carries both Stateful and
    // Stateless.
    dropElement(findAnnotation(ejb.getEjbClass().getValue(), !isStateful ? "javax.ejb.Stateful" : "javax.ejb.Stateless"));

    // WebService is generated only for a stateless bean that declares a service endpoint. In every
    // other case an existing WebService annotation is removed.
    if (!isStateful && ejb.getServiceEndpoint().getStringValue() != null) {
      createAnnotation(ejb.getEjbClass().getValue(), "javax.jws.WebService", true, "endpointInterface",
                       AnnotationTextUtil.quote(ejb.getServiceEndpoint().getStringValue()), null);
    }
    else {
      dropElement(findAnnotation(ejb.getEjbClass().getValue(), "javax.jws.WebService"));
    }

    migrateInterfaces(ejb);

    migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);

    migrateMethodsMetaData(ejb.getEjbClass(), EjbUtil.getEjbMethods(ejb));
    migrateInterceptorMethodsMetaData(ejb);
    migrateClassMetaData(ejb);

    // Superclass and interface removal comes after metadata migration. The methods it returns are
    // then annotated as lifecycle callbacks.
    PsiMethod[] foundMethods = removeSuperClassAndMethods(ejb.getEjbClass().getValue(), "javax.ejb.SessionBean");

    annotateStandardMethods(ejb, foundMethods);
  }

  private void migrateMessageDriven(MessageDrivenBean ejb) throws Exception {
    if (!ensureClassExists(ejb.getEjbClass(), ejb.getEjbName().getValue())) return;

    createEjbTypeAnnotation(ejb, "javax.ejb.MessageDriven");

    migrateEnvironmentInternal(ejb.getEjbClass().getValue(), ejb);

    migrateMethodsMetaData(ejb.getEjbClass(), EjbUtil.getEjbMethods(ejb));
    migrateInterceptorMethodsMetaData(ejb);
    migrateClassMetaData(ejb);

    PsiClass foundClass = ejb.getEjbClass().getValue();
    PsiMethod[] foundMethods = removeSuperClassAndMethods(foundClass, "javax.ejb.MessageDrivenBean");

    annotateStandardMethods(ejb, foundMethods);
  }

  private void migrateInterceptor(final Interceptor interceptor) throws Exception {
    // Interceptors get their environment and interceptor methods migrated, but no bean-type
    // annotation.
    if (!ensureClassExists(interceptor.getInterceptorClass(), interceptor.getInterceptorClass().getStringValue())) return;

    migrateEnvironmentInternal(interceptor.getInterceptorClass().getValue(), interceptor);
    migrateInterceptorMethodsMetaData(interceptor);
  }

  private void migrateMethodsMetaData(GenericValue<PsiClass> targetClass, final Collection<? extends EjbMethod> methods) throws Exception {
    if (!myConfiguration.isCopyFromXml()) return;
    final PsiClass psiTargetClass = targetClass.getValue();
    for (EjbMethod m : methods) {
      // Methods that come from annotations are already in annotation form and are skipped.
      if (m instanceof JamElement) continue; // already JDK5 styled
      final PsiMethod psiMethod = m.getPsiMethod();
      // Only methods declared in the bean class itself are annotated. A method whose PSI lives in
      // a superclass is skipped, so shared base classes are left alone.
      if (psiMethod != null && psiMethod.getContainingClass() == psiTargetClass) { // migrate only own methods
        final TransAttribute transaction = m.getTransactionAttribute().getValue();
        if (transaction != null) {
          // The value is the enum constant's name behind the fully qualified type prefix. For
          // example, a constant REQUIRED yields javax.ejb.TransactionAttributeType.REQUIRED.
          createAnnotation(psiMethod, "javax.ejb.TransactionAttribute", true, "value", TRANSACTION_TYPE_PREFIX + transaction.name(), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.ejb.TransactionAttribute"));
        }

        // Only an explicit TRUE marks a remove method. retainIfException is written only when the
        // descriptor gives it; otherwise Remove has no attributes.
        if (Boolean.TRUE.equals(m.isRemoveMethod().getValue())) {
          final Boolean retainIfException = m.isRetainIfException().getValue();
          if (retainIfException != null) {
            createAnnotation(psiMethod, "javax.ejb.Remove", true, "retainIfException", retainIfException.toString(), null);
          } else {
            createAnnotation(psiMethod, "javax.ejb.Remove", true);
          }
        } else {
          dropElement(findAnnotation(psiMethod, "javax.ejb.Remove"));
        }

        setupBooleanAnnotation(m.isDenyAll(), psiMethod, "javax.annotation.security.DenyAll");
        setupBooleanAnnotation(m.isPermitAll(), psiMethod, "javax.annotation.security.PermitAll");

        final Collection<? extends GenericValue<? extends SecurityRole>> rolesAllowed = m.getRolesAllowed();
        // Role names are written as quoted strings in an array initializer.
        if (rolesAllowed.size() > 0) {
          createAnnotation(psiMethod, "javax.annotation.security.RolesAllowed", false, "value",
                           AnnotationTextUtil.createGenericValueArrayInitializer(rolesAllowed, "\""), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.annotation.security.RolesAllowed"));
        }

        final GenericValue<String> init = m.getInit();
        if (init.getValue() != null) {
          createAnnotation(psiMethod, "javax.ejb.Init", true, "value", AnnotationTextUtil.quote(init.getValue()), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.ejb.Init"));
        }

        setupBooleanAnnotation(m.isTimeoutMethod(), psiMethod, "javax.ejb.Timeout");


        // Interceptors are written as class literals, e.g. {A.class, B.class} for interceptors A
        // and B.
        if (m.getMethodInterceptors().size() > 0) {
          createAnnotation(psiMethod, "javax.interceptor.Interceptors", true, "value",
                               AnnotationTextUtil.createGenericValueArrayInitializer(m.getMethodInterceptors(), null, ".class"), null);
        } else {
          dropElement(findAnnotation(psiMethod, "javax.interceptor.Interceptors"));
        }

        setupBooleanAnnotation(m.isExcludeDefaultInterceptors(), psiMethod,
                               "javax.interceptor.ExcludeDefaultInterceptors");

        setupBooleanAnnotation(m.isExcludeClassInterceptors(), psiMethod,
                               "javax.interceptor.ExcludeClassInterceptors");
      }
    }
  }

  /**
   * Three-state rule: TRUE adds the annotation, FALSE removes it, and null (the descriptor says
   * nothing) leaves any existing annotation untouched.
   */
  private void setupBooleanAnnotation(final GenericValue<Boolean> value, final PsiModifierListOwner psiObject, final String annotationName) throws Exception {
    final Boolean booleanValue = value.getValue();
    if (Boolean.TRUE.equals(booleanValue)) {
      createAnnotation(psiObject, annotationName, true);
    } else if (Boolean.FALSE.equals(booleanValue)) {
      dropElement(findAnnotation(psiObject, annotationName));
    }
  }

  private void migrateBaseClassMetaData(final EnterpriseBean ejb) throws Exception {
    if (!myConfiguration.isCopyFromXml()) return;

    if (ejb.getClassInterceptors().size() > 0) {
      createAnnotation(ejb.getEjbClass().getValue(), "javax.interceptor.Interceptors", true, "value",
                       AnnotationTextUtil.createGenericValueArrayInitializer(ejb.getClassInterceptors(), null, ".class"), null);
    } else {
      dropElement(findAnnotation(ejb.getEjbClass().getValue(), "javax.interceptor.Interceptors"));
    }

    setupBooleanAnnotation(ejb.isExcludeDefaultInterceptors(), ejb.getEjbClass().getValue(),
                           "javax.interceptor.ExcludeDefaultInterceptors");
  }

  private void migrateClassMetaData(final EntityBean ejb) throws Exception {
    migrateBaseClassMetaData(ejb);
    // migrateBaseClassMetaData checks the same flag itself. This second check guards only the
    // entity-specific steps that follow.
    if (!myConfiguration.isCopyFromXml()) return;

    setSecurityRoleRefs(ejb.getEjbClass().getValue(), ejb.getSecurityRoleRefs());
  }

  private void migrateClassMetaData(final SessionBean ejb) throws Exception {
    migrateBaseClassMetaData(ejb);
    if (!myConfiguration.isCopyFromXml()) return;
    PsiClass targetClass = ejb.getEjbClass().getValue();
    setTransactionManagementType(targetClass, ejb.getTransactionManagementType());

    setSecurityRoleRefs(targetClass, ejb.getSecurityRoleRefs());
  }

  private void migrateClassMetaData(final MessageDrivenBean ejb) throws Exception {
    migrateBaseClassMetaData(ejb);
    if (myConfiguration.isCopyFromXml()) {
      PsiClass targetClass = ejb.getEjbClass().getValue();
      setTransactionManagementType(targetClass, ejb.getTransactionManagementType());
    }
    // The activation-config rewrite runs whether or not copying from XML is enabled. It applies
    // only when the merged bean has an XML model behind it.
    final com.intellij.javaee.model.xml.ejb.MessageDrivenBean domEjb =
      (com.intellij.javaee.model.xml.ejb.MessageDrivenBean)ModelMergerUtil.getImplementation(ejb, com.intellij.javaee.model.xml.ejb.MessageDrivenBean.class);
    if (domEjb != null) {
      // The values are read into locals before the elements are dropped below. Each queued
      // property keeps its own name and value strings rather than referring back to those
      // elements.
      final String acknowledgeMode = domEjb.getAcknowledgeMode().getStringValue();
      final String messageSelectorMode = domEjb.getMessageSelector().getValue();
      final MessageDrivenDestinationType messageDrivenDestinationType = domEjb.getMessageDrivenDestination().getDestinationType().getValue();
      final SubscriptionDurabilityType subscriptionDurabilityType = domEjb.getMessageDrivenDestination().getSubscriptionDurability().getValue();
      if (acknowledgeMode != null) {
        addActivationConfigProperty(domEjb, "acknowledgeMode", acknowledgeMode);
      }
      if (messageSelectorMode != null) {
        addActivationConfigProperty(domEjb, "messageSelector", messageSelectorMode);
      }

      if (messageDrivenDestinationType!=null) {
        addActivationConfigProperty(domEjb, "destinationType", messageDrivenDestinationType.getValue());
      }
      if (subscriptionDurabilityType != null) {
        addActivationConfigProperty(domEjb, "subscriptionDurability", subscriptionDurabilityType.getValue());
      }


      // These legacy elements are removed once their values have been queued as activation-config
      // properties.
      dropElement(domEjb.getAcknowledgeMode());
      dropElement(domEjb.getMessageDrivenDestination());
      dropElement(domEjb.getMessageSelector());
    }
  }

  private void addActivationConfigProperty(final com.intellij.javaee.model.xml.ejb.MessageDrivenBean domEjb, final String name, final String value) {
    addUsageInfo(new MyUsageInfo(domEjb.getXmlTag()) {
      public Collection<PsiElement> processUsage() throws Exception {
        // If the tag is gone or cannot be modified, nothing is changed and an empty result is
        // returned.
        if (getElement() == null || !canModify(getElement())) return Collections.emptyList();
        ActivationConfigProperty p = domEjb.getActivationConfig().addActivationConfigProperty();
        p.getActivationConfigPropertyName().setValue(name);
        p.getActivationConfigPropertyValue().setValue(value);
        return Collections.emptyList();
      }

      protected String getTooltipTextInternal() {
        // The whole tag text is escaped so the tooltip shows it literally instead of treating it
        // as markup.
        final String tag = XmlStringUtil.escapeString(
          "<activation-config-property>" +
          "<activation-config-property-name>" + name + "</activation-config-property-name>" +
          "<activation-config-property-value>" + value + "</activation-config-property-value>" +
          "</activation-config-property>");
        return J2EEBundle.message("apply.javaee.style.usage.add", tag);
      }
    });
  }

  private void setSecurityRoleRefs(PsiClass psiTargetClass, Collection<? extends SecurityRoleRef> securityRoleRefs) throws Exception {
    ArrayList<String> strings = new ArrayList<String>(securityRoleRefs.size());
    for (SecurityRoleRef securityRoleRef : securityRoleRefs) {
      strings.add(securityRoleRef.getRoleName().getStringValue());
    }
    // An empty role list removes any existing DeclareRoles annotation instead of writing an empty
    // array.
    if (strings.size() > 0) {
      createAnnotation(psiTargetClass, "javax.annotation.security.DeclareRoles", true, "value",
                       AnnotationTextUtil.createStringArrayInitializer(strings, "\""), null);
    } else {
      dropElement(findAnnotation(psiTargetClass, "javax.annotation.security.DeclareRoles"));
    }
  }

  private void setTransactionManagementType(final PsiClass psiTargetClass,
                                            final GenericValue<TransactionType> type) throws Exception {
    if (type.getValue() != null) {
      createAnnotation(psiTargetClass, "javax.ejb.TransactionManagement", true, "value",
                       TRANSACTION_MANAGEMENT_TYPE_PREFIX + type.getValue().name(), null);
    } else {
      dropElement(findAnnotation(psiTargetClass, "javax.ejb.TransactionManagement"));
    }
  }

  /**
   * foundMethods are the methods returned by removeSuperClassAndMethods. The legacy lifecycle
   * callbacks among them are mapped to their annotation equivalents; other names are left
   * unannotated.
   */
  private void annotateStandardMethods(final SessionBean ejb, final PsiMethod[] foundMethods) throws Exception {
    for (PsiMethod method : foundMethods) {
      final String methodName = method.getName();
      if ("ejbRemove".equals(methodName)) {
        createAnnotation(method, "javax.ejb.Remove", true);
      } else if ("ejbActivate".equals(methodName)) {
        createAnnotation(method, "javax.ejb.PostActivate", true);
      } else if ("ejbPassivate".equals(methodName)) {
        createAnnotation(method, "javax.ejb.PrePassivate", true);
      } else if ("setSessionContext".equals(methodName)) {
        // The context setter becomes a Resource injection point.
        createAnnotation(method, "javax.annotation.Resource", true);
      }
    }
  }

  private void annotateStandardMethods(final MessageDrivenBean ejb, final PsiMethod[] foundMethods) throws Exception {
    for (PsiMethod method : foundMethods) {
      final String methodName = method.getName();
      if ("ejbRemove".equals(methodName)) {
        createAnnotation(method, "javax.ejb.Remove", true);
      } else if ("setMessageDrivenContext".equals(methodName)) {
        createAnnotation(method, "javax.annotation.Resource", true);
      }
    }
  }

  /**
   * Queues a type replacement for a field, simple getter or simple setter when its canonical type
   * text differs from the given type. A null member or any other kind of method is ignored.
   */
  private void ensurePropertyType(final PsiMember psiMember, final PsiType type) {
    if (psiMember == null) return;

    PsiElement typeElement;
    if (psiMember instanceof PsiField) {
      final PsiField field = (PsiField)psiMember;
      if (Comparing.equal(field.getType().getCanonicalText(), type.getCanonicalText())) return;
      typeElement = field.getTypeElement();
    }
    else if (psiMember instanceof PsiMethod) {
      PsiMethod method = (PsiMethod)psiMember;
      if (PropertyUtil.isSimplePropertyGetter(method)) {
        if (Comparing.equal(method.getReturnType().getCanonicalText(), type.getCanonicalText())) return;
        typeElement = method.getReturnTypeElement();
      }
      else if (PropertyUtil.isSimplePropertySetter(method)) {
        // A simple property setter has exactly one parameter, so index 0 is its value parameter.
        PsiParameter parameter = method.getParameterList().getParameters()[0];
        if (Comparing.equal(parameter.getType().getCanonicalText(), type.getCanonicalText())) return;
        typeElement = parameter.getTypeElement();
      }
      else {
        return;
      }
    } else return;

    // The replacement is queued as a usage, so nothing is changed until usages are processed.
    final PsiTypeElement typeElement1 = JavaPsiFacade.getInstance(psiMember.getProject()).getElementFactory().createTypeElement(type);
    addUsageInfo(new ReplaceElementUsageInfo(typeElement, typeElement1));
  }

  /**
   * The field lookup here includes superclasses. Missing getters and setters are generated from
   * that field and queued for the target class.
   */
  private void ensureFieldAccessorsImplemented(final PsiClass psiTargetClass, final String propertyName) {
    PsiField field = psiTargetClass.findFieldByName(propertyName, true);
    final PsiMethod getter = PropertyUtil.findPropertyGetter(psiTargetClass, propertyName, false, true);
    final PsiMethod setter = PropertyUtil.findPropertySetter(psiTargetClass, propertyName, false, true);
    if (getter == null) {
      final PsiMethod psiProto = PropertyUtil.generateGetterPrototype(field);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, true, Collections.singletonList(psiProto)));
    }
    if (setter == null) {
      final PsiMethod psiProto = PropertyUtil.generateSetterPrototype(field);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, true, Collections.singletonList(psiProto)));
    }

  }

  /**
   * This overload looks only at the class itself. It creates a private field when none exists,
   * then turns abstract accessors into concrete ones backed by that field.
   */
  private void ensureFieldAccessorsImplemented(final PsiClass psiTargetClass, final String propertyName, final PsiType type) throws Exception {
    PsiField field = psiTargetClass.findFieldByName(propertyName, false);
    final PsiMethod getter = PropertyUtil.findPropertyGetter(psiTargetClass, propertyName, false, false);
    final PsiMethod setter = PropertyUtil.findPropertySetter(psiTargetClass, propertyName, false, false);

    final PsiElementFactory factory = JavaPsiFacade.getInstance(psiTargetClass.getProject()).getElementFactory();
    if (field == null) {
      field = factory.createField(propertyName, type);
      PsiUtil.setModifierProperty(field, PsiModifier.PRIVATE, true);
      addUsageInfo(new AddElementUsageInfo(psiTargetClass, null, psiTargetClass, null, true, Collections.singletonList(field)));
    }

    if (getter != null) {
      // A body is added only when removeModifierListElement returns true for the abstract
      // modifier. Concrete accessors keep their existing bodies.
      if (removeModifierListElement(getter, PsiModifier.ABSTRACT)) {
        final PsiMethod psiProto = PropertyUtil.generateGetterPrototype(field);
        addUsageInfo(new AddElementUsageInfo(getter, null, getter, null, false, Collections.singletonList(psiProto.getBody())));
      }
    }

    if (setter != null) {
      if (removeModifierListElement(setter, PsiModifier.ABSTRACT)) {
        final PsiMethod psiProto = PropertyUtil.generateSetterPrototype(field);
        PsiParameter[] newParameters = psiProto.getParameterList().getParameters();
        PsiParameter[] oldParameters = setter.getParameterList().getParameters();
        assert newParameters.length == 1;
        assert oldParameters.length == 1;
        // The generated setter body refers to the prototype's parameter name. When the existing
        // setter names its parameter differently, the parameter is renamed so the new body still
        // compiles.
        if (!Comparing.equal(newParameters[0].getName(), oldParameters[0].getName())) {
          addUsageInfo(new ReplaceElementUsageInfo(oldParameters[0].getNameIdentifier(), newParameters[0].getNameIdentifier()));
        }
        addUsageInfo(new AddElementUsageInfo(setter, null, setter, null, false, Collections.singletonList(psiProto.getBody())));
      }
    }

    // Types are checked last, so a field created above and accessors that already existed all end
    // up with the requested type.
    ensurePropertyType(field, type);
    ensurePropertyType(getter, type);
    ensurePropertyType(setter, type);
  }

  /**
   * A deferred change: processUsage applies it later and returns the elements it created.
   */
  abstract static class MyUsageInfo extends UsageInfo {
    public PsiElement getTargetElement() {
      return getElement();
    }

    public abstract Collection<PsiElement> processUsage() throws Exception;

    protected abstract String getTooltipTextInternal();

    public void accept(MyUsageVisitor visitor) {
      visitor.visitMyUsageInfo(this);
    }

    public String getTooltipText() {
      // A null internal text gives a null tooltip instead of a formatted message.
      final String s = getTooltipTextInternal();
      return s == null ? null : J2EEBundle.message("apply.javaee.style.usage.tooltip", s);
    }

    public MyUsageInfo(final PsiElement element) {
      super(element);
    }

    /**
     * Every usage of this type has the same priority, 0.
     */
    public int getPriority() {
      return 0;
    }

    /**
     * Falls back to the default text if building the tooltip throws.
     */
    public String toString() {
      try {
        return getTooltipTextInternal();
      }
      catch (Exception e) {
        return super.toString();
      }
    }
  }
}
