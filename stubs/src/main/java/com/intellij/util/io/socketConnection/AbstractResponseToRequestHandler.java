// Stand-in for the host platform: handles the responses to one request; returns true when no more are expected.
package com.intellij.util.io.socketConnection;

public abstract class AbstractResponseToRequestHandler<R extends AbstractResponse> {
  public abstract boolean processResponse(R response);
}
