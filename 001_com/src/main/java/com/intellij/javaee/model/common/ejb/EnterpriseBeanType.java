/*
 * Lists the three enterprise bean kinds and maps each to the fully qualified names of its context
 * class and standard interface. getEnterpriseBeanType picks the kind from the interface the bean
 * implements.
 */
package com.intellij.javaee.model.common.ejb;

import org.jetbrains.annotations.NonNls;

public enum EnterpriseBeanType {
  SESSION, ENTITY, MESSAGE_DRIVEN;

  @NonNls
  public String getContextClassName() {
    switch (this) {
      case ENTITY:
        return "javax.ejb.EntityContext";
      case MESSAGE_DRIVEN:
        return "javax.ejb.MessageDrivenContext";
      case SESSION:
        return "javax.ejb.SessionContext";
    }
    // Unreachable while every constant has a case; with assertions off, the method returns null.
    assert false;
    return null;
  }

  @NonNls
  public String getStandardInterface() {
    switch (this) {
      case ENTITY:
        return "javax.ejb.EntityBean";
      case MESSAGE_DRIVEN:
        return "javax.ejb.MessageDrivenBean";
      case SESSION:
        return "javax.ejb.SessionBean";
    }
    assert false;
    return null;
  }

  public static EnterpriseBeanType getEnterpriseBeanType(EnterpriseBean ejb) {
    if (ejb instanceof SessionBean){
      return SESSION;
    }
    else if (ejb instanceof EntityBean){
      return ENTITY;
    }
    else if (ejb instanceof MessageDrivenBean){
      return MESSAGE_DRIVEN;
    }
    // A bean matching none of the three interfaces fails the assertion, or yields null when
    // assertions are off.
    assert false;
    return null;
  }
}
