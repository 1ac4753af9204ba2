package com.intellij.javascript.testFramework.util;

import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Small readers over the JavaScript tree shared by the test structure builders.
 */
public class JsPsiUtils {

  private JsPsiUtils() {
  }

  /**
   * A cheap text check before any tree walk: true when the file text has the name as a whole word
   * followed by an opening parenthesis. Unless member calls are allowed, an occurrence right after
   * a dot ("x.suite(") does not count.
   */
  public static boolean mightContainGlobalCall(@NotNull JSFile file, @NotNull String functionName, boolean allowMemberCall) {
    // This reads the raw file contents without parsing. Matches inside comments or strings also
    // count, so true only means the walk is worth doing.
    CharSequence text = file.getViewProvider().getContents();
    int from = 0;
    while (true) {
      int ind = indexOf(text, functionName, from);
      if (ind < 0) return false;
      // The next search starts one past this match, so no later occurrence is missed.
      from = ind + 1;
      int before = ind - 1;
      // An identifier character before the name means it ends a longer identifier, as in
      // "mytest(". That occurrence is skipped.
      if (before >= 0 && Character.isJavaIdentifierPart(text.charAt(before))) continue;
      // Whitespace between the dot and the name is skipped, so "x . suite(" is still a member
      // call.
      if (!allowMemberCall) {
        while (before >= 0 && Character.isWhitespace(text.charAt(before))) before--;
        if (before >= 0 && text.charAt(before) == '.') continue;
      }
      // Whitespace may sit between the name and the parenthesis, as in "test ('a')". "tests("
      // fails because the next character is not '('.
      int after = ind + functionName.length();
      while (after < text.length() && Character.isWhitespace(text.charAt(after))) after++;
      if (after < text.length() && text.charAt(after) == '(') return true;
    }
  }

  private static int indexOf(@NotNull CharSequence text, @NotNull String what, int from) {
    // A plain substring comparison at each position from `from` on. It gives -1 once the rest of
    // the text is shorter than the name.
    for (int i = from; i + what.length() <= text.length(); i++) {
      if (text.subSequence(i, i + what.length()).toString().equals(what)) return i;
    }
    return -1;
  }

  /**
   * The file's top-level statements in the order they run. The body of an immediately invoked
   * function expression, "(function() { ... })();", runs in place, so its statements take the
   * place of the call.
   */
  @NotNull
  public static List<JSStatement> listStatementsInExecutionOrder(@NotNull JSFile file) {
    List<JSStatement> result = new ArrayList<JSStatement>();
    // Only direct children that are statements are taken; other children are skipped.
    for (PsiElement child : file.getChildren()) {
      if (child instanceof JSStatement) {
        addInExecutionOrder((JSStatement)child, result);
      }
    }
    return result;
  }

  private static void addInExecutionOrder(@NotNull JSStatement statement, @NotNull List<JSStatement> result) {
    JSCallExpression call = toCallExpressionFromStatement(statement);
    // Only a call with no arguments is unwrapped. "(function(x) { ... })(y);" stays as one
    // statement.
    JSFunctionExpression invoked = call != null && call.getArguments().length == 0
                                   ? extractFunctionExpression(call.getMethodExpression()) : null;
    if (invoked == null) {
      result.add(statement);
      return;
    }
    // Only block statements in the body are walked; other body elements add nothing. The call
    // statement itself is not added, because its inner statements replace it.
    for (JSSourceElement element : invoked.getBody()) {
      if (element instanceof JSBlockStatement) {
        for (JSStatement inner : ((JSBlockStatement)element).getStatements()) {
          // Recursing flattens nested immediately invoked functions as well.
          addInExecutionOrder(inner, result);
        }
      }
    }
  }

  /**
   * The call an expression statement consists of ("suite('A', ...);"), or null for any other
   * statement.
   */
  @Nullable
  public static JSCallExpression toCallExpressionFromStatement(@Nullable JSStatement statement) {
    if (statement instanceof JSExpressionStatement) {
      // Parentheses around the call are removed, so "(suite('A'));" still gives the call.
      JSExpression expression = unparenthesize(((JSExpressionStatement)statement).getExpression());
      if (expression instanceof JSCallExpression) {
        return (JSCallExpression)expression;
      }
    }
    return null;
  }

  /**
   * The value of a quoted string literal, or null for any other expression (a number, a
   * variable, a concatenation).
   */
  @Nullable
  public static String extractStringValue(@Nullable JSExpression expression) {
    expression = unparenthesize(expression);
    if (expression instanceof JSLiteralExpression) {
      JSLiteralExpression literal = (JSLiteralExpression)expression;
      // Only quoted literals qualify. A quoted literal whose value is not a String also gives
      // null.
      if (literal.isQuotedLiteral()) {
        Object value = literal.getValue();
        return value instanceof String ? (String)value : null;
      }
    }
    return null;
  }

  /**
   * The function an expression stands for: a function expression or arrow function, also in
   * parentheses; null for anything else.
   */
  @Nullable
  public static JSFunctionExpression extractFunctionExpression(@Nullable JSExpression expression) {
    expression = unparenthesize(expression);
    return expression instanceof JSFunctionExpression ? (JSFunctionExpression)expression : null;
  }

  @Nullable
  private static JSExpression unparenthesize(@Nullable JSExpression expression) {
    // Loops so "((x))" is unwrapped fully. Null passes through unchanged.
    while (expression instanceof JSParenthesizedExpression) {
      expression = ((JSParenthesizedExpression)expression).getInnerExpression();
    }
    return expression;
  }
}
