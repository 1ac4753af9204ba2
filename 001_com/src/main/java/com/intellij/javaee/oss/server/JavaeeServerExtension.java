package com.intellij.javaee.oss.server;

import com.intellij.javaee.oss.agent.AgentExtension;
import com.intellij.javaee.oss.agent.VendorSpecificAgent;

/**
 * The connected vendor agent of a server instance and its vendor-specific extension.
 */
public class JavaeeServerExtension {
  private final VendorSpecificAgent myAgent;

  public JavaeeServerExtension(VendorSpecificAgent agent) {
    myAgent = agent;
  }

  public VendorSpecificAgent getAgent() {
    return myAgent;
  }

  public AgentExtension getAgentExtension() {
    // Asks the agent on every call; nothing is cached.
    return myAgent.getExtension();
  }
}
