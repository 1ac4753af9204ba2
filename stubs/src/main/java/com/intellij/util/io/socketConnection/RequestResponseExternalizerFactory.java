// Stand-in for the host platform: creates the request writer and response reader of a socket connection.
package com.intellij.util.io.socketConnection;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class RequestResponseExternalizerFactory<Request extends AbstractRequest, Response extends AbstractResponse> {
  @NotNull
  public abstract RequestWriter<Request> createRequestWriter(@NotNull OutputStream output) throws IOException;

  @NotNull
  public abstract ResponseReader<Response> createResponseReader(@NotNull InputStream input) throws IOException;
}
