// Stand-in for the host platform: DescriptionBigStringComponent, a text field for a description with a button to edit it
// at length.
package com.intellij.util.xml.ui;

import com.intellij.openapi.ui.TextFieldWithBrowseButton;

public class DescriptionBigStringComponent extends TextFieldWithBrowseButton {
  public DescriptionBigStringComponent(boolean hasBorder) {
  }
}
