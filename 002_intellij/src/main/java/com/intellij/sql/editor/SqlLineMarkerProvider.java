/*
 * Draws a method-separator line above an SQL statement that is set off from the previous statement
 * by a blank line, but only while the IDE's method separator option is on. Only leaf elements with
 * exactly one enclosing SqlStatement are considered. The code walks up from the leaf and stops as
 * soon as an ancestor is not the first element of its parent. At the statement it counts the
 * newlines in whitespace and comments back to the previous statement. More than one newline
 * produces a marker on that leaf, drawn at the top in the scheme's method separator color.
 */
package com.intellij.sql.editor;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzerSettings;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.SeparatorPlacement;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.FunctionUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlLineMarkerProvider extends LineMarkerProviderDescriptor {
  private final DaemonCodeAnalyzerSettings myDaemonSettings;
  private final EditorColorsManager myColorsManager;

  public SqlLineMarkerProvider(DaemonCodeAnalyzerSettings daemonSettings, EditorColorsManager colorsManager) {
    myDaemonSettings = daemonSettings;
    myColorsManager = colorsManager;
  }

  @Nullable
  @Override
  public String getName() {
    return "SQL line markers";
  }

  @Nullable
  @Override
  public LineMarkerInfo getLineMarkerInfo(@NotNull PsiElement element) {
    // Markers are only attached to leaves, which keeps a single element per statement in question.
    if (myDaemonSettings.SHOW_METHOD_SEPARATORS && element.getFirstChild() == null) {
      JBIterable<PsiElement> parents = SqlImplUtil.sqlParents(element);
      // take(2) stops counting after two, so statements nested in another statement, and elements
      // outside any statement, are skipped.
      if (parents.filter(SqlStatement.class).take(2).size() == 1) {
        boolean showSeparator = false;

        for (PsiElement parent : parents) {
          if (parent instanceof SqlStatement) {
            // Walks backwards over the siblings until the previous statement and sums the newlines
            // in whitespace and comments; "SELECT 1;\n\nSELECT 2" gives 2 and draws a separator,
            // while a single line break gives 1 and draws none.
            int countLN = SyntaxTraverser.psiApiReversed().siblings(parent)
              .skip(1)
              .takeWhile(e -> !(e instanceof SqlStatement))
              .filter(e -> e instanceof PsiWhiteSpace || e instanceof PsiComment)
              .reduce(0, (acc, e) -> acc + StringUtil.countNewLines(e.getText()));
            if (countLN > 1) showSeparator = true;
            break;
          }
          else {
            boolean isFirstElementInScope =
              SqlImplUtil.sqlTraverser(parent.getParent()).expand(Conditions.is(parent.getParent())).traverse().get(1) == parent;
            if (!isFirstElementInScope) break;
          }
        }

        if (showSeparator) {
          // The marker has no icon, and its tooltip function returns null; it exists only to carry
          // the separator.
          LineMarkerInfo markerInfo =
            new LineMarkerInfo(element, element.getTextRange(), null, 11, FunctionUtil.nullConstant(), null,
                               GutterIconRenderer.Alignment.RIGHT);
          markerInfo.separatorColor = myColorsManager.getGlobalScheme().getColor(CodeInsightColors.METHOD_SEPARATORS_COLOR);
          markerInfo.separatorPlacement = SeparatorPlacement.TOP;
          return markerInfo;
        }
      }
    }
    return null;
  }

  @Override
  public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
  }
}
