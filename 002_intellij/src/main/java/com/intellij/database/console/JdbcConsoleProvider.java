/*
 * Offers run targets for SQL at the caret or selection, in plain SQL files or in SQL injected into
 * other files, and sends the chosen statements to a JDBC console. hasRunners and getRunners find
 * the element at the caret and build an Info through findScriptModel. For injected SQL,
 * findScriptModel parses an unescaped copy and keeps offset tables that map ranges back to the
 * injected file. getRunners then lists one runner per running console plus one per connectable
 * data source. Running a runner attaches the console to the edited file and calls
 * doRunQueryInConsole, where chooseStatements picks what to execute from the execute-inside and
 * execute-outside settings. The attachment is kept as a weak reference in user data and as a
 * persistent file attribute, which findAttachedConsole reads back to reopen a console.
 */
package com.intellij.database.console;

import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.unwrap.ScopeHighlighter;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.script.PersistenceConsoleProvider;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.database.settings.DatabaseSettings;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.SearchPath;
import com.intellij.database.view.DatabaseColorManager;
import com.intellij.icons.AllIcons;
import com.intellij.injected.editor.DocumentWindow;
import com.intellij.injected.editor.DocumentWindowImpl;
import com.intellij.injected.editor.EditorWindow;
import com.intellij.injected.editor.EditorWindowImpl;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.EditorUtil;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileWithId;
import com.intellij.openapi.vfs.newvfs.FileAttribute;
import com.intellij.openapi.vfs.newvfs.persistent.PersistentFS;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.reference.SoftReference;
import com.intellij.sql.SqlFileType;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.ui.LayeredIcon;
import com.intellij.util.Consumer;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.NotNullFunction;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.TreeTraversal;

import java.awt.Color;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The static helpers do the real work; the overloads that take only a DataContext offer nothing,
 * and only the element-and-editor overloads produce runners.
 */
public class JdbcConsoleProvider extends PersistenceConsoleProvider {
  /**
   * Records which console a file is attached to, as the data source unique id, a colon and the
   * console file's persistent file id; attachConsole writes it and findAttachedConsole parses it.
   */
  private static final FileAttribute ATTACHED_DATASOURCE_ATTR = new FileAttribute("datasource_uuid", 2, true);
  /**
   * In-memory attachment kept on the virtual file as a weak reference, so the attachment alone
   * does not keep a closed console reachable; getAttachedConsole also checks that the console is
   * valid.
   */
  private static final Key<WeakReference<JdbcConsole>> JDBC_CONSOLE = Key.create("JDBC_CONSOLE");

  /**
   * Without an element or editor there is no location, so this overload always reports no runners.
   */
  public boolean hasRunners(@NotNull DataContext dataContext) {
    return false;
  }

  @Override
  public boolean hasRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    PsiFile file = element.getContainingFile();
    if (DbImplUtil.getDataSourcesForExec(file, true, false).isEmpty()) return false;
    // The location comes from the caret, or from the element start when there is no editor, so a
    // SQL fragment injected into a non-SQL file also qualifies.
    return isSqlAtPlace(file, elementAt(file, element, editor));
  }

  @NotNull
  public List<Runner> getRunners(@NotNull DataContext dataContext) {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public List<Runner> getRunners(@NotNull PsiElement element, @Nullable Editor editor) {
    PsiFile file = element.getContainingFile();
    PsiElement elementAt = elementAt(file, element, editor);
    // Repeats the hasRunners location check; a null Info from findScriptModel then becomes an
    // empty list in the static overload.
    if (!isSqlAtPlace(file, elementAt)) return Collections.emptyList();
    return getRunners(findScriptModel(file, elementAt, editor), true);
  }

  /**
   * Builds runners in a fixed order: running consoles first, then connectable data sources. Both
   * are limited to the data sources that getDataSourcesForExec returns for the file, so a running
   * console of an unrelated data source is not offered. A data source with a running console
   * appears twice, once as that console and once as a source that can open another.
   */
  public static List<Runner> getRunners(@Nullable Info info, boolean ignoreForced) {
    // With no statements in the model there are no runners at all, even when data sources exist.
    if (info == null || info.model.statements().isEmpty()) {
      return Collections.emptyList();
    }

    Project project = info.originalFile.getProject();
    JBIterable<DbDataSource> sources = DbImplUtil.getDataSourcesForExec(info.file, ignoreForced, false);
    if (sources.isEmpty()) {
      return Collections.emptyList();
    }

    // Consoles are matched to allowed sources by unique id rather than by object.
    Set<String> allowed = ContainerUtil.newHashSet();
    for (DbDataSource source : sources) {
      allowed.add(source.getUniqueId());
    }
    List<Runner> result = ContainerUtil.newArrayList();
    for (JdbcConsole console : getRunningConsoles(project)) {
      if (!allowed.contains(console.getDataSource().getUniqueId())) {
        continue;
      }
      // The lambda captures info, so the runner executes the model computed at this point, not one
      // rebuilt when it is clicked.
      result.add(newRunner(console, () -> runInner(console, info)));
    }
    for (DbDataSource source : sources) {
      if (!DbImplUtil.canConnectTo(source)) {
        continue;
      }
      // The whole text of info.file is offered as the query for a new console; for injected SQL
      // this is the unescaped copy.
      result.add(newRunner(source, info.file.getText(), console -> runInner(console, info)));
    }

    return result;
  }

  @NotNull
  public static JBIterable<JdbcConsole> getRunningConsoles(Project project) {
    // Consoles whose tool window content is gone are left out, so no runner points at a console
    // that is not shown.
    return JBIterable.from(JdbcConsole.getActiveConsoles(project)).filter(o -> o.isToolWindowContentPresent());
  }

  @Nullable
  public static Info findScriptModel(@NotNull PsiFile file, @NotNull PsiElement elementAt, @Nullable Editor editor) {
    // Selection in host editor coordinates; the injected path re-reads it when the editor is a
    // host editor.
    TextRange selection0 = ScriptModelUtil.getSelectionForConsole(editor);
    Project project = file.getProject();

    DocumentWindow documentWindow = InjectedLanguageUtil.getDocumentWindow(elementAt);
    if (documentWindow != null && elementAt.getContainingFile() instanceof SqlFile) {
      return findScriptModelInInjection(project, file, elementAt, editor, selection0, (DocumentWindowImpl)documentWindow);
    }
    else {
      return findScriptModelNoInject(project, file, editor, selection0);
    }
  }

  @Nullable
  private static Info findScriptModelNoInject(@NotNull Project project,
                                              @NotNull PsiFile file,
                                              @Nullable Editor editor,
                                              @NotNull TextRange selection0) {
    Document document = PsiDocumentManager.getInstance(project).getDocument(file);
    if (document == null) return null;

    VirtualFile virtualFile = file.getVirtualFile();
    // Too-large files get no PSI-based features from the platform, so no model is built for them.
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file.getVirtualFile())) {
      return null;
    }
    else {
      // When the file belongs to a console, that console's script model is reused instead of a
      // fresh one from the PSI.
      JdbcConsole console = JdbcConsole.getConsole(file.getProject(), virtualFile);
      ScriptModel<?> model = console != null ? console.getScriptModel() :
                             SqlPsiFacade.getInstance(project).createScriptModel(file);
      ScriptModel<?> model1 = ScriptModelUtil.adjustModelForSelection(model, document, selection0);
      // Original and working file are the same and the ranger is null, because model ranges
      // already match the editor's document.
      return new Info(file, file, model1, (EditorEx)editor, null);
    }
  }

  /**
   * Collects the unescaped text of every leaf so that host-language escape sequences do not
   * disturb SQL parsing, then parses that text as a separate SQL file. At each leaf end it records
   * the position in the injected file and in the unescaped copy, so ranges found in the copy can
   * be translated back for highlighting.
   */
  @Nullable
  private static Info findScriptModelInInjection(@NotNull Project project,
                                                 @NotNull PsiFile file,
                                                 @NotNull PsiElement elementAt,
                                                 @Nullable Editor editor,
                                                 @NotNull TextRange selection0,
                                                 @NotNull DocumentWindowImpl documentWindow) {
    SqlFile injected = ObjectUtils.tryCast(elementAt.getContainingFile(), SqlFile.class);
    if (injected == null) return null;

    // A host editor's selection is read again through the injected editor so that it is in
    // injected-file offsets; an injected editor, or no editor, keeps selection0.
    TextRange selectionInj = !(editor instanceof EditorWindow) && editor != null ?
                             EditorUtil
                               .getSelectionInAnyMode(InjectedLanguageUtil.getInjectedEditorForInjectedFile(editor, injected)) :
                             selection0;

    // -1 means no leaf contained that selection end; such a selection yields null below.
    int startOffset = -1;
    int endOffset = -1;
    SyntaxTraverser<PsiElement> traversal =
      SyntaxTraverser.psiTraverser().withRoot(injected).withTraversal(TreeTraversal.LEAVES_DFS);
    StringBuilder unescSb = new StringBuilder();
    // Walks the leaves once only to size the arrays; the extra slot holds the zero origin.
    int count = traversal.traverse().size();
    // leaf end offsets in the injected file and in the unescaped copy, index-aligned
    int[] injOffsetList = new int[count + 1];
    // Entries only rise, because leaves are visited in document order and each appends text, so
    // Arrays.binarySearch is valid here; slots past the last visited leaf stay 0 when leaves are
    // skipped, so only the filled part is searched.
    int[] offsetList = new int[count + 1];
    offsetList[0] = 0;
    injOffsetList[0] = 0;
    int index = 1;
    for (PsiElement element : traversal) {
      String unescapeText = InjectedLanguageUtil.getUnescapedLeafText(element, false);
      // Leaves without unescaped text add nothing and get no slot, so index can end below count +
      // 1.
      if (unescapeText == null) continue;
      TextRange range = element.getTextRange();
      // The clamp keeps an offset inside an escape sequence within the leaf's unescaped text.
      // Example: a leaf at 10..14 holding a, b, backslash, n unescapes to three characters;
      // selection start 13 gives min(3, 3) = 3, the end of that leaf in the copy, and start 12
      // gives 2, just before the newline.
      if (range.contains(selectionInj.getStartOffset())) {
        startOffset = unescSb.length() + Math.min(unescapeText.length(), selectionInj.getStartOffset() - range.getStartOffset());
      }
      if (range.contains(selectionInj.getEndOffset())) {
        endOffset = unescSb.length() + Math.min(unescapeText.length(), selectionInj.getEndOffset() - range.getStartOffset());
      }
      unescSb.append(unescapeText);
      // Both arrays store the leaf end at the same index, pairing a position in the copy with the
      // matching injected-file position.
      injOffsetList[index] = range.getEndOffset();
      offsetList[index] = unescSb.length();
      index++;
    }

    // Returns null when either selection end fell outside every leaf that has text.
    if (startOffset < 0 || endOffset < 0) return null;

    TextRange selectionRange = TextRange.create(startOffset, endOffset);
    // The unescaped text is parsed as its own file in the injected file's SQL language; the name
    // only supplies an extension.
    SqlFile subFile = (SqlFile)PsiFileFactory.getInstance(project).createFileFromText("a.sql", injected.getSqlLanguage(), unescSb.toString(), true, false);
    LightVirtualFile virtualFile = (LightVirtualFile)ObjectUtils.assertNotNull(subFile.getVirtualFile());
    // Gives the parsed copy a link back to the injected file its text came from.
    virtualFile.setOriginalFile(PsiUtilCore.getVirtualFile(injected));
    // A host editor is wrapped as an editor window over the injected document, so hints and the
    // chooser work in injected coordinates; other editors pass through unchanged.
    if (editor != null && editor instanceof EditorImpl) {
      editor = EditorWindowImpl.create(documentWindow, (EditorImpl)editor, injected);
    }
    ScriptModel<?> scriptModel = SqlPsiFacade.getInstance(project).createScriptModel(subFile);
    // selectionRange is in unescaped-copy offsets, the same coordinates as the model built from
    // subFile.
    ScriptModel<?> model = ScriptModelUtil.adjustModelForSelection(scriptModel, documentWindow, selectionRange);
    int[] usedOffsets = Arrays.copyOf(offsetList, index);
    int[] usedInjOffsets = Arrays.copyOf(injOffsetList, index);
    // The ranger turns statement ranges in the copy back into injected-file ranges for the
    // chooser's highlighting.
    return new Info(file, subFile, model, (EditorEx)editor, e -> calcRangeInInjected(e, usedOffsets, usedInjOffsets));
  }

  @NotNull
  private static TextRange calcRangeInInjected(PsiElement e, int[] offsetList, int[] injOffsetList) {
    TextRange range = e.getTextRange();
    int startIndex = Arrays.binarySearch(offsetList, range.getStartOffset());
    int endIndex = Arrays.binarySearch(offsetList, range.getEndOffset());
    if (startIndex >= 0 && endIndex >= 0) {
      return TextRange.create(injOffsetList[startIndex], injOffsetList[endIndex]);
    }
    throw new IndexOutOfBoundsException(range + " not found in " + Arrays.toString(offsetList));
  }

  /**
   * Decides which part of the model reaches consumer. If only batch blocks or the file surround
   * the caret, executeOutsideOption picks nothing, the whole script or the tail from the caret,
   * with an error hint as the fallback. A model not at a caret position runs as is; otherwise
   * executeInsideOption picks a statement, the whole script, or shows a chooser. A null
   * nothingToRunText suppresses the hint and makes the show-chooser setting act like the smallest
   * one.
   */
  public static void chooseStatements(@NotNull final Info info,
                                      @Nullable final String nothingToRunText,
                                      boolean allowOutsideOption,
                                      @NotNull final Consumer<ScriptModel<?>> consumer) {
    DatabaseSettings settings = DatabaseSettings.getSettings();
    final boolean noUI = nothingToRunText == null;
    // The linked map keeps model order, which smallToLarge reverses; an entry whose range is
    // already present is skipped, so elements sharing one range appear once, under the first one
    // seen.
    Map<PsiElement, TextRange> map = ContainerUtil.newLinkedHashMap();
    for (ScriptModel.StatementIt it : info.model.statements()) {
      if (map.values().contains(it.range())) continue;
      long offset = it.rangeOffset();
      // A positive rangeOffset is added to the statement range; zero leaves it as it is.
      map.put((PsiElement)it.object(), offset > 0 ? it.range().shiftRight((int)offset) : it.range());
    }
    final boolean modelAtCaret = info.model.isAtPosition();
    // At a caret, a map holding only batch blocks or the file counts as nothing to run directly;
    // away from a caret, only an empty map does.
    boolean mapEmptyOrBatches = JBIterable.from(map.keySet()).filter(
      modelAtCaret ? Conditions.not(Conditions.instanceOf(SqlBatchBlock.class, SqlFile.class)) : Conditions.<PsiElement>alwaysTrue()
    ).isEmpty();
    if (mapEmptyOrBatches) {
      boolean doDefault = true;
      int executeOutsideOption = allowOutsideOption ? settings.executeOutsideOption : -1;
      final TextRange range = info.model.getTextRange();
      ScriptModel<?> wholeModel = info.model.subModel(null, false);
      if (modelAtCaret && !wholeModel.statements().isEmpty()) {
        if (executeOutsideOption == DatabaseSettings.EXECUTE_OUTSIDE_NOTHING) {
          doDefault = false;
        }
        else if (executeOutsideOption == DatabaseSettings.EXECUTE_OUTSIDE_WHOLE_SCRIPT) {
          consumer.consume(wholeModel);
          doDefault = false;
        }
        else if (executeOutsideOption == DatabaseSettings.EXECUTE_OUTSIDE_SCRIPT_TAIL) {
          // The tail runs from the start of the caret model's range to the end of the last
          // statement, for example 120..300 when the range starts at 120 and the last statement
          // ends at 300. If the caret is past the last statement, nothing is consumed and the hint
          // path follows.
          TextRange lastRange = wholeModel.statements().transform(ScriptModelUtil.TO_RANGE).last();
          if (lastRange != null && range.getStartOffset() < lastRange.getEndOffset()) {
            TextRange tailRange = TextRange.create(range.getStartOffset(), lastRange.getEndOffset());
            ScriptModel<?> tailModel = wholeModel.subModel(tailRange, false);
            if (!tailModel.statements().isEmpty()) {
              consumer.consume(tailModel);
              doDefault = false;
            }
          }
        }
      }
      if (!doDefault) return;

      if (noUI) return;

      // The hint is posted with invokeLater so it is shown on the event dispatch thread.
      ApplicationManager.getApplication().invokeLater(() -> {
        HintManager.getInstance().showErrorHint(info.editor, nothingToRunText);
      });
    }
    else if (!modelAtCaret) {
      // Without a caret position the adjusted model runs as a whole, with no further choice.
      consumer.consume(info.model);
    }
    else {
      int executeInsideOption = settings.executeInsideOption;
      boolean doDefault = true;
      // && binds tighter than ||, so this is SMALLEST, or SHOW_CHOOSER when no UI may be shown.
      if (executeInsideOption == DatabaseSettings.EXECUTE_INSIDE_SMALLEST || executeInsideOption == DatabaseSettings.EXECUTE_INSIDE_SHOW_CHOOSER && noUI) {
        // smallToLarge reverses model order, so first() takes the statement the model lists last
        // and last() the one it lists first.
        PsiElement head = JBIterable.from(smallToLarge(map)).filter(Conditions.instanceOf(SqlStatement.class)).first();
        consumer.consume(info.model.subModel(map.get(head), false));
        doDefault = false;
      }
      else if (executeInsideOption == DatabaseSettings.EXECUTE_INSIDE_LARGEST) {
        PsiElement last = JBIterable.from(smallToLarge(map)).filter(Conditions.instanceOf(SqlStatement.class)).last();
        consumer.consume(info.model.subModel(map.get(last), false));
        doDefault = false;
      }
      else if (executeInsideOption == DatabaseSettings.EXECUTE_INSIDE_BATCH) {
        // Batch blocks count here too, so an enclosing batch can be chosen over a statement.
        PsiElement last = JBIterable.from(smallToLarge(map)).filter(Conditions.instanceOf(SqlStatement.class, SqlBatchBlock.class)).last();
        consumer.consume(info.model.subModel(map.get(last), false));
        doDefault = false;
      }
      else if (executeInsideOption == DatabaseSettings.EXECUTE_INSIDE_WHOLE_SCRIPT) {
        ScriptModel<?> wholeModel = info.model.subModel(null, false);
        consumer.consume(wholeModel);
        doDefault = false;
      }
      else if (map.size() == 1) {
        consumer.consume(info.model.subModel(ContainerUtil.getFirstItem(map.values()), false));
        doDefault = false;
      }
      if (!doDefault) return;

      // Runs the element the user picks, using the range recorded for it in the map.
      final Pass<PsiElement> pass = new Pass<PsiElement>() {
        @Override
        public void pass(PsiElement element) {
          consumer.consume(info.model.subModel(map.get(element), false));
        }
      };
      // Preselects the statement the smallest setting would run; indexOf gives -1 when there is
      // none.
      final PsiElement selection = JBIterable.from(smallToLarge(map)).filter(Conditions.instanceOf(SqlStatement.class)).first();
      final List<PsiElement> items = smallToLarge(map);
      // Labels are the element text with whitespace runs collapsed and cut to 50 characters;
      // highlighting uses info.ranger for injected SQL, otherwise the element's natural range.
      IntroduceTargetChooser.showChooser(info.editor, items,
                                         pass, element -> StringUtil.first(element.getText().replaceAll("\\s+", " "), 50, true),
                                         "Statements", items.indexOf(selection),
                                         ObjectUtils.notNull(info.ranger, ScopeHighlighter.NATURAL_RANGER));
    }
  }

  @NotNull
  private static List<PsiElement> smallToLarge(@NotNull Map<PsiElement, TextRange> map) {
    // Reverses the linked map's insertion order, which is the model's statement order.
    return ContainerUtil.reverse(ContainerUtil.newArrayList(map.keySet()));
  }

  public static boolean isSqlAtPlace(@Nullable PsiFile file, Editor editor) {
    // With a null editor and no element the offset is -1, so the answer depends only on whether
    // the file itself is SQL.
    return isSqlAtPlace(file, elementAt(file, null, editor));
  }

  private static boolean isSqlAtPlace(@Nullable PsiFile file, PsiElement elementAt) {
    // True for SQL injected into any host, for SqlFile PSI, and for files of SQL type whose PSI is
    // not a SqlFile.
    boolean isInjected = elementAt != null && InjectedLanguageUtil.getDocumentWindow(elementAt) != null;
    return isInjected && PsiTreeUtil.getContextOfType(elementAt, SqlFile.class) != null ||
           file instanceof SqlFile ||
           file != null && file.getFileType() == SqlFileType.INSTANCE;
  }

  @Contract("null, _, _->null; _, null, null->null")
  public static PsiElement elementAt(@Nullable PsiFile file, PsiElement element, Editor editor) {
    int offset = file == null ? -1 : getOffset(element, editor);
    if (offset < 0) return null;

    if (file instanceof SqlFile) {
      PsiElement result = file.findElementAt(offset);
      // At the end of the text findElementAt finds nothing, so a caret after the last character
      // looks one position back; with text length 10 and caret 10 the lookup moves to 9.
      return result == null && offset != 0 ? file.findElementAt(offset - 1) : result;
    }
    else {
      // In a non-SQL host the lookup descends into injections without committing the document, so
      // SQL fragments are found.
      PsiElement result = InjectedLanguageUtil.findElementAtNoCommit(file, offset);
      return result == null && offset != 0 ? InjectedLanguageUtil.findElementAtNoCommit(file, offset - 1) : result;
    }
  }

  static int getOffset(@Nullable PsiElement element, @Nullable Editor editor) {
    // The caret takes precedence over the element; with neither the result is -1, which elementAt
    // treats as no location.
    if (editor != null) {
      return editor.getCaretModel().getOffset();
    }
    return element != null ? element.getTextRange().getStartOffset() : -1;
  }

  /**
   * Saves all documents before running. For a database object file the console switches to that
   * object's search path for the run, and the finally block restores the previous path even if
   * execution throws.
   */
  public static void doRunQueryInConsole(JdbcConsole console, Info info) {
    chooseStatements(info, "Nothing to run",true , scriptModel -> {
      FileDocumentManager.getInstance().saveAllDocuments();
      if (console.beforeExecuteQueries(scriptModel)) {
        VirtualFile file = info.editor.getVirtualFile();
        SearchPath previous = null;
        try {
          Language language = console.getLanguageConsole().getLanguage();
          // The dialect is null when the console language is not a SQL dialect.
          DatabaseDialect dialect = language instanceof SqlLanguageDialect ? ((SqlLanguageDialect)language).getDatabaseDialect() : null;
          if (DbImplUtil.isDatabaseVirtualFile(file)) {
            SearchPath fileSearchPath = SearchPath.of((Iterable)DatabaseEditorHelper.dbSrcSearchPath(console.getProject(), file, false));
            fileSearchPath = DbImplUtil.getAutoSwitchPath(dialect, fileSearchPath);
            previous = ensureSearchPath(console, fileSearchPath);
          }
          console.executeQueries(info.editor, scriptModel);
        }
        finally {
          // When no switch was made previous is null, and ensureSearchPath then changes nothing.
          ensureSearchPath(console, previous);
        }
      }
    });
  }

  /**
   * Switches only when a required path is given and differs, and returns the console's path from
   * before the call, which the caller later passes back to undo the switch.
   */
  private static @Nullable SearchPath ensureSearchPath(@NotNull JdbcConsole console, @Nullable SearchPath requiredSearchpath) {
    SearchPath consolePath = console.getSearchPath();
    if (requiredSearchpath != null && !requiredSearchpath.equals(consolePath)) {
      console.switchSchema(requiredSearchpath, false);
    }
    return consolePath;
  }

  /**
   * Does nothing when the console, or an injected editor window, became invalid after the runner
   * was offered. With an editor, the console is attached to the top-level host file before
   * running.
   */
  private static void runInner(@NotNull JdbcConsole console, @NotNull Info info) {
    if (!console.isValid()) return;
    if (info.editor instanceof EditorWindow && !((EditorWindow)info.editor).isValid()) return;
    if (info.editor != null) {
      // For injected SQL the attachment goes to the host file rather than the fragment.
      PsiFile topPsi = InjectedLanguageUtil.getTopLevelFile(info.originalFile);
      VirtualFile virtualFile = PsiUtilCore.getVirtualFile(topPsi);
      if (virtualFile != null) {
        attachConsole(console.getProject(), console, virtualFile);
      }
    }
    doRunQueryInConsole(console, info);
  }

  /**
   * Console files and too-large files are never attached. A null console stores null in both user
   * data and the attribute; the attribute write, reparse and toolbar update run inside a submitted
   * transaction.
   */
  public static void attachConsole(@NotNull Project project, @Nullable JdbcConsole console, @NotNull VirtualFile file) {
    if (DbConsoleRootType.isConsoleFile(file)) return;
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file)) return;
    TransactionGuard.submitTransaction(project, () -> {
      JDBC_CONSOLE.set(file, console == null ? null : new WeakReference<>(console));
      // The console file's persistent id is stored so that findAttachedConsole can locate the same
      // console file later.
      String consoleId = console == null ? null : console.getDataSource().getUniqueId() + ":" +
                                                  ((VirtualFileWithId)console.getLanguageConsole().getVirtualFile()).getId();
      DbImplUtil.writeVFSAttributeSafe(file, ATTACHED_DATASOURCE_ATTR, consoleId);
      FileContentUtilCore.reparseFiles(file);
      DatabaseEditorHelper.configureAttachedConsoleToolbar(project, console, file);
    });
  }

  @Nullable
  public static JdbcConsole getAttachedConsole(@Nullable Project project, @Nullable VirtualFile file) {
    if (project == null || file == null) return null;
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file)) return null;
    JdbcConsole console = SoftReference.dereference(JDBC_CONSOLE.get(file));
    return console != null && console.isValid() ? console : null;
  }

  @Nullable
  public static JdbcConsole findAttachedConsole(@Nullable Project project, @Nullable VirtualFile file) {
    if (project == null || file == null) return null;
    if (SingleRootFileViewProvider.isTooLargeForIntelligence(file)) return null;
    String consoleId = DbImplUtil.readVFSAttributeSafe(file, ATTACHED_DATASOURCE_ATTR);
    if (consoleId == null) return null;
    int subIdIndex = consoleId.indexOf(':');
    // An id without a colon is used whole as the data source id; "ds1:57" gives data source "ds1"
    // and console file id 57.
    String dataSourceId = subIdIndex > 0 ? consoleId.substring(0, subIdIndex) : consoleId;
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(dataSourceId);
    if (dataSource == null || !DbImplUtil.canConnectTo(dataSource)) return null;
    // A missing or unparsable file id becomes 0, which selects the data source's default console
    // file.
    int consoleFileId = subIdIndex >= 0 ? StringUtil.parseInt(consoleId.substring(subIdIndex + 1), 0) : 0;
    if (consoleFileId == 0) {
      return JdbcConsole.newConsole(project).fromDataSource(dataSource)
        .forFile(DatabaseEditorHelper.getConsoleVirtualFile(dataSource))
        .buildAndShow(false);
    }
    else {
      VirtualFile consoleFile = PersistentFS.getInstance().findFileById(consoleFileId);
      // The stored id must still denote a console file, and that file must belong to the same data
      // source object.
      if (consoleFile == null || !DbConsoleRootType.isConsoleFile(consoleFile)) return null;
      DbDataSource consoleDS = DbConsoleRootType.getDataSource(project, consoleFile);
      if (consoleDS != dataSource) return null;
      // An open console on that file is reused before a new one is built and shown.
      JdbcConsole console = ContainerUtil.find(
        JdbcConsole.getActiveConsoles(project),
        o -> o.getLanguageConsole().getVirtualFile().equals(consoleFile));
      return console != null ? console : JdbcConsole.newConsole(project).fromDataSource(dataSource).forFile(consoleFile).buildAndShow(false);
    }
  }

  public static @Nullable Color getRunnerColor(@NotNull DbDataSource o) {
    // A color is returned only when both local color flags are set.
    DatabaseColorManager.LocalColors state = DatabaseColorManager.getLocalColorManager(o.getProject()).getState();
    boolean useColors = state.useColors && state.inDatabaseView;
    return useColors ? DatabaseColorManager.getColor(o) : null;
  }

  /**
   * Marked as already running; the color is taken from the data source registered under the
   * console's unique id.
   */
  public static @NotNull Runner newRunner(@NotNull JdbcConsole console, @NotNull Runnable runnable) {
    DbPsiFacade dbPsi = DbPsiFacade.getInstance(console.getProject());
    DbDataSource currentDs = ObjectUtils.notNull(dbPsi.findDataSource(console.getDataSource().getUniqueId()));
    return new MyRunner(console.getTitle(), true, false, console.getDataSource().getIcon(0), getRunnerColor(currentDs), runnable);
  }

  /**
   * Runs runnable directly and is not marked as already running.
   */
  public static @NotNull Runner newRunner(@NotNull DbDataSource dataSource, @NotNull Runnable runnable) {
    return new MyRunner(dataSource.getName(), false, false, dataSource.getIcon(0), getRunnerColor(dataSource), runnable);
  }

  /**
   * The top-level runner does nothing itself; its sub-runners open the default console, a new
   * console seeded with newText, or one of up to 100 console files under the data source's console
   * root.
   */
  public static @NotNull Runner newRunner(@NotNull DbDataSource dataSource, @Nullable String newText,
                                          @NotNull Consumer<JdbcConsole> consumer) {
    Project project = dataSource.getProject();
    return new MyRunner(dataSource.getName(), false, false, dataSource.getIcon(0), getRunnerColor(dataSource),
                        EmptyRunnable.getInstance()) {
      @Override
      public @NotNull List<Runner> getSubRunners() {
        // Without a console root only the new-console runner is returned, and it is marked as the
        // default sub-runner.
        VirtualFile root = DatabaseEditorHelper.getConsoleRootDir(dataSource);
        Icon icon = dataSource.getIcon(0);
        Color color = getRunnerColor(dataSource);
        Runner defRunner = newPriorityRunner("console (Default)", false, true, icon, color, () -> {
          consumer.consume(JdbcConsole.newConsole(project).fromDataSource(dataSource)
                             .forFile(DatabaseEditorHelper.getConsoleVirtualFile(dataSource))
                             .buildAndShow(false));
        });
        Icon newIcon = LayeredIcon.create(AllIcons.RunConfigurations.Ql_console, AllIcons.Actions.New);
        Runner newRunner = newPriorityRunner("New console", false, root == null, newIcon, color, () -> {
          consumer.consume(JdbcConsole.newConsole(project).fromDataSource(dataSource)
                             .forFile(DatabaseEditorHelper.createNewConsoleVirtualFile(dataSource))
                             .withQuery(newText)
                             .buildAndShow(false));
        });
        if (root == null) {
          return Collections.singletonList(newRunner);
        }
        VirtualFile defaultConsole = DatabaseEditorHelper.findExistingConsoleVirtualFile(dataSource);
        // Breadth-first over leaf files under the root, capped at 100 before files the virtual
        // file system cannot find are dropped; the default console is skipped because defRunner
        // already covers it.
        JBIterable<Runner> perFile = FileUtil.fileTraverser(VfsUtilCore.virtualToIoFile(root))
          .traverse(TreeTraversal.LEAVES_BFS).take(100)
          .filterMap(o -> LocalFileSystem.getInstance().refreshAndFindFileByIoFile(o))
          .filter(o -> !Comparing.equal(o, defaultConsole))
          .map(file -> newRunner(StringUtil.trimExtensions(ObjectUtils.notNull(VfsUtilCore.getRelativePath(file, root))), false, false, icon, color, () -> {
              consumer.consume(JdbcConsole.newConsole(project).fromDataSource(dataSource)
                                 .forFile(file)
                                 .buildAndShow(false));
            }));

        // Order: default console, new console, then the per-file runners.
        return JBIterable.of(defRunner, newRunner).append(perFile).addAllTo(new ArrayList<>());
      }
    };
  }

  public static @NotNull Runner newRunner(@NotNull String displayName, boolean running, boolean defaultSubRunner,
                                          @Nullable Icon icon, @Nullable Color color, @NotNull Runnable runnable) {
    return new MyRunner(displayName, running, defaultSubRunner, icon, color, runnable);
  }

  public static @NotNull Runner newPriorityRunner(@NotNull String displayName, boolean running, boolean defaultSubRunner,
                                                  @Nullable Icon icon, @Nullable Color color, @NotNull Runnable runnable) {
    // Adds HighPriorityAction as a marker so the platform ranks these runners above ordinary
    // intention actions.
    class R extends MyRunner implements HighPriorityAction {
      R(@NotNull String displayName, boolean running, boolean defaultSubRunner, @Nullable Icon icon, @Nullable Color color, @NotNull Runnable run) {
        super(displayName, running, defaultSubRunner, icon, color, run);
      }
    }
    return new R(displayName, running, defaultSubRunner, icon, color, runnable);
  }

  /**
   * Holds fixed display data and the action; run delegates to the stored runnable.
   */
  static class MyRunner extends Runner {
    final String displayName;
    final boolean running;
    final boolean defaultSubRunner;
    final Icon icon;
    final Color color;
    final Runnable runnable;

    MyRunner(@NotNull String displayName, boolean running, boolean defaultSubRunner, @Nullable Icon icon, @Nullable Color color, @NotNull Runnable runnable) {
      this.displayName = displayName;
      this.running = running;
      this.defaultSubRunner = defaultSubRunner;
      this.icon = icon;
      this.color = color;
      this.runnable = runnable;
    }

    @Override
    public String getDisplayName() {
      return displayName;
    }

    @Override
    public Icon getIcon() {
      return icon;
    }

    @Override
    public @Nullable Color getColor() {
      return color;
    }

    @Override
    public boolean isAlreadyRunning() {
      return running;
    }

    @Override
    public boolean isDefaultSubRunner() {
      return defaultSubRunner;
    }

    @Override
    public void run() {
      runnable.run();
    }
  }

  /**
   * Result of findScriptModel: originalFile is the file at the caret, file is the parsed SQL (the
   * unescaped copy for injected SQL), and model is already adjusted to the selection.
   */
  public static class Info {
    public final PsiFile originalFile;
    public final PsiFile file;
    public final ScriptModel<?> model;
    public final EditorEx editor;
    /**
     * Set only for injected SQL; when it is null the chooser highlights natural element ranges.
     */
    public final NotNullFunction<PsiElement, TextRange> ranger;

    public Info(PsiFile originalFile, PsiFile file, ScriptModel<?> model, EditorEx editor,
                NotNullFunction<PsiElement, TextRange> ranger) {
      this.originalFile = originalFile;
      this.file = file;
      this.model = model;
      this.editor = editor;
      this.ranger = ranger;
    }
  }
}
