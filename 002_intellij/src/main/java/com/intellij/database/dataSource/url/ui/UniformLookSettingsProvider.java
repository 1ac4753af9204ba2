package com.intellij.database.dataSource.url.ui;

import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.ui.EditorSettingsProvider;
import com.intellij.util.ui.UIUtil;

import javax.swing.JComponent;

/**
 * Makes an editor field look like the plain text fields beside it: the label font and the text field
 * background, with the editor decorations switched off.
 */
public class UniformLookSettingsProvider implements EditorSettingsProvider {
  @Override
  public void customizeSettings(EditorEx editor) {
    editor.getSettings().setLineNumbersShown(false);
    editor.getSettings().setLineMarkerAreaShown(false);
    editor.getSettings().setFoldingOutlineShown(false);
    editor.getSettings().setIndentGuidesShown(false);
    // No extra columns or lines past the text, so the field does not scroll beyond its content.
    editor.getSettings().setAdditionalColumnsCount(0);
    editor.getSettings().setAdditionalLinesCount(0);
    editor.setBackgroundColor(UIUtil.getTextFieldBackground());
    JComponent content = editor.getContentComponent();
    // The font is set only when a content component exists.
    if (content != null) content.setFont(UIUtil.getLabelFont());
  }
}
