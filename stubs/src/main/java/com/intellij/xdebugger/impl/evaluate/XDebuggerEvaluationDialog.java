// Stand-in for the host platform: the "Evaluate Expression" dialog. The stand-in shows no window: show() evaluates the expression and keeps the
// result as text (value, then one line a child); the dialog is disposed when the answer has come.
package com.intellij.xdebugger.impl.evaluate;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XCompositeNode;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueChildrenList;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XDebuggerEvaluationDialog {
  private final XDebuggerEvaluator myEvaluator;
  private final XExpression myExpression;
  private final XSourcePosition mySourcePosition;
  private final Disposable myDisposable = Disposer.newDisposable("XDebuggerEvaluationDialog");
  private volatile String myResult;

  /**
   * The project, editors provider and code-fragment flag are ignored in this stub, while the
   * platform dialog uses the editors provider to build its expression editor; only the evaluator,
   * expression and position are kept.
   */
  public XDebuggerEvaluationDialog(@NotNull XDebuggerEvaluator evaluator, @NotNull Project project, @NotNull XDebuggerEditorsProvider editorsProvider,
                                   @NotNull XExpression text, @Nullable XSourcePosition sourcePosition, boolean isCodeFragmentEvaluationSupported) {
    myEvaluator = evaluator;
    myExpression = text;
    mySourcePosition = sourcePosition;
  }

  @NotNull
  public Disposable getDisposable() {
    return myDisposable;
  }

  public void show() {
    myEvaluator.evaluate(myExpression.getExpression(), new XDebuggerEvaluator.XEvaluationCallback() {
      @Override
      public void evaluated(@NotNull XValue result) {
        Presented presented = present(result);
        StringBuilder sb = new StringBuilder(presented.text);
        for (String child : presented.children) sb.append('\n').append(child);
        myResult = sb.toString();
        Disposer.dispose(myDisposable);
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        myResult = "Error: " + errorMessage;
        Disposer.dispose(myDisposable);
      }
    }, mySourcePosition);
  }

  /** The result as text once evaluated, else null. */
  @Nullable
  public String getResult() {
    return myResult;
  }

  /** What a value shows: its text (type, value), its presentation when it has one, its children's texts ("name = text"). */
  public static final class Presented {
    public String text = "";
    public XValuePresentation presentation;
    public final java.util.List<String> children = new java.util.ArrayList<>();
  }

  /**
   * This helper exists only in this stub and is shared with the value hint. A value with type
   * "int" and text "5" gives "{int} 5", and each child becomes "name = " plus its own text, built
   * the same way. Each tooManyChildren call adds a "... N more" line. The dialog reads the result
   * right after this returns, so only what the value sets on its nodes before then reaches its
   * result text.
   */
  @NotNull
  public static Presented present(@NotNull XValue value) {
    Presented presented = new Presented();
    value.computePresentation(new XValueNode() {
      @Override
      public void setPresentation(@Nullable Icon icon, @Nullable String type, @NotNull String text, boolean hasChildren) {
        presented.text = type != null ? "{" + type + "} " + text : text;
      }

      @Override
      public void setPresentation(@Nullable Icon icon, @NotNull XValuePresentation presentation, boolean hasChildren) {
        StringBuilder sb = new StringBuilder();
        presentation.renderValue(sb::append);
        presented.text = presentation.getType() != null ? "{" + presentation.getType() + "} " + sb : sb.toString();
        presented.presentation = presentation;
      }
    }, XValuePlace.TREE);
    value.computeChildren(new XCompositeNode() {
      @Override
      public void addChildren(@NotNull XValueChildrenList children, boolean last) {
        for (int i = 0; i < children.size(); i++) {
          presented.children.add(children.getName(i) + " = " + present(children.getValue(i)).text);
        }
      }

      @Override
      public void tooManyChildren(int remaining) {
        presented.children.add("... " + remaining + " more");
      }
    });
    return presented;
  }
}
