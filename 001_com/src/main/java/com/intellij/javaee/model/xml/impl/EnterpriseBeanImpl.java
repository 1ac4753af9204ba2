/*
 * Resolves an enterprise bean's transaction, security and interceptor settings from the XML
 * deployment descriptor. Most lookups read the bean's ejb-name, get the assembly descriptor
 * through EjbXmlImplUtil, and scan its container transactions, method permissions, exclude list or
 * interceptor bindings for entries that name this bean. describesTheWholeBean decides whether a
 * method list applies to the bean as a whole rather than to single methods. When nothing matches,
 * the lookups fall back to fixed defaults such as REQUIRED, FALSE, an empty list or a null value.
 * Other methods gather business interfaces by bean kind and locate the ejbTimeout implementation.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.ejb.EjbMethod;
import com.intellij.javaee.ejb.EjbUtil;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.javaee.model.enums.TransAttribute;
import com.intellij.javaee.model.xml.SecurityRole;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.ContainerTransaction;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.InterceptorBinding;
import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.MethodPermission;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class EnterpriseBeanImpl extends EnvironmentGroupImpl implements EjbBase {
  @NotNull
  public EjbDescriptorVersion getEjbVersion() {
    return EjbUtil.getVersion(this);
  }

  public GenericValue<SecurityRole> getRunAs() {
    return getSecurityIdentity().getRunAs().getRoleName();
  }

  public List<GenericDomValue<SecurityRole>> getDeclaredRoles() {
    return Collections.emptyList();
  }

  /**
   * Returns the trans-attribute of the first container-transaction that covers the whole bean and
   * has a value. A matching entry without an attribute is skipped and the scan goes on, and
   * per-method entries never count. With no ejb-name, no descriptor or no match, REQUIRED is
   * returned.
   */
  public GenericValue<TransAttribute> getTransactionAttribute() {
    final String ejbName = ((EnterpriseBean)this).getEjbName().getValue();
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    if (ejbName != null && assemblyDescriptor != null) {
      for (final ContainerTransaction transaction : assemblyDescriptor.getContainerTransactions()) {
        if (describesTheWholeBean(transaction.getMethods(), ejbName)) {
          final TransAttribute attrName = transaction.getTransAttribute().getValue();
          if (attrName != null) {
            // Going through the constant's name yields the same enum constant, wrapped in a
            // detached GenericValueImpl instead of the DOM value.
            return new GenericValueImpl<TransAttribute>(TransAttribute.valueOf(TransAttribute.class, attrName.name()));
          }
        }
      }
    }
    return new GenericValueImpl<TransAttribute>(TransAttribute.REQUIRED);
  }

  /**
   * Only the first whole-bean method-permission decides, and its unchecked element is returned as
   * it stands, even when that element holds no value.
   */
  public GenericValue<Boolean> isPermitAll() {
    final String ejbName = ((EnterpriseBean)this).getEjbName().getValue();
    if (ejbName != null) {
      final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
      if (assemblyDescriptor != null) {
        for (final MethodPermission methodPermission : assemblyDescriptor.getMethodPermissions()) {
          if (describesTheWholeBean(methodPermission.getMethods(), ejbName)) {
            return methodPermission.getUnchecked();
          }
        }
      }
    }
    return new GenericValueImpl<Boolean>(Boolean.FALSE);
  }

  /**
   * An exclude-list covering the whole bean wins with TRUE. Otherwise the first whole-bean
   * method-permission gives TRUE only when it names no role: zero role-names gives TRUE, one
   * role-name gives FALSE.
   */
  public GenericValue<Boolean> isDenyAll() {
    final String ejbName = ((EnterpriseBean)this).getEjbName().getValue();
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    if (ejbName != null && assemblyDescriptor != null) {
      final List<Method> list = assemblyDescriptor.getExcludeList().getMethods();
      if (describesTheWholeBean(list, ejbName)) {
        return new GenericValueImpl<Boolean>(Boolean.TRUE);
      }
      for (final MethodPermission methodPermission : assemblyDescriptor.getMethodPermissions()) {
        if (describesTheWholeBean(methodPermission.getMethods(), ejbName)) {
          return new GenericValueImpl<Boolean>(methodPermission.getRoleNames().size() == 0 ? Boolean.TRUE : Boolean.FALSE);
        }
      }
    }
    return new GenericValueImpl<Boolean>(Boolean.FALSE);
  }

  /**
   * Returns the role names of the first whole-bean method-permission only; roles from later
   * matching permissions are not merged in.
   */
  public Collection<? extends GenericValue<SecurityRole>> getRolesAllowed() {
    final String ejbName = ((EnterpriseBean)this).getEjbName().getValue();
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    if (ejbName != null && assemblyDescriptor != null) {
      for (final MethodPermission methodPermission : assemblyDescriptor.getMethodPermissions()) {
        if (describesTheWholeBean(methodPermission.getMethods(), ejbName)) {
          return methodPermission.getRoleNames();
        }
      }
    }
    return Collections.emptyList();
  }

  /**
   * Among class-level bindings for this bean, the last one's exclude flag is kept, unless one
   * holds TRUE, which stops the scan. So TRUE from any class-level binding wins, and
   * GenericValueImpl.NULL is returned when no binding matched.
   */
  public GenericValue<Boolean> isExcludeDefaultInterceptors() {
    final String thisEjbName = ((EnterpriseBean)this).getEjbName().getValue();
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    GenericDomValue<Boolean> result = null;
    if (thisEjbName != null && assemblyDescriptor != null) {
      for (final InterceptorBinding binding : assemblyDescriptor.getInterceptorBindings()) {
        final String ejbName = binding.getEnterpriseBean().getStringValue();
        if (thisEjbName.equals(ejbName)) {
          // A binding with a method element targets single methods, so it does not set bean-wide
          // behaviour.
          if (binding.getMethod().getXmlTag() == null) { //class level interceptor binding
            result = binding.getExcludeDefaultInterceptors();
            if (Boolean.TRUE.equals(result.getValue())) break;
          }
        }
      }
    }
    return result == null ? GenericValueImpl.NULL : result;
  }

  /**
   * Collects, in descriptor order, the interceptor classes of every class-level binding whose
   * ejb-name equals this bean's. Method-level bindings and bindings for other names are skipped. A
   * missing name or descriptor gives an empty immutable list.
   */
  public List<GenericDomValue<PsiClass>> getClassInterceptors() {
    final String thisEjbName = ((EnterpriseBean)this).getEjbName().getValue();
    final AssemblyDescriptor assemblyDescriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    if (assemblyDescriptor != null && thisEjbName != null) {
      final ArrayList<GenericDomValue<PsiClass>> result = new ArrayList<GenericDomValue<PsiClass>>();
      for (final InterceptorBinding binding : assemblyDescriptor.getInterceptorBindings()) {
        final String ejbName = binding.getEnterpriseBean().getStringValue();
        if (thisEjbName.equals(ejbName)) {
          if (binding.getMethod().getXmlTag() == null) { //class level interceptor binding
            result.addAll(binding.getInterceptorClasses());
          }
        }
      }
      return result;
    }
    return Collections.emptyList();
  }

  //todo: exclude-default-interceptors
  public void processInterceptorMethods(PsiClass currentClass, Processor<InterceptorMethod> processor) {
    // Post-construct callbacks are processed before pre-destroy ones, and a false result from the
    // first pass skips the second.
    if (!InterceptorImpl.processLifecycleCallbackList(getEjbClass().getValue(),
                                                      getPostConstructs(),
                                                      InterceptorMethodType.POST_CONSTRUCT,
                                                      currentClass,
                                                      processor)) return;
    if (!InterceptorImpl.processLifecycleCallbackList(getEjbClass().getValue(),
                                                      getPreDestroys(),
                                                      InterceptorMethodType.PRE_DESTROY,
                                                      currentClass,
                                                      processor)) return;
  }

  /**
   * An entry covers the whole bean only when it names this ejbName, uses the "*" method wildcard
   * and leaves method-intf unset. For example, ejb-name Foo with method-name * and method-intf
   * Local does not count. An empty list gives false.
   */
  protected boolean describesTheWholeBean(final List<Method> methods, final String ejbName) {
    for (final Method method : methods) {
      if (ejbName.equals(method.getEnterpriseBean().getStringValue()) &&
          "*".equals(method.getMethod().getStringValue()) &&
          method.getMethodIntf().getValue() == null) {
        return true;
      }
    }
    return false;
  }

  /**
   * ejbTimeout is looked up only when the bean class inherits javax.ejb.TimedObject. The bean
   * class and its supers are searched for a method with the signature of TimedObject's ejbTimeout.
   * An unresolved class, a non-inheritor or no implementation gives the shared null instance.
   */
  public GenericValue<PsiMethod> getTimeoutMethodValue() {
    final PsiClass ejbClass = getEjbClass().getValue();
    if (ejbClass != null) {
      final PsiClass timedObjectClass = findPsiClass("javax.ejb.TimedObject");

      if (timedObjectClass != null && ejbClass.isInheritor(timedObjectClass, true)) {
        final PsiMethod[] methods = timedObjectClass.findMethodsByName("ejbTimeout", false);
        // When TimedObject does not declare exactly one ejbTimeout, there is no single signature
        // to match, so the null instance is returned.
        if (methods.length == 1) {
          final PsiMethod ejbTimeoutMethod = ejbClass.findMethodBySignature(methods[0], true);
          if (ejbTimeoutMethod != null) {
            return GenericValueImpl.getInstance(ejbTimeoutMethod);
          }
        }
      }
    }
    return GenericValueImpl.nullInstance();
  }

  public List<? extends EjbMethod> getEjbMethods() {
    return EjbXmlImplUtil.getXmlEjbMethods(this);
  }

  /**
   * Session beans give local, remote and service-endpoint, then every business-local and
   * business-remote. Entity beans give local and remote, message-driven beans give the listener
   * interface, and other kinds give nothing. Elements are added whether or not they are set, so
   * entries may hold null values.
   */
  public List<? extends GenericValue<PsiClass>> getBusinessInterfaces() {
    if (this instanceof SessionBean) {
      final SessionBean ejb = (SessionBean)this;
      final ArrayList<GenericValue<PsiClass>> result = new ArrayList<GenericValue<PsiClass>>();
      result.add(ejb.getLocal());
      result.add(ejb.getRemote());
      result.add(ejb.getServiceEndpoint());
      result.addAll(ejb.getBusinessLocals());
      result.addAll(ejb.getBusinessRemotes());
      return result;
    }
    if (this instanceof EntityBean) {
      final EntityBean ejb = (EntityBean)this;
      return Arrays.asList(ejb.getLocal(), ejb.getRemote());
    }
    if (this instanceof MessageDrivenBean) {
      final MessageDrivenBean ejb = (MessageDrivenBean)this;
      return Collections.singletonList(ejb.getMessageListenerInterface());
    }
    return Collections.emptyList();
  }
}
