// Stand-in for the host platform: RemoteServer, a remote server or cloud account the user set up: its name, type and settings.
package com.intellij.remoteServer.configuration;

import com.intellij.remoteServer.ServerType;
import org.jetbrains.annotations.NotNull;

public interface RemoteServer<C extends ServerConfiguration> {
  @NotNull
  String getName();

  @NotNull
  ServerType<C> getType();

  @NotNull
  C getConfiguration();
}
