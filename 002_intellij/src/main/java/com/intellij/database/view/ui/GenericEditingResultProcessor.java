/*
 * Applies the outcome of a schema-editing dialog, either by writing the generated DDL into SQL
 * documents or by running it against the data source. process() branches on the final action in
 * the settings. The SQL path picks target range markers in a fixed fallback order: modified
 * elements, the given insert position, after a model root's element, and finally end of file. If
 * renames exist it runs a RenameProcessor, then replaces the text in a write command and opens the
 * file. The database path fills a loader context with objects to refresh and new namespaces, then
 * runs the statements or a rename processor asynchronously. Static helpers turn edited objects
 * into create, alter and drop actions for traversal.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.DasModel;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.ObjectName;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbRenamePsiElementProcessor;
import com.intellij.database.schemaEditor.SchemaEditorHelper;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.LoaderContext;
import com.intellij.database.view.DatabaseRefactoringHandler;
import com.intellij.database.view.ModelTraverserEx;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.database.view.editors.DdlPreview;
import com.intellij.database.view.models.EditorModelBase;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.rename.RenameProcessor;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.text.TextRanges;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GenericEditingResultProcessor implements AbstractDbRefactoringDialog.ResultProcessor {
  /**
   * Unwraps the object from an action; used to turn traverser output into plain objects for range
   * collection and validation.
   */
  public static final Function<SchemaEditorHelper.ObjectAction, DasObject> GET_OBJECT = action -> action.object;
  private final ResultProcessorProvider myProvider;
  private final TableDialogSettings.Settings mySettings;
  private final RangeMarker myInsertPos;
  private TableDialogSettings myGenSettings;

  public GenericEditingResultProcessor(@NotNull ResultProcessorProvider provider,
                                       @NotNull TableDialogSettings.Settings settings,
                                       @Nullable RangeMarker insertPos) {
    // mySettings is a separate Settings object built from the argument; the panel callback below
    // writes changes into it through assign and then notifies the provider, so process, getRanges
    // and validate see the panel's current choices.
    mySettings = new TableDialogSettings.Settings(settings);
    myProvider = provider;
    myInsertPos = insertPos;
    myGenSettings = new TableDialogSettings(newSettings -> {
      mySettings.assign(newSettings);
      myProvider.settingsChanged();
    }, mySettings);
  }

  @NotNull
  private DbDataSource getDataSource() {
    // Fails through assertNotNull when the context has no data source; processDb calls it only
    // after canConnectToAndModify has accepted the data source.
    return ObjectUtils.assertNotNull(myProvider.getContext().getDataSource());
  }

  /**
   * Decides what the loader must refresh after the DDL runs. With expandAndSkip, nodes for which
   * the lambda returns true are descended into but not returned; nodes returning false are
   * returned by bfsTraversal and not descended into.
   */
  private static void fillContext(@NotNull DeModel model, @NotNull LoaderContext context) {
    JBTreeTraverser<DasObject> traverser =
      model.traverser().expandAndSkip(object -> {
        boolean isUpdateRoot = false;
        // A child with no editedObject is newly created, so its parent must be reloaded.
        for (DeObject child : DasUtil.getDbChildren(object, model, DeObject.class, ObjectKind.NONE)) {
          if (child.editedObject == null) {
            isUpdateRoot = true;
            break;
          }
        }
        if (!isUpdateRoot) {
          DeObject obj = ObjectUtils.tryCast(object, DeObject.class);
          // Otherwise the object itself counts when it is not lightExported and differs from the
          // existing object it edits.
          isUpdateRoot = obj != null && !obj.lightExported && obj.editedObject instanceof DeObject && obj.isAltered((DeObject)obj.editedObject);
        }
        PsiElement element = DbRenamePsiElementProcessor.getSqlElement(object);
        // Objects backed by an SQL element are never returned, only descended into, so each
        // collected root is a database object that is altered or gained a new child.
        return !isUpdateRoot || element != null;
      });
    JBIterable<DasObject> modifiedRoots = traverser.bfsTraversal();
    if (modifiedRoots.isEmpty()) {
      // When no such root exists, every schema is included rather than leaving the loader with
      // nothing to load.
      context.includeAllSchemas();
    }
    else {
      for (DasObject root : modifiedRoots) {
        context.include(root);
      }
    }
    if (DatabaseSettings.getSettings().trackNamespaces) {
      // Only databases are expanded, so the namespaces seen are top-level ones and the direct
      // children of databases; editedObject == null keeps only namespaces created in the dialog.
      JBIterable<DeNamespace> namespaces =
        model.traverser().expand(n -> n.getKind() == ObjectKind.DATABASE).
          filter(DeNamespace.class).
          filter(n -> n.editedObject == null);
      if (!namespaces.isEmpty()) {
        DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(context.getDataSource());
        for (DeNamespace namespace : namespaces) {
          ObjectKind kind = namespace.getKind();
          if (kind == ObjectKind.DATABASE) {
            context.getScopeUpdater().toAdd(create(dialect, namespace), null);
          }
          else if (kind == ObjectKind.SCHEMA) {
            ObjectName schema = create(dialect, namespace);
            DeObject database = namespace.getParent();
            // A schema whose parent is not a database is registered with a null database name.
            if (database != null && database.getKind() != ObjectKind.DATABASE) database = null;
            context.getScopeUpdater().toAdd(create(dialect, database), schema);
          }
        }
      }
    }
  }

  @Nullable
  private static ObjectName create(@NotNull DatabaseDialect dialect, @Nullable DasObject obj) {
    if (obj == null) return null;
    String name = obj.getName();
    // The quoted flag is read from the raw name before unquoting, so it records how the name was
    // stored in the model.
    boolean quoted = dialect.isQuotedIdentifier(name);
    name = dialect.unquoteIdentifier(name);
    return new ObjectName(name, quoted);
  }

  @Override
  @Nullable
  public JComponent getPreviewWidget() {
    return null;
  }

  @Override
  public boolean process() {
    // EXEC_IN_DB goes to the database; any other final action writes SQL text into a document.
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.EXEC_IN_DB) {
      return processDb();
    }
    return processSql();
  }

  private boolean processSql() {
    List<RangeMarker> ranges = getRanges();
    // No target document could be found, so nothing is done and false reports that to the caller.
    if (ranges.isEmpty()) {
      return false;
    }
    JBIterable<Pair<PsiElement, String>> renames = myProvider.collectRenames();
    if (!renames.isEmpty()) {
      processWithRenames(renames, ranges);
    }
    else {
      processWithoutRenames(ranges);
    }
    return true;
  }

  private void processWithRenames(@NotNull JBIterable<Pair<PsiElement, String>> renames, @NotNull List<RangeMarker> ranges) {
    // The first rename seeds the RenameProcessor; the rest are added through addElement below.
    Pair<PsiElement, String> pair = ObjectUtils.assertNotNull(renames.first());
    renames = renames.skip(1);
    RenameProcessor processor = new RenameProcessor(myProvider.getContext().getProject(), pair.first, pair.second, true, true) {
      @Override
      protected void execute(@NotNull UsageInfo @NotNull [] usages) {
        super.execute(usages);
        insertStatement(ranges);
        open(ranges);
      }
    };
    for (Pair<PsiElement, String> rename : renames) {
      processor.addElement(rename.first, rename.second);
    }
    processor.setPreviewUsages(myProvider.isPreviewUsages());
    processor.setPrepareSuccessfulSwingThreadCallback(myProvider::success);
    processor.run();
  }

  private void processWithoutRenames(@NotNull List<RangeMarker> ranges) {
    // If any marker was invalidated, neither the file is opened nor success reported.
    if (!insertStatement(ranges)) {
      return;
    }
    open(ranges);
    myProvider.success();
  }

  private void open(@NotNull List<RangeMarker> ranges) {
    Project project = myProvider.getContext().getProject();
    // Only the first marker's document is opened, even when REPLACE_DDL produced markers in
    // several files.
    VirtualFile file = FileDocumentManager.getInstance().getFile(ranges.get(0).getDocument());
    if (project != null && file != null) {
      FileEditorManager.getInstance(project).openFile(file, true, true);
    }
  }

  private boolean insertStatement(@NotNull List<RangeMarker> ranges) {
    if (ranges.isEmpty()) {
      return false;
    }
    // Postponed PSI operations are flushed once per document so the document can be edited. Then
    // every marker must still be valid, or nothing is written and false is returned.
    Set<Document> visited = ContainerUtil.newHashSet();
    for (RangeMarker marker : ranges) {
      if (visited.add(marker.getDocument())) {
        PsiDocumentManager.getInstance(ObjectUtils.assertNotNull(myProvider.getContext().getProject())).doPostponedOperationsAndUnblockDocument(marker.getDocument());
      }
      if (!marker.isValid()) {
        return false;
      }
    }

    WriteCommandAction.runWriteCommandAction(myProvider.getContext().getProject(), () -> {
      // The statement keeps its trailing semicolon, since the text being replaced loses its own
      // separator and an append point lies after the existing separators.
      String statement = myProvider.statement();

      // The first marker receives the whole statement and every other marker is emptied, so
      // several replaced elements collapse into one statement at the first range.
      RangeMarker main = ranges.get(0);
      boolean insertBreak = false;
      // For a single empty marker (an insert point), a line break is prepended when text precedes
      // it on its line. Example: a point after "select 1;" has "select 1;" before it, which fails
      // \s*, so "\n" is added; at column 0 the empty prefix matches and nothing is added.
      if (ranges.size() == 1 && main.getStartOffset() == main.getEndOffset()) {
        int lineStart = main.getDocument().getLineStartOffset(main.getDocument().getLineNumber(main.getStartOffset()));
        insertBreak = !main.getDocument().getText(TextRange.create(lineStart, main.getStartOffset())).matches("\\s*");
      }

      main.getDocument().replaceString(main.getStartOffset(), main.getEndOffset(), (insertBreak ? "\n" : "") + statement);
      for (RangeMarker marker : ranges.subList(1, ranges.size())) {
        marker.getDocument().replaceString(marker.getStartOffset(), marker.getEndOffset(), "");
      }
    });
    return true;
  }

  @NotNull
  public List<RangeMarker> getRanges() {
    // The order of attempts gives the fallback chain: replace modified elements, then the caller's
    // insert position, then after a model root's SQL, then end of file.
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.REPLACE_DDL) {
      List<RangeMarker> ranges = getModifiedElementsRanges();
      if (!ranges.isEmpty()) {
        return ranges;
      }
    }

    if (myInsertPos != null &&
        myInsertPos.isValid() &&
        myInsertPos.getDocument().isWritable()) {
      // correctOffset moves the position to the end of the enclosing statement plus any trailing
      // separators, comments and whitespace, or returns null outside a statement.
      RangeMarker corrected = correctOffset(myInsertPos);
      if (corrected != null) {
        return Collections.singletonList(corrected);
      }
    }

    RangeMarker afterParentRange = getAfterParentRange();
    if (afterParentRange != null) {
      return Collections.singletonList(afterParentRange);
    }

    RangeMarker endOfFile = getEndOfFile();
    // An empty list makes processSql return false.
    return endOfFile != null ? Collections.singletonList(endOfFile) : Collections.emptyList();
  }

  @NotNull
  private List<RangeMarker> getModifiedElementsRanges() {
    EditorModelBase editorModel = myProvider.getEditor().getModel();
    // Text ranges of the SQL elements of every object the traverser yields, and of their
    // descendants, are grouped per file; patch widens them over separators before one marker is
    // made per resulting range.
    Map<PsiFile, TextRanges> rangesPerFile = collectRanges(createTraverser(editorModel).traverse().transform(GET_OBJECT), editorModel.getModel());
    Project project = myProvider.getContext().getProject();
    if (project != null && !rangesPerFile.isEmpty()) {
      List<RangeMarker> result = ContainerUtil.newArrayList();
      for (Map.Entry<PsiFile, TextRanges> entry : rangesPerFile.entrySet()) {
        patch(entry.getKey(), entry.getValue());
        Document document = PsiDocumentManager.getInstance(project).getDocument(entry.getKey());
        // Ranges in read-only documents are dropped; if all are dropped, the list is empty and
        // getRanges falls back to an insert point.
        if (document != null && document.isWritable() && !entry.getValue().isEmpty()) {
          for (TextRange range : entry.getValue()) {
            result.add(document.createRangeMarker(range));
          }
        }
      }
      return result;
    }
    return Collections.emptyList();
  }

  @Nullable
  private RangeMarker getAfterParentRange() {
    EditorModelBase editorModel = myProvider.getEditor().getModel();
    Project project = myProvider.getContext().getProject();
    if (project == null) return null;
    // Uses the model roots rather than the modified objects. The result is a zero-length marker at
    // the end of the first patched range of the first file with a writable document.
    Map<PsiFile, TextRanges> rangesPerFile = collectRanges(editorModel.getModel().getModelRoots(), editorModel.getModel());
    for (Map.Entry<PsiFile, TextRanges> entry : rangesPerFile.entrySet()) {
      patch(entry.getKey(), entry.getValue());
      Document document = PsiDocumentManager.getInstance(project).getDocument(entry.getKey());
      if (document != null && document.isWritable() && !entry.getValue().isEmpty()) {
        TextRange range = entry.getValue().iterator().next();
        int offset = range.getEndOffset();
        return document.createRangeMarker(offset, offset);
      }
    }
    return null;
  }

  private static Map<PsiFile, TextRanges> collectRanges(@NotNull JBIterable<? extends DasObject> modifiedObjects, @NotNull DasModel model) {
    // A linked map keeps files in the order first met, so getAfterParentRange picks the same file
    // each time.
    Map<PsiFile, TextRanges> rangesPerFile = ContainerUtil.newLinkedHashMap();
    for (DasObject modifiedObject : modifiedObjects) {
      // The traverser rooted at the object yields the object and its descendants; union merges
      // overlapping or touching element ranges.
      for (DasObject object : model.traverser().withRoot(modifiedObject)) {
        PsiElement element = DbRenamePsiElementProcessor.getSqlElement(object);
        PsiFile file = element == null ? null : element.getContainingFile();
        if (file != null) {
          TextRanges ranges = rangesPerFile.get(file);
          if (ranges == null) {
            rangesPerFile.put(file, ranges = new TextRanges());
          }
          ranges.union(element.getTextRange());
        }
      }
    }
    return rangesPerFile;
  }

  @Nullable
  private RangeMarker getEndOfFile() {
    VirtualFile file = myProvider.getContext().getOrCreateVirtualFile();
    if (file == null) {
      return null;
    }

    Document document = FileDocumentManager.getInstance().getDocument(file);
    if (document == null) {
      return null;
    }
    int length = document.getTextLength();
    // A zero-length marker at the end of the text acts as an append point.
    return document.createRangeMarker(length, length);
  }

  @Nullable
  private RangeMarker correctOffset(@NotNull RangeMarker pos) {
    Project project = ObjectUtils.assertNotNull(myProvider.getContext().getProject());
    PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(pos.getDocument());
    if (file == null) {
      return null;
    }
    PsiElement element = file.findElementAt(pos.getStartOffset());
    if (element == null) {
      return null;
    }
    // Climbs to the enclosing SQL statement; null means the position is outside any statement and
    // getRanges falls back.
    element = PsiTreeUtil.getParentOfType(element, SqlStatement.class);
    if (element == null) {
      return null;
    }

    SqlLanguageDialect dialect = DbSqlUtil.getSqlDialect(element);
    ParserDefinition definition = dialect == null ? null : LanguageParserDefinitions.INSTANCE.forLanguage(dialect);
    if (definition != null) {
      // Without a parser definition the offset stays at the statement's end. Otherwise it advances
      // over following separators, comments and whitespace, stopping at the first other leaf. For
      // example, "create table t(a int);" followed by "-- note" ends after the comment.
      TokenSet skip = TokenSet.orSet(dialect.getStatementSeparators(), definition.getCommentTokens(), definition.getWhitespaceTokens());
      while (true) {
        PsiElement next = PsiTreeUtil.nextVisibleLeaf(element);
        if (next == null || !skip.contains(getNodeType(next))) {
          break;
        }
        element = next;
      }
    }

    int offset = element.getTextRange().getEndOffset();
    return pos.getDocument().createRangeMarker(offset, offset);
  }

  @Nullable
  private static IElementType getNodeType(@Nullable PsiElement el) {
    return el != null && el.getNode() != null ? el.getNode().getElementType() : null;
  }

  private void patch(@NotNull PsiFile file, @NotNull TextRanges ranges) {
    // Separators come from the context's SQL dialect, not from the file's own language.
    TokenSet separators = myProvider.getContext().getSqlDialect().getStatementSeparators();
    List<TextRange> patches = ContainerUtil.newArrayList();
    // A gap between two ranges is merged whole when it holds only separators and blanks. Otherwise
    // only its leading same-line separators are taken. Patches are collected first and merged
    // afterwards so the gap iteration runs over an unchanged range set.
    for (TextRange range : JBIterable.once(ranges.gapIterator())) {
      if (shouldPlumb(file, range, separators)) {
        patches.add(range);
        continue;
      }
      TextRange expanded = expand(file, range, separators);
      if (expanded != null) {
        patches.add(expanded);
      }
    }
    patches.forEach(ranges::union);

    // The last range is also widened toward end of file, so a trailing separator after the final
    // statement is included. Example: with "...t(a int)" then ";" then a newline, the patch covers
    // the ";" and stops at the newline.
    TextRange last = JBIterable.once(ranges.revIterator()).first();
    if (last != null) {
      TextRange lastPatch = expand(file, TextRange.create(last.getEndOffset(), file.getTextLength()), separators);
      if (lastPatch != null) {
        ranges.union(lastPatch);
      }
    }
  }

  private static boolean shouldPlumb(@NotNull PsiFile file, @NotNull TextRange range, @NotNull TokenSet seps) {
    // Returns true when every visible leaf starting inside the range is a separator or blank; an
    // empty range yields true.
    for (PsiElement element = file.findElementAt(range.getStartOffset()); element != null && element.getTextOffset() < range.getEndOffset(); element = PsiTreeUtil.nextVisibleLeaf(element)) {
      IElementType type = element.getNode() == null ? null : element.getNode().getElementType();
      if (!seps.contains(type) && !StringUtil.isEmptyOrSpaces(element.getText())) {
        return false;
      }
    }
    return true;
  }

  @Nullable
  private static TextRange expand(@NotNull PsiFile file, @NotNull TextRange range, @NotNull TokenSet seps) {
    PsiElement element = file.findElementAt(range.getStartOffset());
    int expanded = range.getStartOffset();
    // Consumes separators and blank leaves but stops at any non-separator with text or at
    // whitespace containing a line break, so a patch never crosses onto another line.
    for (; element != null && element.getTextOffset() < range.getEndOffset(); element = PsiTreeUtil.nextLeaf(element)) {
      IElementType type = element.getNode() == null ? null : element.getNode().getElementType();
      if (!seps.contains(type) && (!StringUtil.isEmptyOrSpaces(element.getText()) || element.getText().contains("\n"))) {
        break;
      }
      expanded = element.getTextRange().getEndOffset();
    }
    // Null when nothing was consumed, for instance when the gap starts with a comment.
    if (expanded == range.getStartOffset()) {
      return null;
    }
    return TextRange.create(range.getStartOffset(), expanded);
  }



  private boolean processDb() {
    DatabaseEditorContext context = myProvider.getContext();
    // Returns false when the data source cannot be connected to and modified, so the dialog result
    // is not applied.
    if (!DbImplUtil.canConnectToAndModify(context.getDataSource())) {
      return false;
    }

    DatabaseRefactoringHandler handler = new DatabaseRefactoringHandler(getDataSource(), context.getCurrentNamespace())
      .setStatement(myProvider.statement());

    // The loader context must be filled before statements run so the right objects are refreshed
    // afterwards.
    fillContext(myProvider.getModel(), handler.getContext());

    // The first edited object receives focus after the model reloads.
    DasObject edited = myProvider.getEditor().getModel().getEditedObjects().first();
    handler.getContext().setElementToFocus(edited);
    JBIterable<Pair<PsiElement, String>> renames = myProvider.collectRenames();
    if (!renames.isEmpty()) {
      // The handler overloads of processWithRenames and processWithoutRenames run the statements
      // instead of editing text.
      processWithRenames(renames, handler);
    }
    else {
      processWithoutRenames(handler);
    }
    return true;
  }

  @Override
  @NotNull
  public DdlPreview.ModelTraverser createTraverser(@NotNull EditorModelBase model) {
    return new ModelTraverserEx(mySettings, model, myProvider.getModel());
  }

  @Override
  @Nullable
  public JComponent getSettingsPanel() {
    return myGenSettings.getComponent();
  }

  @Override
  public String getCurrentAction() {
    // Button label for the chosen final action; null for any other action.
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.APPEND_DDL) {
      return "To Editor";
    }
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.REPLACE_DDL) {
      return "Replace";
    }
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.EXEC_IN_DB) {
      return "Execute";
    }
    return null;
  }

  @Override
  public void update() {
    JBIterable<? extends DeObject> editedObjects = myProvider.getEditor().getModel().getEditedObjects();
    JBIterable<DasObject> allObjects = myProvider.getModel().traverser().withRoots(editedObjects).traverse();
    // hasNonSql looks only at edited objects, while hasSql also looks at their descendants.
    boolean hasNonSql = !editedObjects.filter(o -> !isSql(o)).isEmpty();
    boolean hasSql = !allObjects.filter(GenericEditingResultProcessor::isSql).isEmpty();
    // The first flag is true only with a data source and either an edited object lacking an SQL
    // element or all edited objects being new. The second flag is true when any edited object or
    // descendant has one.
    myGenSettings.setAvailability(
      myProvider.getContext().getDataSource() != null && (hasNonSql || newObjects(editedObjects)),
      hasSql
    );
  }

  @Override
  public ValidationInfo validate() {
    if (mySettings.finalAction == TableDialogSettings.Settings.FinalAction.REPLACE_DDL) {
      JBIterable<DasObject> modified = createTraverser(myProvider.getEditor().getModel()).traverse().transform(GET_OBJECT);
      // REPLACE_DDL can only rewrite text, so every object the traverser yields must have an SQL
      // element.
      boolean allSql = modified.filter(o -> !isSql(o)).isEmpty();
      if (!allSql) {
        return new ValidationInfo("Unable to replace DDL for some objects (they are in DB)");
      }
    }
    return null;
  }

  private static boolean isSql(@NotNull DasObject object) {
    return DbRenamePsiElementProcessor.getSqlElement(object) != null;
  }

  private static boolean newObjects(JBIterable<? extends DasObject> objects) {
    // True when no object is a DeObject with an existing editedObject; an empty input also yields
    // true.
    return objects.filter(o -> o instanceof DeObject && ((DeObject)o).editedObject != null).isEmpty();
  }

  protected void processWithRenames(@NotNull JBIterable<Pair<PsiElement, String>> renames, @NotNull DatabaseRefactoringHandler handler) {
    RenameProcessor processor = createRenameProcessor(renames, handler);
    processor.setPrepareSuccessfulSwingThreadCallback(myProvider::success);
    processor.setPreviewUsages(myProvider.isPreviewUsages());
    processor.run();
  }

  @NotNull
  protected RenameProcessor createRenameProcessor(@NotNull JBIterable<Pair<PsiElement, String>> renames, @NotNull DatabaseRefactoringHandler handler) {
    Pair<PsiElement, String> r = renames.first();
    if (r == null) {
      // Callers must pass at least one rename; the first becomes the primary element and the rest
      // are passed on.
      throw new AssertionError("No renames");
    }
    return new DbRenamePsiElementProcessor
      .MyRenameProcessor(myProvider.getContext().getProject(), r.first, handler, r.second, renames.skip(1), true, true);
  }

  @NotNull
  protected CompletionStage<Void> processWithoutRenames(@NotNull DatabaseRefactoringHandler handler) {
    // Statements run asynchronously and the result is handled on the EDT. On failure the error is
    // recorded and its summary passed to the provider, then ProcessCanceledException completes the
    // returned stage exceptionally; on success the provider is notified.
    return handler.runStatements(true).handleAsync((r, e) -> {
      if (e != null) {
        AsyncUtil.addUnhandledError(handler.getErrorHandler(), e, handler.getDataSource().getName(), DbImplUtil.getDatabaseDialect(handler.getDataSource()).getFamilyId());
        myProvider.error(handler.getErrorHandler().getSummary("Cancelled"));
        throw new ProcessCanceledException();
      }
      myProvider.success();
      return null;
    }, AsyncUtil.EDT_EXECUTOR);
  }

  public static boolean isModified(@NotNull DeObject object) {
    // True for new objects (editedObject null or not a DeObject) and for objects altered relative
    // to their original.
    return !(object.editedObject instanceof DeObject) || object.isAltered((DeObject)object.editedObject);
  }

  @NotNull
  public static SchemaEditorHelper.ObjectAction assignAction(@NotNull DeObject object) {
    // A new object gets CREATE and an existing one gets ALTER.
    return new SchemaEditorHelper.ObjectAction(
      object.editedObject == null ? SchemaEditorHelper.ObjectAction.Action.CREATE : SchemaEditorHelper.ObjectAction.Action.ALTER, object);
  }

  /**
   * Yields null when the edited original is not a DeObject.
   */
  public static final Function<DeObject, DeObject> EXTRACT_EDITED_OBJECT = object -> ObjectUtils.tryCast(object.editedObject, DeObject.class);
  /**
   * Wraps an object in a DROP action; used for original children that were removed.
   */
  public static final Function<DeObject, SchemaEditorHelper.ObjectAction> ASSIGN_DROP_ACTION = object -> new SchemaEditorHelper.ObjectAction(
    SchemaEditorHelper.ObjectAction.Action.DROP, object);

  /**
   * Maps each object to its actions, first emitting DROP actions for children that vanished from
   * its parent table. myProcessedParents makes those drops appear once per table, so one instance
   * must serve a whole pass.
   */
  public static class AppendDroppedSiblings implements Function<DeObject, Iterable<SchemaEditorHelper.ObjectAction>> {
    private final Set<DeObject> myProcessedParents;
    private final TableDialogSettings.Settings mySettings;

    public AppendDroppedSiblings(@NotNull TableDialogSettings.Settings settings) {
      myProcessedParents = ContainerUtil.newHashSet();
      mySettings = settings;
    }

    @Override
    public Iterable<SchemaEditorHelper.ObjectAction> fun(DeObject object) {
      JBIterable<SchemaEditorHelper.ObjectAction> res = processParent(object.getParent());
      // && binds tighter than ||: an unmodified object is still emitted only for APPEND_DDL with
      // CREATE_ALL_CODE.
      if (isModified(object) ||
          mySettings.finalAction == TableDialogSettings.Settings.FinalAction.APPEND_DDL &&
          mySettings.codeType == TableDialogSettings.Settings.CodeType.CREATE_ALL_CODE) {
        // Only ALTER_CODE distinguishes alter from create; other code types always emit CREATE.
        if (mySettings.codeType == TableDialogSettings.Settings.CodeType.ALTER_CODE) {
          res = res.append(assignAction(object));
        }
        else {
          res = res.append(new SchemaEditorHelper.ObjectAction(SchemaEditorHelper.ObjectAction.Action.CREATE, object));
        }
      }
      return res;
    }

    @NotNull
    private JBIterable<SchemaEditorHelper.ObjectAction> processParent(@Nullable DeObject object) {
      // Only tables that edit an existing table, and only on first visit.
      if (object instanceof DeTable && object.editedObject != null && !myProcessedParents.contains(object)) {
        myProcessedParents.add(object);
        // modified holds the originals of the edited table's children. For example, if the
        // original has columns a, b and c and the edited children map to a and c, then b gets a
        // DROP action.
        Set<DeObject> modified = object.getDbChildren(DeObject.class, ObjectKind.NONE).transform(EXTRACT_EDITED_OBJECT).toSet();
        return object.editedObject.getDbChildren(DeObject.class, ObjectKind.NONE)
          .filter(child -> !modified.contains(child)).transform(ASSIGN_DROP_ACTION);
      }
      return JBIterable.empty();
    }
  }
}
