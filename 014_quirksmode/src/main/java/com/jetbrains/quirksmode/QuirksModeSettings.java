package com.jetbrains.quirksmode;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The browsers the quirks checks are for. By default every known browser; the names are Browser.getName() values.
 */
@State(name = "QuirksModeSettings", storages = {@Storage("quirksmode.xml")})
public class QuirksModeSettings implements PersistentStateComponent<QuirksModeSettings> {
  // The persisted field. It holds Browser.getName() values and is public so the state component
  // can store it.
  public List<String> ACTIVE_BROWSERS = new ArrayList<>();

  public QuirksModeSettings() {
    for (Browser browser : Browser.ALL) {
      ACTIVE_BROWSERS.add(browser.getName());
    }
  }

  @NotNull
  public static QuirksModeSettings getInstance() {
    QuirksModeSettings settings = ServiceManager.getService(QuirksModeSettings.class);
    // When no service is registered, a new default instance with every browser is returned, and
    // changes made to it are not kept.
    return settings != null ? settings : new QuirksModeSettings();
  }

  /**
   * The active browsers as a set; browser names that are not known are skipped.
   */
  @NotNull
  public BrowserSet getActiveBrowsers() {
    Set<Browser> browsers = new HashSet<>();
    for (Browser browser : Browser.ALL) {
      // A name with no browser in Browser.ALL is dropped, and a repeated name adds nothing.
      if (ACTIVE_BROWSERS.contains(browser.getName())) browsers.add(browser);
    }
    return new BrowserSet(new HashSet<>(), browsers);
  }

  @Override
  public QuirksModeSettings getState() {
    // The stored state is this object, so ACTIVE_BROWSERS is what gets written.
    return this;
  }

  @Override
  public void loadState(QuirksModeSettings state) {
    // The list is copied, so later changes to the loaded state object do not reach this one.
    ACTIVE_BROWSERS = new ArrayList<>(state.ACTIVE_BROWSERS);
  }
}
