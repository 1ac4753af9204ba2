// Stand-in for the host platform: RemoteServer (com.intellij.execution.rmi), what a helper process's main calls to offer
// its entry point. The stand-in runs such processes inside this JVM: the entry point goes to the RemoteProcessSupport
// that runs the main on this thread.
package com.intellij.execution.rmi;

import java.rmi.Remote;

import org.jetbrains.annotations.NotNull;

public final class RemoteServer {
  static final ThreadLocal<Remote> ourStarted = new ThreadLocal<>();

  private RemoteServer() {
  }

  public static void start(@NotNull Remote entryPoint) throws Exception {
    ourStarted.set(entryPoint);
  }
}
