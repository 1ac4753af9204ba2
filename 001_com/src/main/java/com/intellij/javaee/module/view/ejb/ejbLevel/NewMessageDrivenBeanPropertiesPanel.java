package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;

/**
 * A message-driven bean of EJB 2.1 and later: its messaging type, transactions and message destination.
 */
public class NewMessageDrivenBeanPropertiesPanel extends EjbPropertiesPanelBase {
  public NewMessageDrivenBeanPropertiesPanel(MessageDrivenBean bean) {
    // The messaging type row edits the bean's message-listener interface element.
    addRow("Messaging type:", bean.getMessageListenerInterface());
    addRow("Transaction type:", bean.getTransactionManagementType());
    addRow("Message destination type:", bean.getMessageDestinationType());
    addRow("Message destination link:", bean.getMessageDestinationLink());
  }
}
