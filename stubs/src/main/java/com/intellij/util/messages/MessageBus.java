// Stand-in for the host platform: the message bus of the application or of a project.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;

public interface MessageBus {
  /** A listener that passes each call on, at once, to every handler subscribed to the topic. */
  @NotNull
  <L> L syncPublisher(@NotNull Topic<L> topic);

  @NotNull
  MessageBusConnection connect();

  /** A connection that is disconnected when parentDisposable is disposed. */
  @NotNull
  MessageBusConnection connect(@NotNull Disposable parentDisposable);

  /** Drops every subscription; the bus is not used afterwards. */
  void dispose();
}
