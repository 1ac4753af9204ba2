// Stand-in for the host platform: the value hint of the debugger: evaluates the expression under the mouse and shows the value.
package com.intellij.xdebugger.impl.evaluate.quick;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.ui.SimpleColoredText;
import com.intellij.xdebugger.evaluation.ExpressionInfo;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XFullValueEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.presentation.XValuePresentation;
import com.intellij.xdebugger.impl.evaluate.XDebuggerEvaluationDialog;
import com.intellij.xdebugger.impl.evaluate.quick.common.AbstractValueHint;
import com.intellij.xdebugger.impl.evaluate.quick.common.ValueHintType;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class XValueHint extends AbstractValueHint {
  private final XDebuggerEditorsProvider myEditorsProvider;
  private final ExpressionInfo myExpressionInfo;
  private final XDebuggerEvaluator myEvaluator;
  private final boolean myFromKeyboard;
  private JComponent myComponent;
  private String myError;

  /**
   * The editors provider and keyboard flag are stored but not used by this stub. invokeHint shows
   * nothing in the editor; it only keeps the component or the error for getComponent and getError.
   */
  public XValueHint(@NotNull Project project, @NotNull XDebuggerEditorsProvider editorsProvider, @NotNull Editor editor, @NotNull Point point,
                    @NotNull ValueHintType type, @NotNull ExpressionInfo expressionInfo, @NotNull XDebuggerEvaluator evaluator,
                    boolean fromKeyboard) {
    super(project, editor, point, type);
    myEditorsProvider = editorsProvider;
    myExpressionInfo = expressionInfo;
    myEvaluator = evaluator;
    myFromKeyboard = fromKeyboard;
  }

  /** Evaluates the expression; the hint component (or the error) is there when the evaluator has answered. */
  public void invokeHint() {
    String text = myExpressionInfo.getExpressionText();
    myEvaluator.evaluate(text != null ? text : "", new XDebuggerEvaluator.XEvaluationCallback() {
      @Override
      public void evaluated(@NotNull XValue result) {
        XDebuggerEvaluationDialog.Presented presented = XDebuggerEvaluationDialog.present(result);
        SimpleColoredText coloredText = new SimpleColoredText();
        myComponent = presented.presentation != null ? createHintComponent(coloredText, presented.presentation, null) : new JLabel(presented.text);
      }

      @Override
      public void errorOccurred(@NotNull String errorMessage) {
        myError = errorMessage;
      }
    }, null);
  }

  @Nullable
  public JComponent getComponent() {
    return myComponent;
  }

  @Nullable
  public String getError() {
    return myError;
  }

  /**
   * The coloured text and the full-value evaluator are ignored, and the result is a plain label of
   * the rendered value. It carries no "{type}" prefix, unlike the fallback label built from
   * present(), which includes one.
   */
  @NotNull
  protected JComponent createHintComponent(@NotNull SimpleColoredText text, @NotNull XValuePresentation presentation,
                                           @Nullable XFullValueEvaluator evaluator) {
    StringBuilder sb = new StringBuilder();
    presentation.renderValue(sb::append);
    return new JLabel(sb.toString());
  }
}
