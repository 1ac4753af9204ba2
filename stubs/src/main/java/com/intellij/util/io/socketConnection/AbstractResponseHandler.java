// Stand-in for the host platform: handles every response of one class that answers no request.
package com.intellij.util.io.socketConnection;

public abstract class AbstractResponseHandler<R extends AbstractResponse> {
  public abstract void processResponse(R response);
}
