// Stand-in for the host platform: PopupListElementRenderer (com.intellij.ui.popup.list).
package com.intellij.ui.popup.list;

public class PopupListElementRenderer<E> extends javax.swing.DefaultListCellRenderer {
}
