// Stand-in for the host platform: the editor options for web languages (defaults of the host).
package com.intellij.application.options.editor;

public class WebEditorOptions {
  /**
   * Kept in memory only; the host saves these options.
   */
  private static final WebEditorOptions INSTANCE = new WebEditorOptions();
  private boolean mySelectWholeCssIdentifierOnDoubleClick = true;
  private boolean myInsertQuotesForAttributeValue = true;

  public static WebEditorOptions getInstance() {
    return INSTANCE;
  }

  public boolean isSelectWholeCssIdentifierOnDoubleClick() {
    return mySelectWholeCssIdentifierOnDoubleClick;
  }

  public void setSelectWholeCssIdentifierOnDoubleClick(boolean value) {
    mySelectWholeCssIdentifierOnDoubleClick = value;
  }

  private boolean myShowCssInlineColorPreview = false;

  /** Whether CSS colours are shown as a coloured background of their text (off by default, as in the host). */
  public boolean isShowCssInlineColorPreview() {
    return myShowCssInlineColorPreview;
  }

  public void setShowCssInlineColorPreview(boolean value) {
    myShowCssInlineColorPreview = value;
  }

  public boolean isInsertQuotesForAttributeValue() {
    return myInsertQuotesForAttributeValue;
  }
}
