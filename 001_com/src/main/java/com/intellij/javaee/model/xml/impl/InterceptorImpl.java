/*
 * Links an interceptor element of ejb-jar.xml to the code it affects. processInterceptorBindings
 * scans the assembly descriptor's interceptor-binding elements for ones that list this
 * interceptor's class and hands each to the processor as a live InterceptorBinding view.
 * processInterceptorMethods walks the around-invoke, post-construct and pre-destroy entries and
 * hands each resolved method to the processor. Both stop once the processor returns false, and the
 * delete methods of the views undefine the XML element they came from.
 */
package com.intellij.javaee.model.xml.impl;

import com.intellij.javaee.model.common.ejb.InterceptorBinding;
import com.intellij.javaee.model.common.ejb.InterceptorMethod;
import com.intellij.javaee.model.common.ejb.InterceptorMethodType;
import com.intellij.javaee.model.xml.LifecycleCallback;
import com.intellij.javaee.model.xml.ejb.AroundInvoke;
import com.intellij.javaee.model.xml.ejb.AssemblyDescriptor;
import com.intellij.javaee.model.xml.ejb.Interceptor;
import com.intellij.psi.*;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * An interceptor of ejb-jar.xml: its interceptor methods are the around-invoke, post-construct and pre-destroy entries, its
 * bindings the interceptor-bindings that list its class.
 */
public abstract class InterceptorImpl extends EnvironmentGroupImpl implements Interceptor {
  public void processInterceptorBindings(final Processor<InterceptorBinding> processor) {
    final AssemblyDescriptor descriptor = EjbXmlImplUtil.getAssemblyDescriptor(this);
    // Classes are compared by the name as written, so a binding matches only when it spells the
    // class the same way.
    final String className = getInterceptorClass().getStringValue();
    if (descriptor == null || className == null) return;
    for (final com.intellij.javaee.model.xml.ejb.InterceptorBinding binding : descriptor.getInterceptorBindings()) {
      // A binding that lists the class twice is handed to the processor twice.
      for (GenericDomValue<PsiClass> value : binding.getInterceptorClasses()) {
        if (!className.equals(value.getStringValue())) continue;
        if (!processor.process(new InterceptorBinding() {
          public String getEjbName() {
            return binding.getEnterpriseBean().getStringValue();
          }

          public PsiMember getTargetMember() {
            // Prefers the bound method; a binding with no resolvable method targets the bean's
            // class, or null when the bean doesn't resolve.
            final PsiMethod method = binding.getMethod().getMethodName().getValue();
            if (method != null) return method;
            final com.intellij.javaee.model.xml.ejb.EjbBase bean = binding.getEnterpriseBean().getValue();
            return bean == null ? null : bean.getEjbClass().getValue();
          }

          public void delete() throws IncorrectOperationException {
            // Deleting removes the whole binding element, along with any other interceptor classes
            // it lists.
            binding.undefine();
          }
        })) {
          return;
        }
      }
    }
  }

  public void processInterceptorMethods(final PsiClass currentClass, final Processor<InterceptorMethod> processor) {
    final PsiClass interceptorClass = getInterceptorClass().getValue();
    for (AroundInvoke aroundInvoke : getAroundInvokes()) {
      // An around-invoke with its own class element is looked up there, otherwise in the
      // interceptor class.
      final PsiClass aClass = aroundInvoke.getClassName().getValue() != null ? aroundInvoke.getClassName().getValue() : interceptorClass;
      if (!processMethod(aClass, aroundInvoke.getMethodName(), aroundInvoke, InterceptorMethodType.AROUND_INVOKE, currentClass, processor)) return;
    }
    // The order is around-invoke, then post-construct, then pre-destroy; a false from the
    // processor in any group skips everything after it.
    if (!processLifecycleCallbackList(interceptorClass, getPostConstructs(), InterceptorMethodType.POST_CONSTRUCT, currentClass, processor)) return;
    processLifecycleCallbackList(interceptorClass, getPreDestroys(), InterceptorMethodType.PRE_DESTROY, currentClass, processor);
  }

  /**
   * Hands the methods the callbacks name (in their class, or the given one) to the processor; with currentClass, only
   * those declared in it. False when the processor stopped.
   */
  static boolean processLifecycleCallbackList(@Nullable PsiClass defaultClass, List<LifecycleCallback> callbacks, InterceptorMethodType type,
                                              @Nullable PsiClass currentClass, Processor<InterceptorMethod> processor) {
    for (LifecycleCallback callback : callbacks) {
      final PsiClass aClass = callback.getLifecycleCallbackClass().getValue() != null ? callback.getLifecycleCallbackClass().getValue() : defaultClass;
      if (!processMethod(aClass, callback.getLifecycleCallbackMethod(), callback, type, currentClass, processor)) return false;
    }
    return true;
  }

  private static boolean processMethod(@Nullable PsiClass aClass, GenericDomValue<String> methodName, final DomElement definingElement,
                                       final InterceptorMethodType type, @Nullable PsiClass currentClass, Processor<InterceptorMethod> processor) {
    final String name = methodName.getStringValue();
    // An unresolved class or a missing name adds nothing, but the walk goes on (true).
    if (aClass == null || name == null) return true;
    for (final PsiMethod method : aClass.findMethodsByName(name, true)) {
      // With currentClass set, methods are compared by their containing class, so only methods
      // declared directly in currentClass pass and inherited ones are dropped.
      if (currentClass != null && method.getContainingClass() != currentClass) continue;
      if (!processor.process(new InterceptorMethod() {
        public PsiMethod getMethod() {
          return method;
        }

        public InterceptorMethodType getType() {
          return type;
        }

        public void delete() throws IncorrectOperationException {
          // Deleting undefines the defining element, such as the whole post-construct entry, not
          // the Java method.
          definingElement.undefine();
        }

        public PsiElement getDefiningElement() {
          return definingElement.getXmlTag();
        }

        public PsiFile getContainingFile() {
          // Returns null when the element has no XML tag.
          return definingElement.getXmlTag() == null ? null : definingElement.getXmlTag().getContainingFile();
        }
      })) {
        return false;
      }
    }
    return true;
  }
}
