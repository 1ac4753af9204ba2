// Stand-in for the host platform: reads responses from a socket's input; null when the input has ended.
package com.intellij.util.io.socketConnection;

import java.io.IOException;

public interface ResponseReader<R extends AbstractResponse> {
  R readResponse() throws IOException, InterruptedException;
}
