// Stand-in for the host platform: MessageBusUtil, message bus helpers.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.impl.MessageBusImpl;

public final class MessageBusUtil {
  private MessageBusUtil() { }

  /** A disposable that disposes the bus. */
  public static Disposable newMessageBusDisposer(MessageBus bus) {
    return () -> {
      if (bus instanceof MessageBusImpl) ((MessageBusImpl)bus).dispose();
    };
  }
}
