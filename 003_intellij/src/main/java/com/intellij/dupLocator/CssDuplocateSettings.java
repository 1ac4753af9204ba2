/*
 * Persists one application-wide setting, the minimum number of shared declarations, in other.xml.
 * The component is its own state, so the platform serializes its public fields directly.
 */
package com.intellij.dupLocator;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

@State(
    name = "CssDuplocateSettings",
    storages = {@Storage("other.xml")}
)
public class CssDuplocateSettings implements PersistentStateComponent<CssDuplocateSettings> {
  public int LOWER_BOUND = 5;
  public static CssDuplocateSettings getInstance()
  {
    return ServiceManager.getService(CssDuplocateSettings.class);
  }

  public CssDuplocateSettings getState() {
    return this;
  }

  public void loadState(CssDuplocateSettings object) {
    // Copies the loaded field values onto this instance, which is the one getInstance returns.
    XmlSerializerUtil.copyBean(object, this);
  }

}
