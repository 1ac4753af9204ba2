// Stand-in for the host platform: ColorSelectionComponent (com.intellij.ui.tabs), a row of toggle buttons, one
// per named file color plus a custom color.
package com.intellij.ui.tabs;

import com.intellij.ui.FileColorManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import java.awt.Color;
import java.awt.FlowLayout;
import java.util.LinkedHashMap;
import java.util.Map;

public class ColorSelectionComponent extends javax.swing.JPanel {
  private static final String CUSTOM_COLOR_NAME = "Custom";
  private final Map<String, JToggleButton> myButtons = new LinkedHashMap<>();
  private final ButtonGroup myButtonGroup = new ButtonGroup();
  private Color myCustomColor;

  public ColorSelectionComponent() {
    super(new FlowLayout(FlowLayout.LEFT, 2, 0));
  }

  /** One button per color of the manager, then a custom one; the named color is selected. */
  public void initDefault(@NotNull FileColorManager manager, @Nullable String selectedColorName) {
    for (String name : manager.getColorNames()) addColor(name, manager.getColor(name));
    addColor(CUSTOM_COLOR_NAME, null);
    setSelectedColor(selectedColorName);
  }

  private void addColor(@NotNull String name, @Nullable Color color) {
    JToggleButton button = new JToggleButton(name);
    if (color != null) button.setBackground(color);
    myButtons.put(name, button);
    myButtonGroup.add(button);
    add(button);
  }

  public void setSelectedColor(@Nullable String colorName) {
    JToggleButton button = colorName == null ? null : myButtons.get(colorName);
    if (button == null) myButtonGroup.clearSelection();
    else button.setSelected(true);
  }

  public void setCustomButtonColor(@NotNull Color color) {
    myCustomColor = color;
    JToggleButton button = myButtons.get(CUSTOM_COLOR_NAME);
    if (button != null) {
      button.setBackground(color);
      button.setSelected(true);
    }
  }

  /** The selected color's name; for the custom color its hex value; null when none is selected. */
  @Nullable
  public String getSelectedColorName() {
    for (Map.Entry<String, JToggleButton> entry : myButtons.entrySet()) {
      if (!entry.getValue().isSelected()) continue;
      if (CUSTOM_COLOR_NAME.equals(entry.getKey())) {
        return myCustomColor == null ? null : String.format("%06x", myCustomColor.getRGB() & 0xFFFFFF);
      }
      return entry.getKey();
    }
    return null;
  }
}
