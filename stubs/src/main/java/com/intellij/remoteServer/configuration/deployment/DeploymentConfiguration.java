// Stand-in for the host platform: DeploymentConfiguration, the settings of one deployment to a remote server.
package com.intellij.remoteServer.configuration.deployment;

public abstract class DeploymentConfiguration {
}
