// Stand-in for the host platform: per-editor display settings (kept, not drawn: there is no editor UI here).
package com.intellij.openapi.editor;

/**
 * A plain class of stored fields in this stub, unlike the platform, where EditorSettings is an
 * interface; each setter here only keeps the value and nothing is redrawn.
 */
public class EditorSettings {
  private boolean myLineMarkerAreaShown = true;
  private boolean myIndentGuidesShown = true;
  private boolean myLineNumbersShown = true;
  private boolean myFoldingOutlineShown = true;
  private int myAdditionalColumnsCount;
  private int myAdditionalLinesCount;

  private boolean myVariableInplaceRenameEnabled = true;

  public boolean isVariableInplaceRenameEnabled() {
    return myVariableInplaceRenameEnabled;
  }

  public void setVariableInplaceRenameEnabled(boolean value) {
    myVariableInplaceRenameEnabled = value;
  }

  public boolean isLineMarkerAreaShown() {
    return myLineMarkerAreaShown;
  }

  private boolean myWheelFontChangeEnabled;
  private boolean myUseSoftWraps;

  public boolean isWheelFontChangeEnabled() {
    return myWheelFontChangeEnabled;
  }

  public void setWheelFontChangeEnabled(boolean value) {
    myWheelFontChangeEnabled = value;
  }

  public boolean isUseSoftWraps() {
    return myUseSoftWraps;
  }

  public void setUseSoftWraps(boolean value) {
    myUseSoftWraps = value;
  }

  public void setLineMarkerAreaShown(boolean value) {
    myLineMarkerAreaShown = value;
  }

  public boolean isIndentGuidesShown() {
    return myIndentGuidesShown;
  }

  public void setIndentGuidesShown(boolean value) {
    myIndentGuidesShown = value;
  }

  public boolean isLineNumbersShown() {
    return myLineNumbersShown;
  }

  public void setLineNumbersShown(boolean value) {
    myLineNumbersShown = value;
  }

  public boolean isFoldingOutlineShown() {
    return myFoldingOutlineShown;
  }

  public void setFoldingOutlineShown(boolean value) {
    myFoldingOutlineShown = value;
  }

  public int getAdditionalColumnsCount() {
    return myAdditionalColumnsCount;
  }

  public void setAdditionalColumnsCount(int value) {
    myAdditionalColumnsCount = value;
  }

  public int getAdditionalLinesCount() {
    return myAdditionalLinesCount;
  }

  public void setAdditionalLinesCount(int value) {
    myAdditionalLinesCount = value;
  }
}
