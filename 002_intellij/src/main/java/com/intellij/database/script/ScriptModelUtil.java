package com.intellij.database.script;

import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;
import com.intellij.openapi.util.text.StringUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers around {@link ScriptModel}: what a console runs for the caret or selection, statement
 * texts with parameter values, and the usual item functions.
 */
public final class ScriptModelUtil {
  public static final Function<ScriptModel.StatementIt<?>, String> TO_TEXT = ScriptModel.StatementIt::text;
  public static final Function<ScriptModel.It<?>, TextRange> TO_RANGE = ScriptModel.It::range;
  public static final Function<ScriptModel.It<?>, Object> TO_OBJECT = ScriptModel.It::object;

  private ScriptModelUtil() {
  }

  /** Items whose range contains the offset, both ends included (a caret right after a parameter still hits it). */
  @NotNull
  public static Condition<ScriptModel.It<?>> AT_OFFSET2(int offset) {
    // For a range of 10..15, offsets 10 through 15 all match.
    return it -> it.range().getStartOffset() <= offset && offset <= it.range().getEndOffset();
  }

  /**
   * The traverser restricted to nodes that overlap the range; a node that only touches an end of a
   * non-empty range does not count, an empty node inside it does.
   */
  @NotNull
  public static <T> SyntaxTraverser<T> inRange(@NotNull SyntaxTraverser<T> traverser, @NotNull TextRange range) {
    SyntaxTraverser.Api<T> api = traverser.api;
    return traverser.onRange(node -> {
      TextRange r = api.rangeOf(node);
      // With an empty side, touching counts: an empty range at 5 hits node 0..5. Between non-empty
      // ranges, node 0..5 and range 5..10 do not overlap.
      if (r.isEmpty() || range.isEmpty()) return range.getStartOffset() <= r.getEndOffset() && r.getStartOffset() <= range.getEndOffset();
      return r.getStartOffset() < range.getEndOffset() && range.getStartOffset() < r.getEndOffset();
    });
  }

  /** The selection of the editor, or the empty range at the caret when nothing is selected; empty at 0 without an editor. */
  @NotNull
  public static TextRange getSelectionForConsole(@Nullable Editor editor) {
    // EMPTY_RANGE is 0..0.
    if (editor == null) return TextRange.EMPTY_RANGE;
    SelectionModel selection = editor.getSelectionModel();
    if (selection.hasSelection()) return TextRange.create(selection.getSelectionStart(), selection.getSelectionEnd());
    return TextRange.from(editor.getCaretModel().getOffset(), 0);
  }

  /**
   * What a run takes for the selection: a non-empty selection as it is (without surrounding
   * whitespace), a caret the statements at it. Empty when there is nothing to run.
   */
  @NotNull
  public static TextRange adjustSelectionRange(@NotNull ScriptModel<?> model, @NotNull Document document, @NotNull TextRange selection) {
    if (!selection.isEmpty()) {
      CharSequence text = document.getCharsSequence();
      // The ends are clamped to the document length, so a selection past the end reads only
      // existing text.
      int start = Math.min(selection.getStartOffset(), text.length());
      int end = Math.min(selection.getEndOffset(), text.length());
      while (start < end && Character.isWhitespace(text.charAt(start))) start++;
      while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
      // A selection of only whitespace collapses to an empty range at its trimmed end.
      return TextRange.create(start, end);
    }
    TextRange result = null;
    // The union also spans any text between statements: 0..10 and 12..20 give 0..20.
    for (TextRange r : model.subModel(selection, true).statements().transform(TO_RANGE)) {
      result = result == null ? r : result.union(r);
    }
    // With no statement at the caret, this gives the empty range at the caret.
    return result != null ? result : TextRange.from(selection.getStartOffset(), 0);
  }

  /** The part of the model the selection (or the caret, then at position) selects. */
  @NotNull
  public static ScriptModel<?> adjustModelForSelection(@NotNull ScriptModel<?> model, @NotNull Document document, @NotNull TextRange selection) {
    // A caret selects the statements at it directly, without the adjusted range.
    if (selection.isEmpty()) return model.subModel(selection, true);
    // A non-empty selection is trimmed first and then taken in overlap mode.
    return model.subModel(adjustSelectionRange(model, document, selection), false);
  }

  /** The range a console runs now: see {@link #adjustSelectionRange}. */
  @NotNull
  public static TextRange getSelectedStatementsRange(@NotNull AbstractQueryLanguageConsole<?> console) {
    // This expects the console to have a current editor.
    Editor editor = console.getLanguageConsole().getCurrentEditor();
    return adjustSelectionRange(console.getScriptModel(), editor.getDocument(), getSelectionForConsole(editor));
  }

  /**
   * The text with the parameters replaced by their stored values. {@code textOffset} is where the
   * text starts in the parameters' coordinates; parameters outside the text and those without a
   * value stay as written.
   */
  @NotNull
  public static String statementText(@NotNull ScriptModel.PStorage storage,
                                     @NotNull JBIterable<? extends ScriptModel.ParamIt<?>> parameters,
                                     @NotNull String text,
                                     int textOffset) {
    // The parameters are copied and sorted, since the input may come in any order.
    List<ScriptModel.ParamIt<?>> sorted = new ArrayList<>(parameters.toList());
    sorted.sort(Comparator.comparingInt(p -> p.range().getStartOffset()));
    StringBuilder sb = new StringBuilder(text.length());
    int pos = 0;
    for (ScriptModel.ParamIt<?> p : sorted) {
      // For example, a parameter at 105..107 with textOffset 100 maps to 5..7.
      int start = p.range().getStartOffset() - textOffset;
      int end = p.range().getEndOffset() - textOffset;
      // This skips parameters that start before a replaced one ends, or fall outside the text; a
      // negative start always satisfies start < pos.
      if (start < pos || end > text.length()) continue;
      Object value = storage.getValue(p.name());
      // Without a value, pos stays put, so the parameter's text is copied as written.
      if (value == null) continue;
      // The value goes in through its toString, with no quoting.
      sb.append(text, pos, start).append(value);
      pos = end;
    }
    return sb.append(text, pos, text.length()).toString();
  }

  /** The statement's text with the values of its parameters that {@code keepAsIs} does not accept. */
  @NotNull
  public static <V> String statementText(@NotNull ScriptModel.StatementIt<V> statement,
                                         @NotNull ScriptModel.PStorage storage,
                                         @NotNull Condition<? super ScriptModel.ParamIt<V>> keepAsIs) {
    JBIterable<? extends ScriptModel.ParamIt<V>> params = statement.parameters().filter(p -> !keepAsIs.value(p));
    // The statement's start is the text offset, so parameter and statement ranges must share
    // coordinates.
    return statementText(storage, params, statement.text(), statement.range().getStartOffset());
  }

  /**
   * Accepts the root of the traverser when no node below it is a statement of the given class, so
   * that text the parser made no statement of still runs as one; {@code leavesOnly} tells that the
   * root must then count as a leaf too, which it is when the statements are all there is to walk.
   */
  @NotNull
  public static <T> Condition<T> wholeFileCondition(@NotNull SyntaxTraverser<T> traverser, boolean leavesOnly, @NotNull Class<?> statementClass) {
    T root = traverser.getRoot();
    // The check runs once, when the condition is made, on a reset traverser from the same root, so
    // later changes are not seen.
    boolean noStatements = traverser.reset().withRoot(root).traverse().filter(statementClass::isInstance).isEmpty();
    // With leavesOnly, a blank root is not accepted.
    return node -> noStatements && node == root && (!leavesOnly || !StringUtil.isEmptyOrSpaces(traverser.api.textOf(node)));
  }

  /** Where a parameter is used: the first line of the top-level node (the statement) that holds it. */
  @NotNull
  public static <T> Iterable<String> getRelativeSnippet(@NotNull T node, @NotNull SyntaxTraverser.Api<T> api) {
    T top = node;
    // This climbs to the child of the root. A node that is itself the root, or a child of it,
    // stays as it is.
    for (T parent = api.parent(top); parent != null && api.parent(parent) != null; parent = api.parent(parent)) top = parent;
    // For example, "\n  select a\n from t" gives "select a".
    String text = StringUtil.trimStart(api.textOf(top).toString(), "\n").trim();
    int eol = text.indexOf('\n');
    return java.util.Collections.singletonList(eol < 0 ? text : text.substring(0, eol).trim());
  }

  /** Ids of parameters kept with the document they are written in. */
  public static final class ParamHelper {
    /**
     * The ids live in the Document's user data, keyed by parameter name or by position.
     */
    private static final com.intellij.openapi.util.Key<java.util.Map<String, String>> PARAMETER_IDS = com.intellij.openapi.util.Key.create("SCRIPT_PARAMETER_IDS");

    private ParamHelper() {
    }

    /**
     * The id the document keeps for the parameter (by its name, or by its position for one without a
     * name), else null.
     */
    @Nullable
    public static String getParameterId(@NotNull ScriptModel.ParamIt<?> param, @Nullable String name, @NotNull Document document) {
      java.util.Map<String, String> ids = document.getUserData(PARAMETER_IDS);
      if (ids == null) return null;
      // An unnamed parameter is keyed by its host-document offset: a start of 12 with rangeOffset
      // 100 gives "#112".
      return ids.get(name != null ? name : "#" + (param.range().getStartOffset() + param.rangeOffset()));
    }
  }
}
