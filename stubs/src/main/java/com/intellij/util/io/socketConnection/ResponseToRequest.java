// Stand-in for the host platform: a response that answers the request with the given id.
package com.intellij.util.io.socketConnection;

public interface ResponseToRequest extends AbstractResponse {
  int getRequestId();
}
