package com.intellij.javaee.model.xml.compatibility;

import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.util.xml.GenericDomValue;

/**
 * The message-driven-destination of an EJB 2.0 message-driven bean (replaced by activation config properties since 2.1).
 */
public interface MessageDrivenDestination extends JavaeeDomModelElement {
  /**
   * Enum-typed; destination text that matches no constant gives a null value.
   */
  GenericDomValue<MessageDrivenDestinationType> getDestinationType();

  /**
   * Durability only matters for topic destinations, since queues have no subscriptions.
   */
  GenericDomValue<SubscriptionDurabilityType> getSubscriptionDurability();
}
