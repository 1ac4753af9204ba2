/*
 * Lists the three bean kinds. For each kind it knows how to add a matching bean element to the
 * enterprise-beans descriptor, and which code style settings hold the prefix and suffix for the
 * bean's descriptor name and class name. getEjbType maps a model bean to its kind, so callers can
 * use the kind-specific factory and naming methods without branching themselves.
 */
package com.intellij.javaee;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.SessionBean;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;

public enum EjbType {
  Entity {
    public EjbBase createEjb(EnterpriseBeans enterpriseBeans) {
      return enterpriseBeans.addEntity();
    }

    // Each kind reads its DD fields for descriptor names and its EB fields for class names. For
    // example, Session returns SESSION_DD_PREFIX here and SESSION_EB_PREFIX from
    // getClassNamePrefix.
    public String getNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.ENTITY_DD_PREFIX;
    }

    public String getNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.ENTITY_DD_SUFFIX;
    }

    public String getClassNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.ENTITY_EB_PREFIX;
    }

    public String getClassNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.ENTITY_EB_SUFFIX;
    }
  },
  Session {
    public EjbBase createEjb(EnterpriseBeans enterpriseBeans) {
      return enterpriseBeans.addSession();
    }

    public String getNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.SESSION_DD_PREFIX;
    }

    public String getNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.SESSION_DD_SUFFIX;
    }

    public String getClassNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.SESSION_EB_PREFIX;
    }

    public String getClassNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.SESSION_EB_SUFFIX;
    }
  },
  Message {
    public EjbBase createEjb(EnterpriseBeans enterpriseBeans) {
      return enterpriseBeans.addMessageDriven();
    }

    public String getNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.MESSAGE_DD_PREFIX;
    }

    public String getNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.MESSAGE_DD_SUFFIX;
    }

    public String getClassNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.MESSAGE_EB_PREFIX;
    }

    public String getClassNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings) {
      return javaeeCodeStyleSettings.MESSAGE_EB_SUFFIX;
    }
  };

  /**
   * Checks Entity first, then Session. Any other bean falls through to Message, including null,
   * because instanceof is false for null.
   */
  public static EjbType getEjbType(EnterpriseBean enterpriseBean) {
    if (enterpriseBean instanceof EntityBean) {
      return Entity;
    } else if (enterpriseBean instanceof SessionBean) {
      return Session;
    }
    return Message;
  }

  /**
   * Appends a bean element of this kind to the given container and returns it, through addEntity,
   * addSession or addMessageDriven.
   */
  public abstract EjbBase createEjb(EnterpriseBeans enterpriseBeans);

  public abstract String getNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings);

  public abstract String getNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings);

  public abstract String getClassNamePrefix(JavaeeCodeStyleSettings javaeeCodeStyleSettings);

  public abstract String getClassNameSuffix(JavaeeCodeStyleSettings javaeeCodeStyleSettings);
}
