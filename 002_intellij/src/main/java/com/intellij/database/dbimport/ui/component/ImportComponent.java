package com.intellij.database.dbimport.ui.component;

import com.intellij.database.dbimport.ImportInfo;
import com.intellij.database.dbimport.graph.GraphObservable;
import com.intellij.openapi.ui.ValidationInfo;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One part of the import dialog: a node of the dialog's observer graph with its own UI, which
 * writes its share of the settings into the import builder.
 *
 * @param <I> the value it receives from the components it depends on
 * @param <O> the value it passes on
 */
public interface ImportComponent<I, O> extends GraphObservable.GraphObserver<I, O> {
  @NotNull
  JComponent getComponent();

  /**
   * Writes this component's share of the settings into the builder; it may run more than once.
   */
  void build(@NotNull ImportInfo.Builder builder);

  boolean isVisible(@NotNull ImportInfo.Builder builder);

  /**
   * The problem that keeps the import from starting, or null.
   */
  @Nullable
  default ValidationInfo validate() {
    // By default nothing keeps the import from starting.
    return null;
  }
}
