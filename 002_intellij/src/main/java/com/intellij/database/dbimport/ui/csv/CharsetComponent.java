/*
 * Lets the user pick the text encoding for a CSV import and feeds that choice into the import's
 * observer graph. A combo box of available charsets starts at the model's current charset. Each
 * selection change notifies registered listeners with a CharsetInfo wrapping the chosen charset,
 * and notifyChanged returns the same kind of value already completed. The component reports that
 * it depends on the CSV preview observer.
 */
package com.intellij.database.dbimport.ui.csv;

import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.csv.CsvPreviewModel;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.database.dbimport.ui.component.ImportComponent;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.panels.HorizontalLayout;

import java.nio.charset.Charset;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CharsetComponent implements ImportComponent<Object, CsvPreviewComponent.CharsetInfo> {
  private static final String ENCODING = "Encoding: ";

  private final JPanel myPanel;
  private final ComboBox<Charset> myBox;
  private final CsvPreviewModel myModel;

  public CharsetComponent(@NotNull CsvPreviewModel model) {
    myModel = model;
    myBox = new ComboBox<>(CharsetToolkit.getAvailableCharsets());
    // Starting from the model's charset keeps the box in step with the encoding the preview text
    // was first read with.
    myBox.setSelectedItem(model.getCharset());
    myPanel = createPanel();
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myPanel;
  }

  @Override
  public void build(@NotNull ImportInfo.Builder builder) {
    // The charset reaches the import through the model; nothing is set on the builder here.
    myModel.acceptCharset();
  }

  @Override
  public boolean isVisible(@NotNull ImportInfo.Builder builder) {
    return true;
  }

  @Override
  public void addListener(@NotNull GraphObservable.ObserverListener<?> listener) {
    // Every action event on the box reports a new CharsetInfo for the item selected at that
    // moment.
    myBox.addActionListener(e -> listener.changed(this, getCharsetInfo()));
  }

  @Override
  public @NotNull CompletionStage<CsvPreviewComponent.CharsetInfo> notifyChanged(@Nullable Object object) {
    return CompletableFuture.completedFuture(getCharsetInfo());
  }

  @Override
  public boolean dependsOn(@NotNull GraphObservable.GraphObserver<?, ?> observer) {
    return observer instanceof CsvPreviewComponent;
  }

  private @NotNull CsvPreviewComponent.CharsetInfo getCharsetInfo() {
    return new CsvPreviewComponent.CharsetInfo(myBox.getItem());
  }

  private @NotNull JPanel createPanel() {
    final JPanel panel = new JPanel(new HorizontalLayout(0));
    panel.add(new JBLabel(ENCODING));
    panel.add(myBox);
    return panel;
  }
}
