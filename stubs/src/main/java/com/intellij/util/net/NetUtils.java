// Stand-in for the host platform: NetUtils, small network helpers.
package com.intellij.util.net;

import org.jetbrains.annotations.NotNull;

public class NetUtils {
  private NetUtils() {
  }

  /** Whether the host name stands for this machine's loopback: "localhost", 127.x.x.x or ::1. */
  public static boolean isLocalhost(@NotNull String hostName) {
    String host = hostName.trim();
    return host.equalsIgnoreCase("localhost") || host.startsWith("127.") || host.equals("::1") || host.equals("[::1]") ||
           host.equals("0:0:0:0:0:0:0:1");
  }
}
