/*
 * Holds the application-wide settings of the duplicate search: its thresholds, the switches for
 * which kinds of names make fragments differ, and the chosen profiles. The platform persists the
 * public fields as a bean. The object also serves as the DuplocatorState that profiles return by
 * default.
 */
package com.intellij.dupLocator;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.xmlb.XmlSerializerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Application settings of the duplicate search.
 */
@State(name = "DuplocatorSettings", storages = {@Storage("duplocatorSettings.xml")})
public class DuplocatorSettings implements PersistentStateComponent<DuplocatorSettings>, DuplocatorState {
  public int LOWER_BOUND = 10;
  public int DISCARD_COST = 0;
  public boolean DISTINGUISH_VARIABLES = false;
  public boolean DISTINGUISH_FIELDS = false;
  public boolean DISTINGUISH_METHODS = true;
  public boolean DISTINGUISH_TYPES = true;
  public boolean DISTINGUISH_LITERALS = true;
  /**
   * Names of the profiles chosen in the settings dialog last time.
   */
  public List<String> SELECTED_PROFILES = new ArrayList<>();

  @NotNull
  public static DuplocatorSettings getInstance() {
    DuplocatorSettings settings = ServiceManager.getService(DuplocatorSettings.class);
    // When the service lookup returns null, a new instance with the field defaults is returned,
    // and it is not the persisted one.
    return settings != null ? settings : new DuplocatorSettings();
  }

  @Override
  public DuplocatorSettings getState() {
    return this;
  }

  @Override
  public void loadState(DuplocatorSettings state) {
    // Copying is skipped when the platform hands back this same object, since getState returns
    // this.
    if (state != this) XmlSerializerUtil.copyBean(state, this);
  }

  @Override
  public int getLowerBound() {
    return LOWER_BOUND;
  }

  @Override
  public int getDiscardCost() {
    return DISCARD_COST;
  }
}
