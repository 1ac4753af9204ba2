// Stand-in for the host platform: RemoteConnection, the host and address a debugger attaches to.
package com.intellij.execution.configurations;

/**
 * Holds the four connection values fixed at construction.
 */
public class RemoteConnection {
  private final boolean myUseSockets;
  private final String myHostName;
  private final String myAddress;
  private final boolean myServerMode;

  public RemoteConnection(boolean useSockets, String hostName, String address, boolean serverMode) {
    myUseSockets = useSockets;
    myHostName = hostName;
    myAddress = address;
    myServerMode = serverMode;
  }

  public boolean isUseSockets() {
    return myUseSockets;
  }

  public String getHostName() {
    return myHostName;
  }

  public String getAddress() {
    return myAddress;
  }

  public boolean isServerMode() {
    return myServerMode;
  }
}
