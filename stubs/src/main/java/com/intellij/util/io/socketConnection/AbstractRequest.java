// Stand-in for the host platform: a request sent over a socket connection; the connection gives it its id.
package com.intellij.util.io.socketConnection;

public interface AbstractRequest {
  int getId();

  void setId(int id);
}
