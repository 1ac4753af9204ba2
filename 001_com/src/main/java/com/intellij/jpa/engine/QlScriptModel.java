/*
 * Presents a JPA QL document as a script model by reparsing the document text into a separate PSI
 * file and walking it with a SyntaxTraverser. The traverser is built lazily and cached. A
 * whole-file model rebuilds it when the document's modification stamp changes. A sub-model from
 * subModel keeps the text captured when it was created and limits traversal to its range.
 * statements() and parameters() wrap filtered traversers in cursor iterators (SIt, PIt) built on
 * the shared MIt base, and SIt reports result column names through statementType.
 */
package com.intellij.jpa.engine;

import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.jpa.ql.psi.QlAliasDefinition;
import com.intellij.jpa.ql.psi.QlExpression;
import com.intellij.jpa.ql.psi.QlInputParameter;
import com.intellij.jpa.ql.psi.QlObjectSelectExpression;
import com.intellij.jpa.ql.psi.QlQueryExpression;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.ql.psi.QlSelectClause;
import com.intellij.jpa.ql.psi.QlStatement;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;
import com.intellij.util.containers.TreeTraversal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class QlScriptModel extends ScriptModel<PsiElement> {
  private final VirtualFile myVirtualFile;
  private final PsiManager myManager;
  private final Document myDocument;
  private final TextRange myRange;
  /**
   * Lazily built traverser over a reparsed copy of the document text; the caching rules are in
   * compute() below.
   */
  private final Computable<SyntaxTraverser<PsiElement>> myScript;

  public QlScriptModel(PsiFile file) {
    // The file must have a document, otherwise assertNotNull fails; a null range makes this model
    // cover the whole file.
    this(file.getManager(), file.getVirtualFile(), ObjectUtils.assertNotNull(FileDocumentManager.getInstance().getDocument(file.getVirtualFile())), null);
  }

  private QlScriptModel(QlScriptModel o, TextRange range) {
    // A sub-model shares the manager, file and document with its parent, but its own Computable
    // captures a fresh text snapshot and stamp.
    this(o.myManager, o.myVirtualFile, o.myDocument, range);
  }

  private QlScriptModel(@NotNull PsiManager manager, @NotNull VirtualFile virtualFile, @NotNull Document document, @Nullable TextRange range) {
    myManager = manager;
    myVirtualFile = virtualFile;
    myDocument = document;
    myRange = range;
    myScript = new Computable<SyntaxTraverser<PsiElement>>() {
      Language lang = ((LanguageFileType) myVirtualFile.getFileType()).getLanguage();
      SyntaxTraverser<PsiElement> ret;
      // Stamp and text are captured when the model is built, so a ranged model always parses the
      // text as it was at that moment.
      long timeStamp = myDocument.getModificationStamp();
      CharSequence text = myDocument.getImmutableCharSequence();

      @Override
      @NotNull
      public SyntaxTraverser<PsiElement> compute() {
        // A ranged model reuses its first result forever; a whole-file model reuses it only while
        // the document stamp is unchanged.
        if (ret != null && (
          myRange != null || timeStamp == myDocument.getModificationStamp()
        )) return ret;
        // A whole-file model refreshes its text snapshot before reparsing, while a ranged model
        // reparses the captured text so myRange offsets still match it.
        ret = scriptDocImpl(lang, myRange == null ? text = myDocument.getImmutableCharSequence() : text);
        timeStamp = myRange == null ? myDocument.getModificationStamp() : timeStamp;
        return ret;
      }
    };
  }

  public VirtualFile getVirtualFile() {
    return myVirtualFile;
  }

  @Override
  public ScriptModel<PsiElement> subModel(@Nullable TextRange range, boolean atPosition) {
    return new QlScriptModel(this, range);
  }

  @Override
  public JBIterable<? extends StatementIt<PsiElement>> statements() {
    return new SIt(statementsImpl(myScript.compute())).cursor();
  }

  private SyntaxTraverser<PsiElement> statementsImpl(SyntaxTraverser<PsiElement> s) {
    // Whole-file model: only QlStatement nodes are yielded.
    if (myRange == null) return s.filter(Conditions.instanceOf(QlStatement.class));
    // A non-empty range walks leaves depth-first, while an empty range, such as a caret position,
    // walks in pre-order so enclosing nodes can be yielded.
    boolean leavesOnly = myRange.getLength() > 0;
    Condition<PsiElement> filter = Conditions.instanceOf(QlStatement.class, QlQueryExpression.class);
    Condition<PsiElement> unparsedFileFilter = ScriptModelUtil.wholeFileCondition(s, leavesOnly, QlStatement.class);
    // Yields statements or query expressions, plus whatever ScriptModelUtil's whole-file condition
    // accepts for text that did not parse into statements.
    Condition<PsiElement> resultFilter = Conditions.or2(filter, unparsedFileFilter);
    SyntaxTraverser<PsiElement> adjusted = s.regard(filter).filter(resultFilter);
    SyntaxTraverser<PsiElement> ranged = ScriptModelUtil.inRange(adjusted, myRange);
    return ranged.withTraversal(leavesOnly ? TreeTraversal.LEAVES_DFS : TreeTraversal.PRE_ORDER_DFS);
  }

  @Override
  public JBIterable<? extends ParamIt<PsiElement>> parameters() {
    // Collects every QlInputParameter in the script, not per statement; SIt.parameters narrows
    // this to one statement.
    return new PIt(myScript.compute().filter(Conditions.instanceOf(QlInputParameter.class))).cursor();
  }

  @Override
  public TextRange getTextRange() {
    return myRange;
  }

  @Override
  public boolean isAtPosition() {
    return false;
  }

  @Override
  public <EE> ScriptModel<EE> rawTransform(Function<SyntaxTraverser<PsiElement>, SyntaxTraverser<EE>> transform) {
    throw new UnsupportedOperationException();
  }

  private SyntaxTraverser<PsiElement> scriptDocImpl(Language lang, CharSequence documentText) {
    // A zero-length range leaves the parsed tree unrestricted here; statementsImpl applies that
    // range itself.
    boolean inRange = myRange != null && myRange.getLength() > 0;
    // Parses the text into a new PSI file that is separate from the file open in the editor.
    SyntaxTraverser<PsiElement> s = SyntaxTraverser.psiTraverser().withRoot(PsiFileFactory.getInstance(myManager.getProject()).createFileFromText(lang, documentText));
    if (inRange) s = ScriptModelUtil.inRange(s, myRange);
    return s;
  }

  @NotNull
  public List<String> statementType(SIt it) {
    QlQueryExpression query = ObjectUtils.tryCast(it.current(), QlQueryExpression.class);
    QlSelectClause selectClause = query == null ? null : query.getSelectClause();
    if (selectClause != null) {
      List<QlExpression> list = selectClause.getExpressionList();
      ArrayList<String> strings = new ArrayList<>(list.size());
      for (QlExpression expression : list) {
        if (expression instanceof QlAliasDefinition) {
          strings.add(((QlAliasDefinition)expression).getName());
        }
        else if (expression instanceof QlObjectSelectExpression) {
          QlReferenceExpression ref = ((QlObjectSelectExpression)expression).getReferenceExpression();
          // An object select without a reference is labelled "object".
          strings.add(ref == null ? "object" : ref.getText());
        }
        else {
          strings.add(expression.getText());
        }
      }
      return strings;
    }
    return Collections.emptyList();
  }

  private static class MIt<Self extends MIt<Self>> extends ModelItBase<PsiElement, Self> {
    /**
     * Wraps the traverser's iterator once; each nextImpl call advances it, and stop() ends the
     * cursor when it is exhausted.
     */
    JBIterator<PsiElement> vIt;

    MIt(SyntaxTraverser<PsiElement> s) {
      traverser = s;
      vIt = JBIterator.from(s.iterator());
    }

    @Override
    protected PsiElement nextImpl() {
      return vIt.hasNext() ? vIt.next() : stop();
    }
  }

  private class SIt extends MIt<SIt> implements StatementIt<PsiElement> {
    SIt(SyntaxTraverser<PsiElement> s) {super(s);}

    @Override
    public String text(PStorage storage, Condition<? super ParamIt<PsiElement>> paramCondition) {
      return ScriptModelUtil.statementText(this, storage, paramCondition);
    }

    @Override
    public Object resultType(Object target) {
      return statementType(this);
    }

    @Override
    public JBIterable<? extends ParamIt<PsiElement>> parameters() {
      // Resets the traverser and re-roots it at the current statement, so only parameters inside
      // that statement are yielded.
      return new PIt(traverser.reset().withRoot(current()).filter(Conditions.instanceOf(QlInputParameter.class))).cursor();
    }
  }

  private class PIt extends MIt<PIt> implements ParamIt<PsiElement> {
    PIt(SyntaxTraverser<PsiElement> s) {super(s);}

    @Override
    public String displayName() {
      String s = text();
      // A named parameter such as ":id" is shown by its text, while a positional "?" is shown by
      // name().
      boolean fixed = "?".equals(s);
      return !fixed ? text() : name();
    }

    @Override
    public Iterable<String> description() {
      return ScriptModelUtil.getRelativeSnippet(current(), traverser.api);
    }

    @Override
    public String name() {
      String s = text();
      if ("?".equals(s)) s = null;
      String known = ScriptModelUtil.ParamHelper.getParameterId(this, s, myDocument);
      // The fallback uses the absolute offset, for example start offset 10 with rangeOffset 100
      // gives "? #110".
      return known != null? known : s != null? s : "? #" + (range().getStartOffset() + rangeOffset());
    }
  }
}
