package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.JavaeeProcessObject;

/**
 * Vendor operations beyond deployment (data sources, server configuration...), reached through the agent.
 */
public interface AgentExtension extends JavaeeProcessObject {
}
