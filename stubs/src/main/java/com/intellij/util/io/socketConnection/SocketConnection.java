// Stand-in for the host platform: a request/response connection over a local socket.
package com.intellij.util.io.socketConnection;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;

public interface SocketConnection<Request extends AbstractRequest, Response extends AbstractResponse> {
  void open() throws IOException;

  int getPort();

  boolean isStopping();

  void close();

  void sendRequest(@NotNull Request request);

  void sendRequest(@NotNull Request request, @NotNull AbstractResponseToRequestHandler<? extends Response> handler);

  <R extends Response> void registerHandler(@NotNull Class<R> responseClass, @NotNull AbstractResponseHandler<R> handler);
}
