/*
 * Builds the tree-node presentation for database model objects and answers the view's data
 * requests for them. update checks that the element is still valid and hands off to the static
 * updatePresentation. That method sets the icon and name and takes a text style from handleErrors,
 * which reads connection and validation state. It then dispatches on the element's model interface
 * to one describe method, which appends gray suffix text such as types, columns, targets or
 * predicates. getData maps data sources to their files or consoles, schemas to a schema console,
 * and other objects to PSI elements. Shared helpers arrow and multiRef format the arrows and
 * parenthesized name lists that the describe methods and the foreign-key text use.
 */
package com.intellij.database.view;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.validation.DataSourceProblem;
import com.intellij.database.dataSource.validation.DatabaseConfigValidator;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasOperator;
import com.intellij.database.model.DasOperator.OperatorNotation;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasSynonym;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.ModelFun;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicCheck;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicIndex;
import com.intellij.database.model.basic.BasicSequence;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTrigger;
import com.intellij.database.model.impl.ModelDescribing;
import com.intellij.database.model.postgres.PostgresModelFun;
import com.intellij.database.model.postgres.PostgresTable;
import com.intellij.database.model.postgres.PostgresTrigger;
import com.intellij.database.model.sqlite.SqliteVirtualTable;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPackage;
import com.intellij.database.psi.DbPresentation;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.database.psi.DbTrigger;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.util.QNameUtil;
import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.ide.util.treeView.PresentableNodeDescriptor;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.pom.NavigatableAdapter;
import com.intellij.psi.PsiElement;
import com.intellij.sql.database.SqlDataSource;
import com.intellij.ui.JBColor;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.ComparableObject;
import com.intellij.util.ui.update.ComparableObjectCheck;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps one DbElement as a view node. The element is fixed at construction and is the only
 * equality object, so two descriptors over equal elements compare equal.
 */
public class DbNodeDescriptor extends PresentableNodeDescriptor implements DataProvider, ComparableObject {
  public static final DbNodeDescriptor[] EMPTY_ARRAY = new DbNodeDescriptor[0];

  private final DbElement myElement;

  public DbNodeDescriptor(DbElement element, NodeDescriptor parent) {
    // element.getProject() is called before the field is assigned, so a null element fails here at
    // construction.
    super(element.getProject(), parent);
    myElement = element;
  }

  public DbElement getElement() {
    return myElement;
  }

  @Override
  protected void update(PresentationData presentation) {
    DbElement element = getElement();
    // An element that is no longer valid leaves the previous presentation untouched and not marked
    // as changed.
    if (!element.isValid()) return;
    // Any valid element marks the presentation as changed on every update, even when the resulting
    // text is the same.
    presentation.setChanged(true);
    updatePresentation(presentation, element, element.getProject());
  }

  /**
   * Static and typed on DasObject so that it works for any model object, not only DbElement. Each
   * call rebuilds the whole presentation: icon, name fragment, suffix fragments and tooltip.
   */
  public static void updatePresentation(PresentationData presentation, final DasObject element, Project project) {
    // addText appends fragments, so clearing first stops text from piling up across repeated
    // updates.
    presentation.clear();
    presentation.setIcon(element instanceof DbDataSource ? ((DbDataSource)element).getIcon() : DbPresentation.getIcon(element));

    String nodeText = DbPresentation.getPresentableName(element, false);
    presentation.setPresentableText(nodeText);

    // Called before the name is added so the returned style (gray for unnamed, waved for problems,
    // bold when connected) applies to the name fragment. It may also set a tooltip.
    SimpleTextAttributes style = handleErrors(presentation, element);

    // A null or empty name is shown as <unnamed>, while the presentable text set above keeps the
    // computed value.
    presentation.addText(StringUtil.isEmpty(nodeText) ? "<unnamed>" : nodeText, style);

    // This test stands apart from the chain below, so an object that is a data source and also
    // matches a later type gets both suffixes.
    if (element instanceof DbDataSource) {
      describeDataSource(presentation, (DbDataSource)element);
    }
    // Only the first matching instanceof test runs, so the order of these tests decides the suffix
    // for an object that implements several of these interfaces.
    if (element instanceof DasNamespace) {
      describeNamespace(presentation, (DasNamespace)element, project);
    }
    else if (element instanceof DasUserDefinedType) {
      describeCustomType(presentation, (DasUserDefinedType)element);
    }
    else if (element instanceof DasColumn) {
      describeColumn(presentation, (DasColumn)element);
    }
    else if (element instanceof DasTable) {
      describeTable(presentation, (DasTable)element, project);
    }
    else if (element instanceof DasRoutine) {
      describeRoutine(presentation, (DasRoutine)element, project);
    }
    else if (element instanceof DasTableKey) {
      describeTableKey(presentation, (DasTableKey)element);
    }
    else if (element instanceof DasForeignKey) {
      describeForeignKey(presentation, (DasForeignKey)element);
    }
    else if (element instanceof DasIndex) {
      describeIndex(presentation, (DasIndex)element);
    }
    else if (element instanceof DasSynonym) {
      describeSynonym(presentation, (DasSynonym)element);
    }
    else {
      describeByDelegate(presentation, element);
    }

    // Set last, so a non-empty comment replaces any tooltip that handleErrors set, such as
    // Connected. The comment is cut to at most 2000 characters with an ellipsis at the end.
    String comment = element.getComment();
    if (comment != null && comment.length() > 0) {
      presentation.setTooltip(StringUtil.shortenTextWithEllipsis(comment, 2000, 0, true));
    }
  }

  /**
   * Takes a plain Object. An object that matches none of these types gets no suffix at all.
   */
  protected static void describeByDelegate(PresentationData presentation, Object delegate) {
    if (delegate instanceof DasTypedObject) {
      describeTyped(presentation, (DasTypedObject)delegate);
    }
    else if (delegate instanceof BasicSequence) {
      describeSequence(presentation, (BasicSequence)delegate);
    }
    else if (delegate instanceof DasOperator) {
      describeOperator(presentation, (DasOperator)delegate);
    }
    else if (delegate instanceof BasicTrigger) {
      describeTrigger(presentation, (BasicTrigger)delegate);
    }
    else if (delegate instanceof BasicCheck) {
      describeCheck(presentation, ((BasicCheck)delegate));
    }
  }

  protected static void describeCheck(PresentationData presentation, BasicCheck delegate) {
    String predicate = delegate.getPredicate();
    if (predicate != null) {
      // Only a leading parenthesis is checked, so a predicate like (a) or (b) is left unwrapped.
      if (!predicate.startsWith("(")) {
        predicate = "(" + predicate + ")";
      }
      // Shortened to 20 characters while keeping the last character, so a long wrapped predicate
      // still ends in its closing parenthesis after the ellipsis.
      predicate = StringUtil.shortenTextWithEllipsis(predicate, 20, 1, true);
      presentation.addText(" " + predicate, getGrayAttrs());
    }
  }

  protected static void describeTrigger(PresentationData presentation, BasicTrigger delegate) {
    TrigTurn turn = delegate.getTurn();
    if (turn != null) {
      // The turn's enum name is lowercased, split on underscores, and the words stmt and row are
      // dropped. For example, a name such as BEFORE_ROW would show as before.
      String turnText = StringUtil.join(JBIterable.of(StringUtil.toLowerCase(turn.toString()).split("_"))
                                          .filter(word -> !word.equals("stmt") && !word.equals("row")), " ");
      presentation.addText(" " + turnText, getGrayAttrs());
    }
    Set<TrigEvent> events = delegate.getEvents();
    if (!events.isEmpty()) {
      String eventsText =
        StringUtil.join(JBIterable.from(events)
                          .transform(event -> {
                            // The column list matters only for UPDATE. For example, events INSERT
                            // and UPDATE with columns a and b give insert, update of a, b, in the
                            // set's iteration order.
                            List<String> cols = delegate.getColNames();
                            if (event == TrigEvent.UPDATE && !cols.isEmpty()) {
                              return "update of " + StringUtil.join(cols, ", ");
                            }
                            else {
                              return StringUtil.toLowerCase(event.toString());
                            }
                          }), ", ");
      presentation.addText(" " + eventsText, getGrayAttrs());
    }
    // The condition is wrapped and shortened by the same rule as a check predicate.
    String condition = delegate.getCondition();
    if (condition != null) {
      if (!condition.startsWith("(")) {
        condition = "(" + condition + ")";
      }
      condition = StringUtil.shortenTextWithEllipsis(condition, 20, 1, true);
      presentation.addText(" " + condition, getGrayAttrs());
    }
    // Only Postgres triggers get an arrow followed by the name of the routine they call.
    if (delegate instanceof PostgresTrigger) {
      String routineName = PostgresModelFun.getCallRoutineName((PostgresTrigger)delegate);
      presentation.addText(' ' + arrow() + ' ' + routineName, getGrayAttrs());
    }
  }

  protected static void describeOperator(PresentationData presentation, DasOperator delegate) {
    // Infix operators join the argument types around the operator name, for example int4 + int4.
    // Prefix and postfix forms put the name before or after the argument list.
    OperatorNotation notation = delegate.getOperatorNotation();
    StringBuilder res = new StringBuilder();
    List<DataType> args = delegate.getArgumentTypes();
    // Assumes every operator has a result type, since getSpecification is called on it without a
    // null check.
    String resType = delegate.getResultType().getSpecification();
    if (notation == OperatorNotation.INFIX) {
      res.append(StringUtil.join(args, type -> type.getSpecification(), " " + delegate.getName() + " "));
    }
    else {
      if (notation == OperatorNotation.PREFIX) res.append(delegate.getName());
      // Parentheses are added only when the argument count is not 1. So a unary prefix minus shows
      // as -int4, while zero arguments show as ().
      if (args.size() != 1) res.append("(");
      res.append(StringUtil.join(args, type -> type.getSpecification(), ", "));
      if (args.size() != 1) res.append(")");
      if (notation == OperatorNotation.POSTFIX) res.append(delegate.getName());
    }
    // The four leading spaces separate the signature from the name, and the result type follows an
    // arrow, as in int4 + int4 → int4.
    presentation.addText("    " + res + " " + arrow() + " " + resType, getGrayAttrs());
  }

  protected static void describeSequence(PresentationData presentation, BasicSequence delegate) {
    // Sequences without identity information get no suffix.
    SequenceIdentity si = delegate.getSequenceIdentity();
    if (si != null) {
      String specification = si.getSpecification();
      presentation.addText(" " + specification, getGrayAttrs());
    }
  }

  protected static void describeTyped(PresentationData presentation, DasTypedObject delegate) {
    String type = delegate.getDataType().getSpecification();
    presentation.addText(" " + type, getGrayAttrs());
  }

  protected static void describeSynonym(PresentationData presentation, DasSynonym element) {
    Iterable<String> path = element.getTargetPath();
    // Path parts are joined with dots. For example, parts hr and emp give → hr.emp, and an empty
    // path adds nothing.
    String pathString = StringUtil.join(path, ".");
    if (pathString.length() > 0) {
      final String text = " " + arrow() + " " + pathString;
      presentation.addText(text, getGrayAttrs());
    }
  }

  protected static void describeIndex(PresentationData presentation, DasIndex element) {
    // The UNIQUE marker always goes after the column or item list.
    @NonNls String unique = element.isUnique() ? " UNIQUE" : "";
    BasicIndex basicIndex = ObjectUtils.tryCast(element, BasicIndex.class);
    // BasicIndex gets a full description of its indexing items and, for a partial index, its where
    // condition. Other indexes list only column names, for example (a, b) UNIQUE.
    if (basicIndex != null) {
      String indexingItems = ModelDescribing.describeIndexingItems(basicIndex);
      presentation.addText(" (" + indexingItems + ")" + unique, getGrayAttrs());
      String condition = basicIndex.getCondition();
      if (condition != null) {
        presentation.addText(" where " + condition, getGrayAttrs());
      }
    }
    else {
      String columns = multiRef(element.getColumnsRef());
      // When the index has no column names, multiRef returns an empty string and only the space
      // and marker remain.
      presentation.addText(" " + columns + unique, getGrayAttrs());
    }
  }

  protected static void describeForeignKey(PresentationData presentation, DasForeignKey element) {
    String referencingColumns = multiRef(element.getColumnsRef());
    String refSchemaName = null;
    if (element instanceof BasicForeignKey) {
      BasicForeignKey fk = (BasicForeignKey)element;
      // A schema prefix is added only when the key points into another schema. For example,
      // dept_id referencing hr.dept id gives (dept_id) → hr.dept (id).
      if (fk.isReferencingAnotherSchema()) {
        refSchemaName = fk.getRefSchemaName();
      }
    }
    // With an empty referenced table name the arrow part is empty, leaving only the referencing
    // columns followed by a space.
    String arrowToReferenced = arrowToColumns(refSchemaName, element.getRefTableName(), element.getRefColumns());
    presentation.addText(" " + referencingColumns + " " + arrowToReferenced, getGrayAttrs());
  }

  protected static void describeTableKey(PresentationData presentation, DasTableKey element) {
    presentation.addText(" " + multiRef(element.getColumnsRef()), getGrayAttrs());
  }

  protected static void describeRoutine(PresentationData presentation, DasRoutine procedure, Project project) {
    StringBuilder sb = new StringBuilder();
    DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(procedure);
    // Falls back to the generic dialect when the routine has no data source in this project.
    DatabaseDialectEx dialect = dataSource != null ? DbImplUtil.getDatabaseDialect(dataSource) : GenericDialect.INSTANCE;
    DdlBuilder builder = new DdlBuilder(sb).applyCodeStyle(project).withDialect(dialect);
    // The dialect writes the routine prototype into sb through the builder, which carries the
    // project code style. sb is then added as a single gray fragment.
    builder.getDialect().sqlDefinePrototype(builder, procedure, false, true);
    presentation.addText(sb.toString(), getGrayAttrs());
  }

  protected static void describeTable(PresentationData presentation, DasTable delegate, Project project) {
    ObjectKind type = delegate.getKind();
    // Only kinds that are not plain data tables get their kind name appended, spelled according to
    // the dialect.
    if (!DbImplUtil.isDataTable(type)) {
      DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(delegate);
      DatabaseDialectEx dialect = dataSource != null ? DbImplUtil.getDatabaseDialect(dataSource) : GenericDialect.INSTANCE;
      String typeName = DbPresentation.getPresentableName(delegate.getKind(), dialect);
      presentation.addText(" " + typeName, getGrayAttrs());
    }
    if (delegate instanceof PostgresTable) {
      PostgresTable pt = (PostgresTable)delegate;
      // Postgres inheritance is shown as based on (parents), as the base for {children}, or both
      // joined by and. Nothing is added when the table has neither.
      boolean hasAncestors = !pt.getAncestorIds().isEmpty();
      boolean hasSuccessors = !pt.getSuccessorIds().isEmpty();
      String s = "";
      if (hasAncestors) {
        s = " based on (" + ModelFun.namesAsString(PostgresModelFun.getAncestors(pt)) + ')';
      }
      if (hasAncestors && hasSuccessors) {
        s += " and";
      }
      if (hasSuccessors) {
        s += " the base for {" + ModelFun.namesAsString(PostgresModelFun.getSuccessors(pt)) + '}';
      }
      if (hasAncestors || hasSuccessors) {
        presentation.addText(" " + s, getGrayAttrs());
      }
    }
    else if (delegate instanceof SqliteVirtualTable) {
      SqliteVirtualTable vt = (SqliteVirtualTable)delegate;
      String module = vt.getModule();
      List<String> args = vt.getArguments();
      StringBuilder spec = new StringBuilder();
      spec.append(" ");
      // A missing module leaves just the parenthesized argument list. For example, module fts5
      // with arguments a and b gives fts5(a,b).
      if (module != null) {
        spec.append(module);
      }
      spec.append("(");
      StringUtil.join(args, ",", spec);
      spec.append(")");
      presentation.addText(spec.toString(), getGrayAttrs());
    }
  }

  protected static void describeColumn(PresentationData presentation, DasColumn column) {
    String d = column.getDataType().getSpecification();
    // An empty type specification adds no fragment, but the auto increment marker can still
    // follow.
    if (d.length() > 0) presentation.addText(" " + d, getGrayAttrs());
    if (DasUtil.isAutoGenerated(column)) {
      presentation.addText(" (auto increment)", getGrayAttrs());
    }
  }

  protected static void describeCustomType(PresentationData presentation, DasUserDefinedType element) {
    String description = DbImplUtil.getCustomTypeShortDescription(element);
    // A custom type with no short description gets no suffix.
    if (description != null) {
      presentation.addText(' ' + description, getGrayAttrs());
    }
  }

  protected static void describeNamespace(PresentationData presentation, DasNamespace element, Project project) {
    appendCollapsedNamespaces(presentation, element, project);
  }

  protected static void describeDataSource(PresentationData presentation, DbDataSource element) {
    appendCollapsedNamespaces(presentation, element, element.getProject());
  }

  /**
   * When intermediate nodes are hidden, this node can stand in for a collapsed chain. The
   * qualified name of the object that getTopSingleRoot returns is then shown in parentheses.
   */
  private static void appendCollapsedNamespaces(PresentationData presentation, DasObject element, Project project) {
    DatabaseViewOptions options = DatabaseView.getDatabaseView(project).getViewOptions();
    DasObject root = options.SHOW_INTERMEDIATE ? element : DatabaseStructure.getTopSingleRoot(element);
    // This is a reference comparison. Nothing is added when the option shows intermediates or when
    // the root is the element itself.
    if (root != element) {
      String textExt = QNameUtil.getQualifiedName(root);
      if (StringUtil.isNotEmpty(textExt)) {
        presentation.addText(" (" + textExt + ")", getGrayAttrs());
      }
    }
  }

  private static SimpleTextAttributes handleErrors(final PresentationData presentation, final Object element) {
    boolean hasErrors = false;
    boolean hasWarnings = false;
    boolean connected = false;
    // Only data sources backed by a LocalDataSource are checked for connectivity and configuration
    // problems. For BasicSourceAware objects only the invalid flag counts.
    if (element instanceof DbDataSource && ((DbDataSource)element).getDelegate() instanceof LocalDataSource) {
      final LocalDataSource dataSource = (LocalDataSource)((DbDataSource)element).getDelegate();
      hasErrors = !DbImplUtil.canConnectTo(dataSource);
      // If the data source cannot be connected to, it counts as both error and warning, and the
      // validator is skipped.
      hasWarnings = hasErrors;
      if (!hasErrors) {
        for (DataSourceProblem problem : DatabaseConfigValidator.getProblems(element, null)) {
          DataSourceProblem.Level level = problem.getLevel();
          if (level == DataSourceProblem.Level.WARNING) {
            hasWarnings = true;
          }
          else if (level == DataSourceProblem.Level.ERROR) {
            // Any ERROR-level problem also sets the warning flag, so the error flag alone decides
            // the underline colour.
            hasErrors = true;
            hasWarnings = true;
          }
        }
      }
      // Connection status is read whether or not problems were found.
      connected = DbImplUtil.isConnected(((DbDataSource)element).getProject(), dataSource);
    }
    else if (element instanceof BasicSourceAware) {
      hasErrors = ((BasicSourceAware)element).isInvalid();
    }

    SimpleTextAttributes style = element instanceof DasObject && DbPresentation.isUnnamed(((DasObject)element)) ? getGrayAttrs()
                                                                                                                : SimpleTextAttributes.REGULAR_ATTRIBUTES;
    if (hasErrors || hasWarnings) {
      SimpleTextAttributes waved =
        new SimpleTextAttributes(SimpleTextAttributes.STYLE_WAVED, null, hasErrors ? JBColor.RED : JBColor.ORANGE);
      style = SimpleTextAttributes.merge(style, waved);
    }
    // The missing-driver tooltip needs both an error and an element that is itself a
    // LocalDataSource without driver files.
    if (hasErrors && element instanceof LocalDataSource && !DbImplUtil.hasDriverFiles(((LocalDataSource)element))) {
      presentation.setTooltip("Can't find the driver, open preferences to download");
    }
    // Checked last, so being connected adds bold and replaces the driver tooltip with Connected.
    if (connected) {
      style = SimpleTextAttributes.merge(style, SimpleTextAttributes.REGULAR_BOLD_ATTRIBUTES);
      presentation.setTooltip("Connected");
    }
    return style;
  }

  private static SimpleTextAttributes getGrayAttrs() {
    // Which gray style is used depends on whether the Darcula theme is active.
    return UIUtil.isUnderDarcula() ? SimpleTextAttributes.GRAY_ATTRIBUTES : SimpleTextAttributes.GRAYED_ATTRIBUTES;
  }

  public PresentableNodeDescriptor getChildToHighlightAt(final int index) {
    // Always null, so no child is marked for highlighting.
    return null;
  }

  @Override
  @Nullable
  public Object getData(@NonNls String dataId) {
    return getData(dataId, getProject(), getElement());
  }

  @Nullable
  public static Object getData(@NonNls String dataId, final Project project, final Object node) {
    // Objects outside the model answer the navigation and PSI keys only by returning themselves,
    // and only when they implement the matching interface.
    if (!(node instanceof DasObject)) {
      if (CommonDataKeys.NAVIGATABLE.is(dataId) && node instanceof Navigatable) return node;
      if (CommonDataKeys.PSI_ELEMENT.is(dataId) && node instanceof PsiElement) return node;
      return null;
    }
    if (!CommonDataKeys.NAVIGATABLE.is(dataId) && !CommonDataKeys.PSI_ELEMENT.is(dataId)) return null;
    // For model objects, both keys need the object's data source in this project. Any other key,
    // or no data source found, yields null.
    final DbDataSource dataSource = DbPsiFacade.getInstance(project).findDataSource(((DasObject)node));
    if (dataSource == null) return null;
    if (CommonDataKeys.NAVIGATABLE.is(dataId)) {
      if (node instanceof DbDataSource) {
        final Object delegate = ((DbDataSource)node).getDelegate();
        VirtualFile virtualFile = null;
        // SQL data sources navigate to their first file. Any other delegate is cast to
        // DatabaseSystem to look up an existing console file.
        if (delegate instanceof SqlDataSource) {
          virtualFile = ContainerUtil.getFirstItem(((SqlDataSource)delegate).getFiles());
        }
        else {
          virtualFile = DatabaseEditorHelper.findExistingConsoleVirtualFile((DatabaseSystem)delegate);
        }
        // When there is no file yet but a connection is possible, the returned navigatable gets or
        // creates the console only when navigate is called. It does nothing if that call yields no
        // file.
        if (virtualFile == null && DbImplUtil.canConnectTo((DbDataSource)node)) {
          return new NavigatableAdapter() {
            @Override
            public void navigate(final boolean requestFocus) {
              final VirtualFile file = DatabaseEditorHelper.getConsoleVirtualFile((DatabaseSystem)delegate);
              if (file == null) return;
              new OpenFileDescriptor(project, file).navigate(requestFocus);
            }
          };
        }
        // A data source that cannot be connected to and has no file returns itself.
        return virtualFile == null ? node : new OpenFileDescriptor(project, virtualFile);
      }
      if (node instanceof Navigatable) return node;
      // A schema with a connectable data source opens a console scoped to that schema. Otherwise
      // it is resolved like any other object.
      if (node instanceof DasNamespace && ((DasNamespace)node).getKind() == ObjectKind.SCHEMA) {
        if (DbImplUtil.canConnectTo(dataSource)) {
          final DatabaseSystem dataSourceInfo = ObjectUtils.assertNotNull(dataSource.getDelegate());
          return new NavigatableAdapter() {
            @Override
            public void navigate(final boolean requestFocus) {
              DatabaseEditorHelper.openConsoleFile(project, dataSourceInfo, (DasNamespace)node, false);
            }
          };
        }
        return DbImplUtil.findElement(dataSource, (DasObject)node);
      }
      return DbImplUtil.findElement(dataSource, (DasObject)node);
    }
    else if (CommonDataKeys.PSI_ELEMENT.is(dataId)) {
      // PSI element requests always resolve the model object through the data source.
      return DbImplUtil.findElement(dataSource, (DasObject)node);
    }
    return null;
  }

  @NotNull
  public static DbElement adjustForNavigation(@NotNull DbElement element) {
    DbElement adjusted;
    adjusted = element;
    boolean isTrigger = element instanceof DbTrigger;
    DbElement parent = element.getDbParent();
    if (parent instanceof DbTable) {
      if (!isTrigger) {
        adjusted = parent;
      }
    }
    else if (parent instanceof DbPackage) {
      DatabaseFamilyId familyId = DbImplUtil.getDatabaseDialect(element).getFamilyId();
      if (!familyId.isSybase()) {
        DbElement body = parent.getDbChildren(DbElement.class, ObjectKind.BODY).first();
        // chooseNotNull returns the body if one was found, otherwise the package.
        adjusted = ObjectUtils.chooseNotNull(body, parent);
      }
    }
    return adjusted;
  }

  public boolean expandOnDoubleClick() {
    // Returns false only for tables.
    return !(getElement() instanceof DasTable);
  }

  public boolean isValid() {
    return getElement().isValid();
  }

  @Override
  public int getWeight() {
    // The null check guards subclasses; the element's own weight is used only while it is valid,
    // otherwise the default weight.
    DbElement element = getElement();
    if (element != null && element.isValid()) {
      return element.getWeight();
    }
    return super.getWeight();
  }

  @Override
  public String toString() {
    return super.toString();
  }

  @Override
  @NotNull
  public Object[] getEqualityObjects() {
    // The wrapped element is the single equality object behind equals and hashCode.
    return new Object[]{myElement};
  }

  @Override
  public final boolean equals(Object o) {
    // Both equals and hashCode go through ComparableObjectCheck and are final, so subclasses
    // cannot break their agreement.
    return ComparableObjectCheck.equals(this, o);
  }

  @Override
  public final int hashCode() {
    return ComparableObjectCheck.hashCode(this, super.hashCode());
  }

  @NotNull
  public static String arrowToColumns(@Nullable String tableName, @NotNull Collection<String> columnNames) {
    // A null or empty table name gives an empty string. Otherwise the result is, for example, →
    // dept (id), or → dept followed by a space when there are no columns.
    return StringUtil.isEmpty(tableName) ? "" : arrow() + " " + tableName + " " + multiRef(columnNames);
  }

  public static String arrowToColumns(@Nullable String schemaName, @Nullable String tableName,
                                             @NotNull MultiRef<? extends DasTypedObject> columnsRef) {
    // A non-null schema name is prefixed with a dot. For example, hr, dept and column id give →
    // hr.dept (id).
    String prefix = schemaName != null ? schemaName + "." : "";
    return StringUtil.isEmpty(tableName) ? "" : arrow() + " " + prefix + tableName + " " + multiRef(columnsRef);
  }

  @NotNull
  public static String multiRef(@NotNull Collection<String> names) {
    // An empty collection gives an empty string. Otherwise the names are joined with commas inside
    // parentheses, as in (a, b).
    return names.size() == 0 ? "" : "(" + StringUtil.join(names, ", ") + ")";
  }

  @NotNull
  public static String multiRef(@NotNull MultiRef<? extends DasTypedObject> ref) {
    // Null names are filtered out after the size check, so a non-empty reference whose names are
    // all null gives ().
    return ref.size() == 0 ? "" : "(" + StringUtil.join(JBIterable.from(ref.names()).filter(name -> name != null), ", ") + ")";
  }

  @NotNull
  public static String arrow() {
    // In unit-test mode this is the ASCII ->. Otherwise it is the right arrow from UIUtil.
    return ApplicationManager.getApplication().isUnitTestMode() ? "->" : UIUtil.rightArrow();
  }
}
