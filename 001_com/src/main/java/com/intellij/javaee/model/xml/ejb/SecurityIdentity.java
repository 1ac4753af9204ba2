package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.RunAs;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

/**
 * The security identity a bean runs with: the caller's, or a role's.
 */
public interface SecurityIdentity extends DescriptionOwner {
  /**
   * Indicator: an empty use-caller-identity tag means true. Otherwise run-as gives the identity.
   */
  @SubTag(value = "use-caller-identity", indicator = true)
  GenericDomValue<Boolean> getUseCallerIdentity();

  RunAs getRunAs();
}
