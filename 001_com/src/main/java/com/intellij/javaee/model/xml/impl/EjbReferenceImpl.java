package com.intellij.javaee.model.xml.impl;

import com.intellij.jam.model.common.BaseImpl;
import com.intellij.javaee.model.xml.EjbLocalRef;
import com.intellij.javaee.model.xml.EjbRef;
import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * The common model of the ejb-ref and ejb-local-ref entries of a descriptor: the name from ejb-ref-name, the bean's remote
 * or local interface, and the members the injection-target elements name.
 */
public abstract class EjbReferenceImpl extends BaseImpl implements EjbReference {
  public GenericValue<String> getName() {
    return getEjbRefName();
  }

  /**
   * ejb-ref gives the remote interface and ejb-local-ref the local one. Any other implementation
   * gets the null value.
   */
  public GenericValue<PsiClass> getBeanInterface() {
    if (this instanceof EjbRef) return ((EjbRef)this).getRemote();
    if (this instanceof EjbLocalRef) return ((EjbLocalRef)this).getLocal();
    return GenericValueImpl.nullInstance();
  }

  /**
   * The type is the bean interface, so for ejb-ref it is the remote interface.
   */
  public GenericValue<PsiClass> getType() {
    return getBeanInterface();
  }

  public List<? extends GenericValue<PsiMember>> getTargetMembers() {
    return EjbXmlImplUtil.getTargetMembers(this);
  }

  /**
   * These are abstract bindings of each interface to the shared reference logic.
   */
  public abstract static class EjbRefImpl extends EjbReferenceImpl implements EjbRef {
  }

  public abstract static class EjbLocalRefImpl extends EjbReferenceImpl implements EjbLocalRef {
  }
}
