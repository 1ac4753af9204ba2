package com.intellij.javaee.oss.agent;

/**
 * A vendor's additions to the deployment callback.
 */
public interface AgentDeploymentCallbackExtension {
}
