package com.intellij.javaee.oss.agent;

import com.intellij.javaee.process.JavaeeProcessObjectListener;
import com.intellij.javaee.util.ILogger;

/**
 * What a vendor agent reports back to the IDE: log messages (sent Base64 encoded) and exceptions, and that the
 * deployment statuses should be read again.
 */
public interface AgentCallback extends ILogger, JavaeeProcessObjectListener {
  /**
   * Asks the IDE to query the status of every deployment again.
   */
  void fireUpdateDeploymentStatus();
}
