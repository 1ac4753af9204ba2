// Stand-in for the host platform: writes requests to a socket's output.
package com.intellij.util.io.socketConnection;

import java.io.IOException;

public interface RequestWriter<R extends AbstractRequest> {
  void writeRequest(R request) throws IOException;
}
