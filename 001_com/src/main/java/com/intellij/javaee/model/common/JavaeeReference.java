package com.intellij.javaee.model.common;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;

import java.util.List;

/**
 * An entry of a JNDI environment: its name, mapped name, type and the members it is injected into.
 */
public interface JavaeeReference extends JavaeeModelElement {
  GenericValue<String> getName();

  GenericValue<String> getMappedName();

  GenericValue<PsiClass> getType();

  /**
   * A reference can be injected into more than one member.
   */
  List<? extends GenericValue<PsiMember>> getTargetMembers();
}
