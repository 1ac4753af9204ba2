package com.intellij.javaee.model.xml.ejb;

import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.enums.TransactionType;
import com.intellij.javaee.model.xml.compatibility.MessageDrivenDestination;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.SubTag;

import java.util.List;

/**
 * A message-driven bean of ejb-jar.xml.
 */
public interface MessageDrivenBean extends EjbBase, com.intellij.javaee.model.common.ejb.MessageDrivenBean {
  /**
   * Named for the common interface but mapped to the messaging-type tag.
   */
  @SubTag("messaging-type")
  GenericDomValue<PsiClass> getMessageListenerInterface();

  /**
   * Mapped to transaction-type, the same tag SessionBean uses for this getter.
   */
  @SubTag("transaction-type")
  GenericDomValue<TransactionType> getTransactionManagementType();

  GenericDomValue<PsiClass> getMessageDestinationType();

  GenericDomValue<String> getMessageDestinationLink();

  GenericDomValue<String> getMessageSelector();

  GenericDomValue<String> getAcknowledgeMode();

  /** The EJB 2.0 form of the destination (destination-type and subscription-durability). */
  MessageDrivenDestination getMessageDrivenDestination();

  ActivationConfig getActivationConfig();

  /**
   * Reads getActivationConfig without a null check; the list is empty when no properties are
   * written.
   */
  default List<ActivationConfigProperty> getActivationConfigProperties() {
    return getActivationConfig().getActivationConfigProperties();
  }

  /** An EJB 2.0 bean: JMS only, with its destination in message-driven-destination (messaging types and activation config came with 2.1). */
  default boolean usesOldJmsOnlyStyle() {
    // For example, a 2.0 descriptor gives true, while 2.1 and later versions give false.
    return getEjbVersion().compareTo(EjbDescriptorVersion.EJB_VERSION_2_1) < 0;
  }
}
