// Stand-in for the host platform: EnumComboBoxModel (com.intellij.ui).
package com.intellij.ui;

public class EnumComboBoxModel<E extends Enum<E>> extends javax.swing.DefaultComboBoxModel<E> {
  /** All the constants of the enum, the first selected. */
  public EnumComboBoxModel(@org.jetbrains.annotations.NotNull Class<E> enumClass) {
    super(enumClass.getEnumConstants());
  }
}
