package com.intellij.javaee.model.xml.compatibility;

import com.intellij.util.xml.NamedEnum;

/**
 * The destination type of an EJB 2.0 message-driven bean.
 */
public enum MessageDrivenDestinationType implements NamedEnum {
  /**
   * The value is the full JMS interface name, exactly as written in the element text.
   */
  QUEUE("javax.jms.Queue"),
  TOPIC("javax.jms.Topic");

  private final String myValue;

  MessageDrivenDestinationType(String value) {
    myValue = value;
  }

  public String getValue() {
    return myValue;
  }
}
