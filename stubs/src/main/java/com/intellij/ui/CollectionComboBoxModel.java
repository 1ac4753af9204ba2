// Stand-in for the host platform: CollectionComboBoxModel (com.intellij.ui).
package com.intellij.ui;

public class CollectionComboBoxModel<T> extends javax.swing.DefaultComboBoxModel<T> {
}
