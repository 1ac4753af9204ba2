/*
 * Every call that reaches the form passes it the object returned by DatabaseSettings.getSettings()
 * at that moment. Until createComponent has built the form, isModified answers false and apply and
 * reset do nothing. disposeUIResources disposes a form that implements Disposable and clears the
 * field, so the next createComponent builds and resets a new instance.
 */
package com.intellij.database.settings;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.options.ConfigurableUi;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.util.Disposer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A settings page over the application's DatabaseSettings. The form is made from its class when the
 * page is first shown and dropped when the page is closed.
 */
public abstract class DatabaseSettingsConfigurableBase<T extends ConfigurableUi<DatabaseSettings>> implements SearchableConfigurable {
  private final Class<T> myUiClass;
  private final String myId;
  private final String myDisplayName;
  private final String myHelpTopic;
  /**
   * Null before the first createComponent and after disposeUIResources.
   */
  private T myUi;

  protected DatabaseSettingsConfigurableBase(@NotNull Class<T> uiClass, @NotNull String id, @NotNull String displayName,
                                             @Nullable String helpTopic) {
    myUiClass = uiClass;
    myId = id;
    myDisplayName = displayName;
    myHelpTopic = helpTopic;
  }

  @NotNull
  @Override
  public String getId() {
    return myId;
  }

  @Override
  public String getDisplayName() {
    return myDisplayName;
  }

  @Nullable
  @Override
  public String getHelpTopic() {
    return myHelpTopic;
  }

  @Nullable
  @Override
  public JComponent createComponent() {
    if (myUi == null) {
      try {
        // The form class needs a no-argument constructor; a reflective failure becomes an
        // IllegalStateException naming the class.
        myUi = myUiClass.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException("Cannot create " + myUiClass.getName(), e);
      }
      // A new form is filled from the current settings before its component is first returned.
      myUi.reset(DatabaseSettings.getSettings());
    }
    return myUi.getComponent();
  }

  @Override
  public boolean isModified() {
    return myUi != null && myUi.isModified(DatabaseSettings.getSettings());
  }

  @Override
  public void apply() throws ConfigurationException {
    // The forms notify the settings listeners themselves.
    if (myUi != null) myUi.apply(DatabaseSettings.getSettings());
  }

  @Override
  public void reset() {
    if (myUi != null) myUi.reset(DatabaseSettings.getSettings());
  }

  @Override
  public void disposeUIResources() {
    if (myUi instanceof Disposable) Disposer.dispose((Disposable)myUi);
    myUi = null;
  }
}
