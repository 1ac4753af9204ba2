package com.intellij.javaee.module.view.ejb.ejbLevel;

import com.intellij.javaee.model.xml.ejb.MessageDrivenBean;

/**
 * A JMS message-driven bean of EJB 2.0: its transactions, message selector, acknowledge mode and destination.
 */
public class JmsMessageBeanPropertiesPanel extends EjbPropertiesPanelBase {
  public JmsMessageBeanPropertiesPanel(MessageDrivenBean bean) {
    addRow("Transaction type:", bean.getTransactionManagementType());
    addRow("Message selector:", bean.getMessageSelector());
    addRow("Acknowledge mode:", bean.getAcknowledgeMode());
    // Both destination rows edit the same message-driven-destination element of the bean.
    addRow("Destination type:", bean.getMessageDrivenDestination().getDestinationType());
    addRow("Subscription durability:", bean.getMessageDrivenDestination().getSubscriptionDurability());
  }
}
