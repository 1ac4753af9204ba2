package com.intellij.sql.script;

import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlParameter;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The script model of an SQL file: its statements are the top-level SQL nodes of the file (dummy
 * blocks looked through) and the text between them the parser could not read, its parameters the
 * {@link SqlParameter}s inside them. The nodes are the
 * file's PSI elements; {@code V} only carries the type of the traverser a transform works on.
 */
public class SqlScriptModel<V> extends ScriptModel<V> {
  private final PsiFile myFile;
  private final TextRange myRange;
  private final boolean myAtPosition;
  private final Function<SyntaxTraverser<V>, SyntaxTraverser<V>> myTransform;

  /**
   * No range and the identity transform: every statement and every parameter of the file belongs
   * to this model.
   */
  public SqlScriptModel(@NotNull PsiFile file) {
    this(file, null, false, s -> s);
  }

  protected SqlScriptModel(@NotNull PsiFile file,
                           @Nullable TextRange range,
                           boolean atPosition,
                           @NotNull Function<SyntaxTraverser<V>, SyntaxTraverser<V>> transform) {
    myFile = file;
    myRange = range;
    myAtPosition = atPosition;
    myTransform = transform;
  }

  @NotNull
  public PsiFile getFile() {
    return myFile;
  }

  @NotNull
  @Override
  public VirtualFile getVirtualFile() {
    return myFile.getViewProvider().getVirtualFile();
  }

  /** The file's traverser after the transforms, dummy blocks looked through. */
  @NotNull
  @SuppressWarnings("unchecked")
  protected SyntaxTraverser<V> traverser() {
    // The double cast only relabels the type parameter, since the psiTraverser's nodes are the
    // file's PSI elements whatever V names.
    SyntaxTraverser<V> s = (SyntaxTraverser<V>)(SyntaxTraverser<?>)SyntaxTraverser.psiTraverser(myFile);
    // Dummy blocks are looked through, so their children count as direct children of the root in
    // statements().
    return myTransform.fun(s).forceDisregardTypes(Conditions.equalTo(SqlElementTypes.SQL_DUMMY_BLOCK));
  }

  /**
   * The SQL nodes, and the text the parser made no statement of (its error elements up to the next statement or
   * separator), which is sent as it is written: the database tells what is wrong with it.
   */
  @NotNull
  @Override
  public JBIterable<Statement> statements() {
    SyntaxTraverser<V> s = traverser();
    Condition<IElementType> sqlTypes = SqlReaderImpl.sqlTypesCondition();
    List<Statement> result = new ArrayList<>();
    Statement unparsed = null;
    // A run of error elements with only blank text between them becomes one Statement spanning
    // from the first to the last; any non-blank node that is not an error ends the run.
    for (V node : s.children(s.getRoot())) {
      boolean error = s.api.typeOf(node) == TokenType.ERROR_ELEMENT;
      if (error && unparsed != null) unparsed.myLast = node;
      else if (error) result.add(unparsed = new Statement(s, node));
      else if (!StringUtil.isEmptyOrSpaces(s.api.textOf(node))) unparsed = null;
      // Checked after the run handling, so an SQL node that ends an error run is still added as a
      // statement of its own.
      if (sqlTypes.value(s.api.typeOf(node))) result.add(new Statement(s, node));
    }
    // Filtering comes after building, so a merged error run is kept or dropped as a whole by its
    // full range.
    return JBIterable.from(result).filter(statement -> selects(statement.range()));
  }

  @NotNull
  @Override
  public JBIterable<Param> parameters() {
    // At a position every parameter of the selected statements is kept; with a plain range only
    // those lying inside it.
    return statements().flatten(Statement::parameters).filter(p -> myRange == null || myAtPosition || myRange.contains(p.range()));
  }

  @NotNull
  @Override
  public SqlScriptModel<V> subModel(@Nullable TextRange range, boolean atPosition) {
    // atPosition counts only together with a range, so a model with no range is never at a
    // position.
    return new SqlScriptModel<>(myFile, range, range != null && atPosition, myTransform);
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public <E> SqlScriptModel<E> rawTransform(@NotNull Function<SyntaxTraverser<V>, SyntaxTraverser<E>> transform) {
    // the nodes stay the file's PSI elements whatever E names, so the traverser is handed on as is
    Function<SyntaxTraverser<V>, SyntaxTraverser<V>> prev = myTransform;
    // The new transform runs after the earlier ones, so transforms apply in the order they were
    // added.
    return new SqlScriptModel<>(myFile, myRange, myAtPosition, s -> transform.fun(prev.fun((SyntaxTraverser<V>)(SyntaxTraverser<?>)s)));
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return myRange != null ? myRange : myFile.getTextRange();
  }

  @Override
  public boolean isAtPosition() {
    return myAtPosition;
  }

  @Override
  public void dispose() {
  }

  /**
   * Whether the model's range selects a statement of the given range: all without a range; at a
   * position the statements containing it (one ending right at the caret included); else those
   * that overlap it.
   */
  private boolean selects(@NotNull TextRange statement) {
    if (myRange == null) return true;
    if (myAtPosition) {
      // Both ends inclusive: for a statement [0,9) a caret at 9, right after its last character,
      // still selects it.
      return statement.getStartOffset() <= myRange.getStartOffset() && myRange.getEndOffset() <= statement.getEndOffset();
    }
    // An empty range acts like a caret: a statement is selected when the offset lies within it,
    // its end offset included.
    if (myRange.isEmpty()) return statement.containsOffset(myRange.getStartOffset());
    // Strict overlap: for the range [10,20), a statement [0,10) that only touches it is not
    // selected, while [0,11) is.
    return statement.getStartOffset() < myRange.getEndOffset() && myRange.getStartOffset() < statement.getEndOffset();
  }

  private abstract static class Item<V> implements It<V> {
    final SyntaxTraverser<V> myTraverser;
    final V myNode;

    Item(@NotNull SyntaxTraverser<V> traverser, @NotNull V node) {
      myTraverser = traverser;
      myNode = node;
    }

    @NotNull
    @Override
    public V object() {
      return myNode;
    }

    @NotNull
    @Override
    public TextRange range() {
      return myTraverser.api.rangeOf(myNode);
    }

    @Override
    public long rangeOffset() {
      return 0;
    }

    @NotNull
    String nodeText() {
      return myTraverser.api.textOf(myNode).toString();
    }

    @Override
    public String toString() {
      return range() + ":" + nodeText();
    }
  }

  public class Statement extends Item<V> implements StatementIt<V> {
    /**
     * The last node of the statement's range; equal to myNode except for an error run, which
     * statements() extends.
     */
    private V myLast;

    Statement(@NotNull SyntaxTraverser<V> traverser, @NotNull V node) {
      super(traverser, node);
      myLast = node;
    }

    @NotNull
    @Override
    public TextRange range() {
      // From the first node to myLast, so a merged error run covers all its nodes and the
      // whitespace between them.
      return TextRange.create(super.range().getStartOffset(), myTraverser.api.rangeOf(myLast).getEndOffset());
    }

    @Nullable
    @Override
    public IElementType type() {
      return myTraverser.api.typeOf(myNode);
    }

    @NotNull
    @Override
    public String text() {
      // A single node gives its own text; a merged run is cut from the file text by its range,
      // keeping the whitespace between its nodes.
      return myLast == myNode ? nodeText() : range().substring(myFile.getText());
    }

    @NotNull
    @Override
    public String text(@NotNull PStorage storage, @NotNull Condition<? super ParamIt<V>> keepAsIs) {
      // Parameters kept as they are stay in the text unchanged; the others are passed with their
      // file ranges and the statement's start offset.
      JBIterable<Param> params = parameters().filter(p -> !keepAsIs.value(p));
      return ScriptModelUtil.statementText(storage, params, text(), range().getStartOffset());
    }

    @NotNull
    @Override
    public JBIterable<Param> parameters() {
      // Parameters are searched at any depth beneath the statement's first node.
      SyntaxTraverser<V> s = myTraverser.withRoot(myNode);
      return s.traverse().filter(o -> o instanceof SqlParameter).map(o -> new Param(myTraverser, o, this));
    }

    @Nullable
    @Override
    public Object resultType(@Nullable Object console) {
      return type();
    }
  }

  public class Param extends Item<V> implements ParamIt<V> {
    private final Statement myStatement;

    Param(@NotNull SyntaxTraverser<V> traverser, @NotNull V node, @NotNull Statement statement) {
      super(traverser, node);
      myStatement = statement;
    }

    @NotNull
    @Override
    public String name() {
      String name = ((SqlParameter)myNode).getName();
      // A null or empty name falls back to the parameter's text as written.
      return StringUtil.isEmpty(name) ? nodeText() : name;
    }

    @NotNull
    @Override
    public String displayName() {
      return nodeText();
    }

    /** The first line of the statement the parameter is in. */
    @NotNull
    @Override
    public Iterable<String> description() {
      // Leading newlines and blanks are dropped first, so "\n  select a\n  from t" gives "select
      // a".
      String text = StringUtil.trimStart(myStatement.text(), "\n").trim();
      int eol = text.indexOf('\n');
      return Collections.singletonList(eol < 0 ? text : text.substring(0, eol).trim());
    }
  }
}
