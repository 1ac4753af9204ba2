// Stand-in for the host platform: ServerConfiguration, the settings of a remote server account (of its server type).
package com.intellij.remoteServer.configuration;

public abstract class ServerConfiguration {
}
