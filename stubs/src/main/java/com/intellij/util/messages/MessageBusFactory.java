// Stand-in for the host platform: MessageBusFactory, creates message buses (child buses hear their parent's messages).
package com.intellij.util.messages;

import com.intellij.util.messages.impl.MessageBusImpl;

public final class MessageBusFactory {
  private MessageBusFactory() { }

  public static MessageBus newMessageBus(Object owner) {
    return new MessageBusImpl();
  }

  public static MessageBus newMessageBus(Object owner, MessageBus parentBus) {
    return new MessageBusImpl(parentBus instanceof MessageBusImpl ? (MessageBusImpl)parentBus : null);
  }
}
