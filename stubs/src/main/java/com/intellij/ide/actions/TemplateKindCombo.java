// Stand-in for the host platform: TemplateKindCombo (com.intellij.ide.actions), a combo box of named kinds with icons.
package com.intellij.ide.actions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class TemplateKindCombo extends JPanel {
  private final JComboBox<Item> myComboBox = new JComboBox<>();

  public TemplateKindCombo() {
    super(new BorderLayout());
    add(myComboBox, BorderLayout.CENTER);
  }

  public void addItem(@NotNull String presentableName, @Nullable Icon icon, @NotNull String templateName) {
    myComboBox.addItem(new Item(presentableName, icon, templateName));
  }

  public void setSelectedName(@Nullable String name) {
    for (int i = 0; i < myComboBox.getItemCount(); i++) {
      Item item = myComboBox.getItemAt(i);
      if (item.templateName.equals(name)) {
        myComboBox.setSelectedIndex(i);
        return;
      }
    }
  }

  /** The template name of the selected kind, or null. */
  @Nullable
  public String getSelectedName() {
    Item item = (Item)myComboBox.getSelectedItem();
    return item == null ? null : item.templateName;
  }

  @NotNull
  public JComboBox<Item> getComboBox() {
    return myComboBox;
  }

  /** One kind of the combo. */
  public static final class Item {
    public final String presentableName;
    public final Icon icon;
    public final String templateName;

    Item(@NotNull String presentableName, @Nullable Icon icon, @NotNull String templateName) {
      this.presentableName = presentableName;
      this.icon = icon;
      this.templateName = templateName;
    }

    @Override
    public String toString() {
      return presentableName;
    }
  }
}
