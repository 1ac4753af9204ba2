package com.intellij.database.extractors;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The export choices the user made: the current extractor (per project, saved by its id) and the
 * export options (for all projects), with the toggle actions of the extractor chooser.
 */
public final class DataExtractorProperties {
  /**
   * These are the keys the choices are stored under. Changing one makes the value saved under the
   * old key unreadable.
   */
  private static final String EXTRACTOR_KEY = "database.data.extractor.id";
  private static final String TRANSPOSITION_KEY = "database.data.extractor.transposition.allowed";
  private static final String SKIP_COMPUTED_KEY = "database.data.extractor.skip.computed.columns";
  private static final String SKIP_GENERATED_KEY = "database.data.extractor.skip.generated.columns";
  private static final String ADD_CREATE_TABLE_KEY = "database.data.extractor.add.create.table";
  private static final String OVERWRITE_FILES_KEY = "database.data.extractor.overwrite.existing.files";

  private DataExtractorProperties() {
  }

  /**
   * The extractor last chosen in the project; a saved choice that no longer exists (a deleted
   * format or script) gives the default one. Values saved by name before ids existed still match.
   */
  @NotNull
  public static DataExtractorFactory getCurrentExtractorFactory(@Nullable Project project) {
    // Without a project nothing is saved, so the default factory is returned.
    String saved = project == null ? null : PropertiesComponent.getInstance(project).getValue(EXTRACTOR_KEY);
    DataExtractorFactory factory = saved == null ? null : DataExtractorFactories.findById(saved);
    // The lookup by name runs only when the lookup by id finds nothing.
    if (factory == null && saved != null) factory = DataExtractorFactories.find(saved);
    // An unknown saved value is left in the properties. If its script comes back, the choice is
    // restored.
    return factory != null ? factory : DataExtractorFactories.getDefault();
  }

  public static void setCurrentExtractorFactory(@NotNull Project project, @NotNull DataExtractorFactory factory) {
    // Saved by id, the key that getCurrentExtractorFactory looks up first.
    PropertiesComponent.getInstance(project).setValue(EXTRACTOR_KEY, factory.getId());
  }

  /** Whether a transposed grid is exported as it is shown (columns as rows); on by default. */
  public static boolean isTranspositionAllowed() {
    // This default must match the one in getTranspositionAllowedAction. Otherwise the checkbox and
    // the export disagree until the user first toggles it.
    return PropertiesComponent.getInstance().getBoolean(TRANSPOSITION_KEY, true);
  }

  @NotNull
  public static AnAction getTranspositionAllowedAction() {
    return new OptionAction("Transpose as in Grid", TRANSPOSITION_KEY, true);
  }

  @NotNull
  public static AnAction getSkipComputedColumnsAction() {
    return new OptionAction("Skip Computed Columns", SKIP_COMPUTED_KEY, false);
  }

  @NotNull
  public static AnAction getSkipGeneratedColumnsAction() {
    return new OptionAction("Skip Generated Columns", SKIP_GENERATED_KEY, false);
  }

  @NotNull
  public static AnAction getAddCreateTableAction() {
    return new OptionAction("Add Table Definition (DDL)", ADD_CREATE_TABLE_KEY, false);
  }

  @NotNull
  public static AnAction getOverwriteExistingFilesAction() {
    return new OptionAction("Overwrite Existing Files", OVERWRITE_FILES_KEY, false);
  }

  /** A yes/no export option kept in the application properties. */
  private static class OptionAction extends ToggleAction implements DumbAware {
    private final String myKey;
    private final boolean myDefault;

    /**
     * The action has no description and no icon.
     */
    OptionAction(@NotNull String text, @NotNull String key, boolean defaultValue) {
      super(text, null, null);
      myKey = key;
      myDefault = defaultValue;
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
      return PropertiesComponent.getInstance().getBoolean(myKey, myDefault);
    }

    @Override
    public void setSelected(@NotNull AnActionEvent e, boolean state) {
      // The default is passed along so the stored entry can be dropped when state equals it.
      // Options the user never set then follow the default.
      PropertiesComponent.getInstance().setValue(myKey, state, myDefault);
    }
  }
}
