package com.intellij.database.dataSource.url.ui;

import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.url.DataInterchange;
import com.intellij.database.dataSource.url.template.UrlEditorModel;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.util.Pair;
import com.intellij.util.Consumer;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Inspects URL and attached properties and gives warnings about special cases.
 */
public abstract class UrlEditorInspector {
  public static final ExtensionPointName<UrlEditorInspector> EP_NAME = ExtensionPointName.create("com.intellij.database.urlEditorInspector");

  /**
   * Returns list of inspectors that can inspect instances of {@code driver}.
   */
  @NotNull
  public static Collection<UrlEditorInspector> inspectorsFor(@Nullable DatabaseDriver driver) {
    // A null driver yields an empty list without querying the extension point; otherwise every
    // registered inspector is asked whether it accepts the driver.
    return driver == null
           ? Collections.<UrlEditorInspector>emptyList()
           : JBIterable.of(Extensions.getExtensions(EP_NAME)).filter(inspector -> inspector.canInspectInstanceOf(driver)).toList();
  }

  /**
   * Determines the applicability of inspection to the specific driver.
   *
   * @param driver driver to test
   * @return true if instances of {@code driver} can be inspected by this inspection, false otherwise
   */
  protected abstract boolean canInspectInstanceOf(@NotNull DatabaseDriver driver);

  /**
   * Performs inspection over given {@code url} and {@code properties}.
   * All inspections results should be notified via calls to {@link com.intellij.database.dataSource.url.ui.UrlEditorInspector.InspectionConsumer#warning(String, String, Pair[])}.
   *
   * @param driver            driver of the edited data source
   * @param connectionDetails URL and properties
   * @param consumer          callback for inspection results
   */
  protected abstract void runInspection(@NotNull DatabaseDriver driver, @NotNull UrlEditorModel connectionDetails,
                                        @NotNull InspectionConsumer consumer);

  /**
   * Receives warnings from runInspection. Each quick fix pairs a display name with an action that
   * is applied to the connection's DataInterchange.
   */
  public interface InspectionConsumer {
    void warning(@NotNull String text, @Nullable String tooltip, @NotNull Pair<String, Consumer<DataInterchange>>... quickFixes);
  }
}
