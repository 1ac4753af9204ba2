package com.intellij.database.console.evaluation;

import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;

import java.util.concurrent.CompletableFuture;

import org.jetbrains.annotations.NotNull;

/**
 * Evaluates {@code V} (an expression text, a database object, an SQL element) against a
 * database; the result is shown in the evaluation dialog or value hint as a debugger value.
 */
public interface DatabaseExpressionEvaluator<V> {
  /**
   * The result, when the database has answered; completes with null when nothing could be run
   * (the caller then reports that the value cannot be evaluated), exceptionally on errors.
   */
  @NotNull
  CompletableFuture<Result> evaluate(@NotNull V value);

  /** What an evaluation gives, as a node of the debugger's value tree. */
  interface Result {
    /**
     * Fills the label and value of the node; the place says whether the node is in the value tree
     * or in a hint.
     */
    void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place);

    /**
     * Even a result with no children must add an empty list marked as last, as EmptyResult does,
     * so the node stops waiting for children.
     */
    void computeChildren(@NotNull XCompositeNode node);
  }
}
