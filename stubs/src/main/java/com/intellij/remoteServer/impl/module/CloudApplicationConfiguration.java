// Stand-in for the host platform: CloudApplicationConfiguration, what the cloud module wizard collected about the application.
package com.intellij.remoteServer.impl.module;

public abstract class CloudApplicationConfiguration {
}
