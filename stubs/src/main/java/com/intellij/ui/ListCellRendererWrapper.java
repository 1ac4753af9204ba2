// Stand-in for the host platform: ListCellRendererWrapper (com.intellij.ui).
package com.intellij.ui;

public abstract class ListCellRendererWrapper<T> implements javax.swing.ListCellRenderer<T> {
}
