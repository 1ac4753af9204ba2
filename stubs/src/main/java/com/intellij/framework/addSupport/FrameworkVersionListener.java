// Stand-in for the host platform: told when the wizard's chosen version of a framework changes.
package com.intellij.framework.addSupport;

import com.intellij.framework.FrameworkVersion;

public interface FrameworkVersionListener {
  void versionChanged(FrameworkVersion version);
}
