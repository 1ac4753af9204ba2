package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.SessionBean;

/**
 * What is particular to a session bean: its session type and who manages its transactions.
 */
public class SessionBeanPropertiesPanel extends EjbPropertiesPanelBase {
  /**
   * Only these two values are shown; the bean's classes are not part of this form.
   */
  public SessionBeanPropertiesPanel(SessionBean bean) {
    addRow("Session type:", bean.getSessionType());
    addRow("Transaction type:", bean.getTransactionManagementType());
  }
}
