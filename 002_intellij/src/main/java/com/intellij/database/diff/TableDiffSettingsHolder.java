/*
 * Keeps the table diff options in tableDiffSettings.xml through the platform's persistent state
 * mechanism. getState hands out the live Settings object for saving, and loadState replaces it
 * with the loaded one. The field defaults apply until stored state is loaded.
 */
package com.intellij.database.diff;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;

import org.jetbrains.annotations.Nullable;

@State(name = "TableDiffSettings", storages = @Storage("tableDiffSettings.xml"))
public class TableDiffSettingsHolder implements PersistentStateComponent<TableDiffSettingsHolder.Settings> {
  private Settings mySettings = new Settings();

  @Nullable
  @Override
  public Settings getState() {
    return mySettings;
  }

  @Override
  public void loadState(Settings settings) {
    mySettings = settings;
  }

  public static class Settings {
    public boolean detectColumnInsertion = true;
    public int columnMismatchThreshold = 0;
    public int columnDetectionSample = 1000;
  }
}
