package com.intellij.javaee;

/**
 * Maps public DTD and schema locations to bundled copies (registered as &lt;javaee.standardResourceProvider&gt;), so that
 * descriptors citing them resolve without the network.
 */
public interface StandardResourceProvider {
  /**
   * Called with the registrar that collects this provider's location-to-copy pairs.
   */
  void registerResources(ResourceRegistrar registrar);
}
