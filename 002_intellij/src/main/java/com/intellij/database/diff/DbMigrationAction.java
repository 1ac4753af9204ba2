/*
 * Turns the rows of a database diff model into SQL that brings one side to the state of the other,
 * and shows the script in a read-only, highlighted viewer. The diff toolbar passes the model in
 * through setModel, which must run before update or actionPerformed. actionPerformed builds three
 * DdlBuilders for the migrated side and lets createMigration walk the model rows, recursing into
 * changed tables and handing one-sided tables to migrateTable. It then joins key drops, main
 * statements and key additions, in that order. FORWARD migrates the source side, so that side's
 * data source supplies the builders' settings and the script's dialect.
 */
package com.intellij.database.diff;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.DialectUtils;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbTable;
import com.intellij.database.schemaEditor.SchemaExportHelper;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.editors.DatabaseEditorContext;
import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DiffType;
import com.intellij.ide.diff.DirDiffElement;
import com.intellij.ide.diff.DirDiffModel;
import com.intellij.ide.diff.DirDiffModelHolder;
import com.intellij.ide.diff.DirDiffOperation;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diff.DirDiffManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.ex.util.LexerEditorHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.configuration.actions.IconWithTextAction;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.EmptyIcon;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbMigrationAction extends IconWithTextAction implements DirDiffModelHolder  {
  /**
   * Fixed per instance; besides choosing the migrated side it picks the button label and the order
   * of source and target in the description and the dialog title.
   */
  private final Direction myDirection;
  /**
   * Assigned by setModel and read by update and actionPerformed, which both expect it to be
   * non-null.
   */
  private DirDiffModel myModel;

  public DbMigrationAction(final Direction direction) {
    // The ampersand marks the mnemonic letter of the label.
    super(direction == Direction.FORWARD ? "Migrate &Left" : "Migrate &Right");
    getTemplatePresentation().setDisabledIcon(EmptyIcon.ICON_0);
    getTemplatePresentation().setIcon(EmptyIcon.ICON_0);
    myDirection = direction;
  }

  @Override
  public void update(final AnActionEvent e) {
    // Enabled whenever the model has at least one row, even if every row is equal, in which case
    // createMigration adds no statements.
    e.getPresentation().setEnabled(!myModel.getElements().isEmpty());

    // When the action is shown as a custom toolbar component, the description built in setModel
    // becomes its tooltip.
    JComponent component = (JComponent)e.getPresentation().getClientProperty("customComponent");
    if (component != null) {
      component.setToolTipText(e.getPresentation().getDescription());
    }
  }

  @Override
  public void actionPerformed(final AnActionEvent e) {
    final DirDiffModel m = myModel;
    Project project = e.getProject();
    // Without a project no PSI file or dialog can be created, so the action does nothing.
    if (project == null) return;
    // Three builders with the same settings keep key drops, main changes and key additions apart
    // so they can be joined in a fixed order below.
    final DdlBuilder builder = createDdlBuilder(project, m);
    final DdlBuilder dropKeyBuilder = createDdlBuilder(project, m);
    final DdlBuilder addKeyBuilder = createDdlBuilder(project, m);
    try {
      createMigration(project, m, builder, addKeyBuilder, dropKeyBuilder, myDirection);
    }
    catch (UnsupportedOperationException uoe) {
      InputEvent inputEvent = e.getInputEvent();
      Component source = inputEvent.getComponent();
      Messages.showErrorDialog(source, uoe.getLocalizedMessage(), "Migration Not Available");
      return;
    }
    // The script is highlighted with the SQL dialect of the migrated side's data source, the same
    // side the builders were configured for.
    DbDiffElement forDialect = (DbDiffElement)(myDirection == Direction.FORWARD ? m.getSourceDir() : m.getTargetDir());
    Language language = DbSqlUtil.getSqlDialect(forDialect.getDataSource());
    // Key drops go first and key additions last, around the main statements, whatever order the
    // rows produced them in.
    String sqlFileContent = DialectUtils.sqlConcat(ContainerUtil.concat(
      dropKeyBuilder.getStatements(), builder.getStatements(), addKeyBuilder.getStatements()
    ));
    final EditorFactory editorFactory = ObjectUtils.assertNotNull(EditorFactory.getInstance());
    // Wrapping the text in a PSI file named migration.sql yields a Document and a file for the
    // language's syntax highlighter.
    PsiFile psiFile = PsiFileFactory.getInstance(project)
      .createFileFromText("migration.sql", language, sqlFileContent);
    Document document = PsiDocumentManager.getInstance(project).getDocument(psiFile);
    // A viewer rather than an editor, so the script cannot be edited; it must be released through
    // the factory, which the disposable below does.
    final Editor editor = editorFactory.createViewer(document);
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(language, project, psiFile.getVirtualFile());
    ((EditorEx)editor).setHighlighter(new LexerEditorHighlighter(highlighter, editor.getColorsScheme()));
    DialogBuilder dialogBuilder = new DialogBuilder(project);
    dialogBuilder.setCenterPanel(editor.getComponent());
    dialogBuilder.addCloseButton();
    DiffElement source = myDirection == Direction.FORWARD ? m.getSourceDir() : m.getTargetDir();
    DiffElement target = myDirection == Direction.FORWARD ? m.getTargetDir() : m.getSourceDir();
    dialogBuilder.setTitle("'"+source.getPresentablePath()+"' to '"+target.getPresentablePath()+"' Migration");
    // Shown non-modally, so this method returns while the dialog stays open; the editor is
    // released only when the dialog is disposed.
    dialogBuilder.showModal(false);
    dialogBuilder.addDisposable(new Disposable() {
      @Override
      public void dispose() {
        editorFactory.releaseEditor(editor);
      }
    });
  }

  /**
   * Schema and catalog are read once from the migrated side's root object and captured by the
   * override, so every qualified reference uses them whatever the caller passes. The builder
   * splits statements, qualifies references without quoting identifiers, applies the project's
   * code style and is then configured for that side's data source.
   */
  private DdlBuilder createDdlBuilder(Project project, DirDiffModel m) {
    DbDiffElement diffTarget = (DbDiffElement)(myDirection == Direction.FORWARD ? m.getSourceDir() : m.getTargetDir());
    DasObject target = diffTarget.getValue();
    DasObject schemaObj = DasUtil.getSchemaObject(target);
    DasObject catalogObj = DasUtil.getCatalogObject(target);
    String schemaName = DasUtil.getName(schemaObj);
    String catalogName = DasUtil.getName(catalogObj);
    DdlBuilder builder = new DdlBuilder() {
      // references are always qualified relative to the migrated side's schema and catalog
      @Override
      public @NotNull DdlBuilder qualifiedRef(@Nullable DasObject object,
                                              @NotNull String name,
                                              @Nullable DasObject igSchemaObject,
                                              @Nullable String igSchema,
                                              @Nullable DasObject igCatalogObject,
                                              @Nullable String igCatalog,
                                              @Nullable DasObject packageObject,
                                              @Nullable String packageName) {
        return super.qualifiedRef(object, name, schemaObj, schemaName, catalogObj, catalogName, packageObject, packageName);
      }
    }.splitStatements(true).qualifyReferences(true).quoteIdentifiers(false).applyCodeStyle(project);
    builder.configureFor(diffTarget.getDataSource());
    return builder;
  }

  /**
   * Appends to the three builders it is given and never creates its own, so recursive calls for
   * changed tables add to the same script. Both dialects are resolved because a row lying on the
   * other side is generated with the migrated side's dialect.
   */
  private static void createMigration(Project project, DirDiffModel model, DdlBuilder builder,
                                      DdlBuilder addKeyBuilder, DdlBuilder dropKeyBuilder, Direction direction) {
    List<? extends DirDiffElement> elements = model.getElements();
    DatabaseDialectEx sourceDialect = DbImplUtil.getDatabaseDialect(
      ((DbDiffElement)model.getSourceDir()).getDataSource());
    DatabaseDialectEx targetDialect = DbImplUtil.getDatabaseDialect(
      ((DbDiffElement)model.getTargetDir()).getDataSource());
    boolean isMigrateSource = direction == Direction.FORWARD;
    // Child rows already covered by a whole-table statement; a row is skipped only if it comes
    // after its table's separator row in the iteration.
    Set<DirDiffElement> toSkip = ContainerUtil.newHashSet();
    for (DirDiffElement dirDiffElement : elements) {
      DiffType type = dirDiffElement.getType();
      if (type == DiffType.SEPARATOR) {
        DbDiffElement source = ObjectUtils.tryCast(dirDiffElement.getSource(), DbDiffElement.class);
        DbDiffElement target = ObjectUtils.tryCast(dirDiffElement.getTarget(), DbDiffElement.class);
        DbDiffElement nonEmpty = ObjectUtils.chooseNotNull(source, target);
        // A separator row goes further only when exactly one side has it and its value is a table;
        // otherwise the row produces nothing.
        boolean bothOrNeither = (source == null) == (target == null);
        if (bothOrNeither || !(nonEmpty.getValue() instanceof DasTable)) continue;
        // Child rows are found by matching row values against the table's child values, so any
        // model row whose value is one of those children counts.
        List<Object> children = JBIterable.of(nonEmpty.getChildren()).transform(o -> o.getValue()).toList();
        List<? extends DirDiffElement> childElements = JBIterable.from(elements).filter(e -> {
          DiffElement dbe = ObjectUtils.chooseNotNull(e.getSource(), e.getTarget());
          return children.contains(dbe.getValue());
        }).toList();
        // When migrateTable emits a whole CREATE or DROP, the child rows must not produce their
        // own statements as well, so they are recorded for skipping.
        if (migrateTable(builder, isMigrateSource ? sourceDialect : targetDialect, isMigrateSource, dirDiffElement, childElements)) {
          toSkip.addAll(childElements);
        }
      }
      DirDiffOperation operation = dirDiffElement.getOperation();
      if (operation == null ||
          operation == DirDiffOperation.EQUAL ||
          operation == DirDiffOperation.NONE ||
          toSkip.contains(dirDiffElement)) {
        continue;
      }
      // True when the row's type names the side being migrated; such rows get a null dialect,
      // while rows from the other side get the migrated side's dialect.
      boolean forwardAccordingType = type == DiffType.SOURCE && isMigrateSource || type == DiffType.TARGET && !isMigrateSource;
      if (type == DiffType.SOURCE) {
        // A source-only DELETE row is ignored while the target is migrated; the mirror rule below
        // ignores a target-only DELETE row while the source is migrated.
        if (!isMigrateSource && operation == DirDiffOperation.DELETE) continue;
        DbDiffElement e = (DbDiffElement)dirDiffElement.getSource();
        e.generateMigrationStatements(builder, addKeyBuilder, dropKeyBuilder, forwardAccordingType ? null : targetDialect);
      }
      else if (type == DiffType.TARGET) {
        if (isMigrateSource && operation == DirDiffOperation.DELETE) continue;
        DbDiffElement e = (DbDiffElement)dirDiffElement.getTarget();
        e.generateMigrationStatements(builder, addKeyBuilder, dropKeyBuilder, forwardAccordingType ? null : sourceDialect);
      }
      else if (type == DiffType.CHANGED &&
               (!isMigrateSource || operation != DirDiffOperation.COPY_TO) &&
               (isMigrateSource || operation != DirDiffOperation.COPY_FROM)) {
        // Reached only for changed rows whose operation is not COPY_TO while migrating the source,
        // nor COPY_FROM while migrating the target.
        DbDiffElement source = (DbDiffElement)dirDiffElement.getSource();
        DbDiffElement target = (DbDiffElement)dirDiffElement.getTarget();
        if (source.getValue() instanceof DasTable && target.getValue() instanceof DasTable) {
          // A changed table is diffed again from fresh elements carrying the model's settings, and
          // the nested model is processed recursively with the same direction and builders.
          DbDiffElement src = new DbDiffElement(source.getDataSource(), source.getValue());
          DbDiffElement trg = new DbDiffElement(target.getDataSource(), target.getValue());
          src.setSettings(model.getSettings());
          trg.setSettings(model.getSettings());
          DirDiffModel newModel = DirDiffManager.getInstance(project).createDiffModel(src, trg, model.getSettings());
          createMigration(project, newModel, builder, addKeyBuilder, dropKeyBuilder, direction);
        }
        if (source.getValue() instanceof DasColumn && target.getValue() instanceof DasColumn) {
          DasColumn src = (DasColumn)source.getValue();
          DasColumn trg = (DasColumn)target.getValue();
          // The column is altered from its migrated-side definition to the other side's, using the
          // migrated side's dialect; newStatement closes it so the next row starts its own
          // statement.
          DatabaseDialectEx dialect = isMigrateSource ? sourceDialect : targetDialect;
          dialect.sqlAlterColumnDefinition(builder, isMigrateSource ? src : trg, isMigrateSource ? trg : src, false).newStatement();
        }
      }
    }
  }

  /**
   * Tries to emit a single CREATE TABLE or DROP TABLE for a table present on one side only,
   * returning true only when it wrote one, so its child rows need no handling of their own. A
   * table that cannot be found in its data source or exported returns false, as does a drop of
   * only part of the table.
   */
  private static boolean migrateTable(DdlBuilder builder, DatabaseDialectEx dialect, boolean isMigrateSource,
                                      DirDiffElement element, List<? extends DirDiffElement> children) {
    DbDiffElement dbElement = (DbDiffElement)ObjectUtils.chooseNotNull(element.getSource(), element.getTarget());
    // the diff's values are model objects; their elements in the data source are what is exported
    DbTable value = ObjectUtils.tryCast(dbElement == null ? null : DbImplUtil.findElement(dbElement.getDataSource(), dbElement.getValue()), DbTable.class);
    if (value == null) return false;
    SchemaExportHelper helper = dialect.getSchemaEditor()
      .createExportHelper(new DatabaseEditorContext(value, null), value.getDataSource().getModel());
    DeTable table = helper.canExport(value) ? ObjectUtils.tryCast(helper.export(value, true), DeTable.class) : null;
    if (table == null) return false;
    Set<DeObject> tableChildren = ContainerUtil.newHashSet();
    for (DirDiffElement child : children) {
      DirDiffOperation op = child.getOperation();
      // A child counts when it is copied in either direction, or deleted while still present on
      // the migrated side; any other child is left out of the selected set.
      if (op != DirDiffOperation.COPY_FROM &&
          op != DirDiffOperation.COPY_TO &&
          (op != DirDiffOperation.DELETE || (isMigrateSource ? child.getSource() : child.getTarget()) == null)) {
        continue;
      }
      DiffElement e = ObjectUtils.chooseNotNull(child.getSource(), child.getTarget());
      DbElement c = e == null ? null : DbImplUtil.findElement(((DbDiffElement)e).getDataSource(), ((DbDiffElement)e).getValue());
      if (c != null && helper.canExport(c)) {
        tableChildren.add(helper.export(c, false));
      }
    }
    // The table is created when the other side has it, which means the migrated side lacks it;
    // otherwise it is dropped.
    boolean create = (isMigrateSource ? element.getTarget() : element.getSource()) != null;
    // Example: with three exported children and all three selected, the whole table is created or
    // dropped; with two selected, a create keeps only those two, while a drop returns false and
    // leaves the rows to the per-row code.
    if (tableChildren.size() == table.getChildren().size()) {
      if (create) {
        dialect.sqlCreateTable(builder, Collections.singletonList(table), false, null).newStatement();
      }
      else {
        dialect.sqlDropTable(builder, table, true, false, table.model).newStatement();
      }
    }
    else if (create) {
      // Children that were not selected are stripped from the exported table so the CREATE holds
      // only the selected ones.
      for (DeObject child : table.getChildren().toList()) {
        if (!tableChildren.contains(child)) {
          table.removeChild(child);
        }
      }
      dialect.sqlCreateTable(builder, Collections.singletonList(table), false, null).newStatement();
    }
    else {
      return false;
    }
    return true;
  }

  @Override
  public void setModel(DirDiffModel model) {
    // Also fixes the description, which update later copies into the custom component's tooltip.
    myModel = model;
    String source = myModel.getSourceDir().getPresentablePath();
    String target = myModel.getTargetDir().getPresentablePath();
    getTemplatePresentation().setDescription(
      "Migrate '" + (myDirection == Direction.FORWARD ? source : target) + "' to '" +
      (myDirection == Direction.FORWARD ? target : source) + "' state");
  }

  static enum Direction {FORWARD, BACKWARD}
}
