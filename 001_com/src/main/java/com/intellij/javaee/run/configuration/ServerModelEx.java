/*
 * Base for server models that gives no-op configuration callbacks, plain Object cloning, a default
 * of needing an application server, and no externalization macros.
 */
package com.intellij.javaee.run.configuration;

import com.intellij.openapi.util.Pair;

import java.util.Collections;
import java.util.List;

public abstract class ServerModelEx implements ServerModel {
  public void onNewConfigurationCreated() {}
  public void onConfigurationCopied() {}

  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  public boolean isApplicationServerNeeded() {
    return true;
  }

  public List<Pair<String, String>> getExternalizationMacros() {
    return Collections.emptyList();
  }
}
