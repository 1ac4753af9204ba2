/*
 * Puts a formats form and a preview side by side and keeps the preview on the selected format. The
 * listener is tied to the panel's own disposal, which happens when the panel leaves its Swing
 * parent.
 */
package com.intellij.database.csv.ui;

import com.intellij.database.csv.CsvFormat;
import com.intellij.database.csv.ui.preview.CsvFormatPreview;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import org.jetbrains.annotations.NotNull;

/**
 * The formats list on the left and a preview of the selected format on the right; the preview
 * follows every change of the selection.
 */
public class FormatsListAndPreviewPanel extends JPanel implements Disposable {
  private final CsvFormatPreview myPreview;

  public FormatsListAndPreviewPanel(@NotNull CsvFormatsUI formats, @NotNull CsvFormatPreview preview) {
    super(new BorderLayout());
    myPreview = preview;
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, formats.getComponent(), preview.getComponent());
    // The list side gets 30% of any extra width on resize.
    splitPane.setResizeWeight(0.3);
    add(splitPane, BorderLayout.CENTER);
    formats.addFormatChangeListener(source -> updatePreview(source.getSelectedFormat()), this);
    // Listeners only hear later changes, so the current selection is shown now.
    updatePreview(formats.getSelectedFormat());
  }

  private void updatePreview(CsvFormat format) {
    // A null selection, as with an empty list, leaves the last shown format in place.
    if (format != null) myPreview.setFormat(format);
  }

  @Override
  public void dispose() {
  }

  @Override
  public void removeNotify() {
    super.removeNotify();
    Disposer.dispose(this);
  }
}
