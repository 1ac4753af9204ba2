// Stand-in for the host platform: creates socket connections.
package com.intellij.util.io.socketConnection;

import com.intellij.util.io.socketConnection.impl.ServerSocketConnectionImpl;
import org.jetbrains.annotations.NotNull;

public final class SocketConnectionFactory {
  private SocketConnectionFactory() {
  }

  /** A connection that listens on localhost (port 0: any free port) and serves the one client that connects. */
  @NotNull
  public static <Request extends AbstractRequest, Response extends AbstractResponse> SocketConnection<Request, Response>
  createServerConnection(int defaultPort, @NotNull RequestResponseExternalizerFactory<Request, Response> factory) {
    return new ServerSocketConnectionImpl<>(defaultPort, factory);
  }
}
