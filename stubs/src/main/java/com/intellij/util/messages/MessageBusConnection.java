// Stand-in for the host platform: a subscription point on a message bus.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

public interface MessageBusConnection extends Disposable {
  <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler);

  void disconnect();

  @Override
  default void dispose() {
    disconnect();
  }
}
