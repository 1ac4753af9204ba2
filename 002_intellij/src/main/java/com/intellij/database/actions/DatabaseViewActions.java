/*
 * Builds the actions of the database view: toggle actions over getter/setter pairs, menus that
 * create data sources from templates, and actions that copy, disconnect or clear the cached
 * schemas of selected data sources. addNewDataSourceActions builds the template menus and orders
 * entries by a per-project most-recently-used list kept in PropertiesComponent. Picking a leaf
 * entry records its name with addToLRU and then passes the manager and template to a consumer,
 * usually instantiateTemplate, which creates the data source and opens the manager dialog. The
 * several add-from actions share one DataSourceFactory that also routes to instantiateTemplate.
 * DataSourceActionBase reduces the selected elements to distinct data sources and lets each
 * subclass decide which ones qualify and what to do with them.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.console.JdbcDriverManager;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.DataSourceSyncManager;
import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbPsiFacadeImpl;
import com.intellij.database.psi.DbPsiManager;
import com.intellij.database.psi.DbPsiManagerSpi;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbUtil;
import com.intellij.database.view.DatabaseNavBarExtension;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.DataSourceManagerDialog;
import com.intellij.icons.AllIcons;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionGroupUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.Setter;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.IconUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Static helpers and nested action classes only; the private constructor keeps the class from
 * being instantiated.
 */
public class DatabaseViewActions {
  private DatabaseViewActions() {
  }

  @NotNull
  public static ToggleAction toggle(@NotNull String name, @NotNull Getter<Boolean> getter, @NotNull Setter<Boolean> setter) {
    return toggle(name, getter, setter, null, null);
  }

  @NotNull
  public static ToggleAction toggle(@NotNull String name, @NotNull Getter<Boolean> getter, @NotNull Setter<Boolean> setter,
                                    @Nullable Runnable performer) {
    return toggle(name, getter, setter, performer, null);
  }

  /**
   * The action holds no state of its own: isSelected reads the getter on every call, so the shown
   * state always follows the underlying value. The optional updater runs after the default update
   * and may adjust the presentation. Being dumb aware keeps the action usable while indexes are
   * being built.
   */
  @NotNull
  public static ToggleAction toggle(@NotNull String name,
                                    @NotNull Getter<Boolean> getter,
                                    @NotNull Setter<Boolean> setter,
                                    @Nullable Runnable performer,
                                    @Nullable Consumer<Presentation> updater) {
    ToggleAction result =
      new ToggleAction(name) {
        @Override
        public boolean isSelected(AnActionEvent e) {
          return getter.get();
        }

        @Override
        public void setSelected(AnActionEvent e, boolean state) {
          // Comparing with the current value first means selecting the state already in place
          // calls neither the setter nor the performer.
          if (getter.get() != state) {
            setter.set(state);
            if (performer != null) performer.run();
          }
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
          super.update(e);
          if (updater != null) updater.consume(e.getPresentation());
        }

        @Override
        public boolean isDumbAware() {
          return true;
        }
      };
    return result;
  }

  /**
   * A project wrapper from the navigation bar carries no facade of its own, so the facade is
   * looked up from that element's project. Any other context falls back to the DB_PSI_FACADE data
   * key, which may yield null.
   */
  @Nullable
  static DbPsiFacade getDbFacade(@NotNull AnActionEvent e) {
    PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
    return element instanceof DatabaseNavBarExtension.ProjectWrapper ? DbPsiFacade.getInstance(element.getProject()) : e.getData(DatabaseDataKeys.DB_PSI_FACADE);
  }

  /**
   * The template is asked for a brand-new data source with null arguments. The URL is applied only
   * when it is non-null and the result is a LocalDataSource; otherwise it is ignored. The casts
   * assume the facade and manager are DbPsiFacadeImpl and DbPsiManagerSpi, and any other
   * implementation fails with ClassCastException.
   */
  private static void instantiateTemplate(@NotNull DbPsiFacade facade, @NotNull DbPsiManager manager, @NotNull DataSourceTemplate t, @Nullable String url) {
    DatabaseSystem newDS = t.createDataSource(facade.getProject(), null, null);
    LocalDataSource ds = ObjectUtils.tryCast(newDS, LocalDataSource.class);
    if (ds != null && url != null) ds.setUrlSmart(url);

    DbDataSource dataSource = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(newDS, (DbPsiManagerSpi)manager);
    DataSourceManagerDialog.showDialog(facade, dataSource);
  }

  /**
   * Children are rebuilt each time they are requested. A null event or a missing facade yields an
   * empty group. Flatten is off, so templates with sub-configurations become nested popups, and no
   * URL is passed on.
   */
  public static class AddDataSourcesGroup extends ActionGroup implements DumbAware {
    @Override
    public @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
      DbPsiFacade facade = e == null ? null : getDbFacade(e);
      if (facade == null) {
        return EMPTY_ARRAY;
      }
      List<AnAction> actions = ContainerUtil.newArrayList();
      addNewDataSourceActions(e.getProject(), actions, false, facade, null, (manager, template) -> instantiateTemplate(facade, manager, template, null));
      return actions.toArray(new AnAction[0]);
    }
  }

  public static class AddActionGroupPopup extends DefaultActionGroup implements DumbAware {
    @Override
    public void update(AnActionEvent e) {
      // Overrides update without calling super and only swaps the icon, using the toolbar variant
      // when the action sits in a toolbar.
      e.getPresentation().setIcon(e.isFromActionToolbar() ? IconUtil.getAddIcon() : AllIcons.General.Add);
    }
  }

  /**
   * One factory instance serves all four add-from actions below; it forwards the URL unchanged to
   * instantiateTemplate.
   */
  private static final DataSourceFactory MY_DATA_SOURCE_FACTORY = new DataSourceFactory() {
    @Override
    public void create(@NotNull DbPsiFacade facade, @NotNull DbPsiManager manager, @NotNull DataSourceTemplate t, @Nullable String url) {
      instantiateTemplate(facade, manager, t, url);
    }
  };

  /**
   * Callback that turns a chosen template and an optional URL into a new data source for the given
   * facade and manager.
   */
  public interface DataSourceFactory {
    void create(@NotNull DbPsiFacade facade, @NotNull DbPsiManager manager, @NotNull DataSourceTemplate t, @Nullable String url);
  }

  /**
   * This class and the three that follow only bind their base class to the shared factory.
   */
  static class AddDataSourceFromPathAction extends AddDataSourceFromPath.FromDialog {
    public AddDataSourceFromPathAction() {
      super(MY_DATA_SOURCE_FACTORY);
    }
  }

  static class AddDataSourceFromUrlAction extends AddDataSourceFromUrl {
    public AddDataSourceFromUrlAction() {
      super(MY_DATA_SOURCE_FACTORY);
    }
  }

  static class AddDataSourceHereAction extends AddDataSourceFromPath.Here {
    public AddDataSourceHereAction() {
      super(MY_DATA_SOURCE_FACTORY);
    }
  }

  static class AddDataSourceFromThatAction extends AddDataSourceFromPath.FromThat {
    public AddDataSourceFromThatAction() {
      super(MY_DATA_SOURCE_FACTORY);
    }
  }

  /**
   * Runs one pass per manager of the facade. With flatten, a separator goes before each manager's
   * block, including the first, and that block's groups are marked non-popup so their entries show
   * inline. Without flatten they become popups. Recording the size before the pass lets subList
   * touch only the actions this manager added.
   */
  public static void addNewDataSourceActions(@Nullable Project project,
                                             @NotNull final List<AnAction> actions,
                                             final boolean flatten, @NotNull DbPsiFacade facade,
                                             @Nullable final Function.Mono<DataSourceTemplate> wrapper,
                                             final PairConsumer<DbPsiManager, DataSourceTemplate> consumer) {
    for (DbPsiManager manager : facade.getDbManagers()) {
      if (flatten) actions.add(Separator.getInstance());
      int size = actions.size();
      addNewDataSourceActions(project, actions, manager, manager.getDataSourceTemplates(), wrapper, consumer);
      for (AnAction action : actions.subList(size, actions.size())) {
        if (action instanceof ActionGroup) ((ActionGroup)action).setPopup(!flatten);
      }
    }
  }

  /**
   * Splits the templates into predefined drivers and everything else, puts the others first, and
   * sorts each part on its own. A template with sub-configurations becomes a group that recurses
   * into them; every other template becomes a leaf action that records its name in the recent list
   * and then calls the consumer.
   */
  public static void addNewDataSourceActions(@Nullable final Project project,
                                             @NotNull final List<AnAction> actions,
                                             @NotNull final DbPsiManager manager,
                                             @NotNull final List<? extends DataSourceTemplate> templates,
                                             @Nullable final Function.Mono<DataSourceTemplate> wrapper,
                                             @NotNull final PairConsumer<DbPsiManager, DataSourceTemplate> consumer) {
    Condition<DataSourceTemplate> predefCondition = (t) -> t instanceof DatabaseDriver && ((DatabaseDriver)t).isPredefined();
    // The stored list has the newest name first, because addToLRU inserts at index 0. Reversing it
    // gives the newest name the highest index.
    final List<String> lru = ContainerUtil.reverse(getLRUNames(project));
    // Returning i2 - i1 puts higher indexes, the more recent names, first, and names not in the
    // list (-1) after any listed name. Example: stored [B, A] becomes [A, B], and C is absent.
    // compare(A, B) = 1 - 0 = 1, so B comes before A. compare(C, A) = 0 - (-1) = 1, so A comes
    // before C. Two unlisted templates fall back to a natural compare of full names, which puts
    // "Driver2" before "Driver10".
    final Comparator<DataSourceTemplate> comparator = (o1, o2) -> {
      int i1 = lru.indexOf(o1.getName());
      int i2 = lru.indexOf(o2.getName());
      if (i1 == -1 && i2 == -1) return StringUtil.naturalCompare(o1.getFullName(), o2.getFullName());
      return i2 - i1;
    };
    JBIterable<? extends DataSourceTemplate> predef = JBIterable.from(templates).filter(predefCondition);
    JBIterable<? extends DataSourceTemplate> nonPredef = JBIterable.from(templates).filter(Conditions.not(predefCondition));
    if (wrapper != null) {
      // The wrapper runs after filtering, so whether a template counts as predefined is judged on
      // the unwrapped template.
      predef = predef.transform(wrapper);
      nonPredef = nonPredef.transform(wrapper);
    }
    List<DataSourceTemplate> sortedTemplates = ContainerUtil.newArrayList();
    sortedTemplates.addAll(nonPredef.toList());
    final int sepIdx = sortedTemplates.size();
    sortedTemplates.addAll(predef.toList());
    // Sorting through the two subList views sorts the backing list in place. It never moves an
    // entry across the boundary at sepIdx.
    Collections.sort(sortedTemplates.subList(0, sepIdx), comparator);
    Collections.sort(sortedTemplates.subList(sepIdx, sortedTemplates.size()), comparator);
    // a separator goes before the first predefined driver only when both groups are non-empty
    final DataSourceTemplate sepItem = sepIdx == sortedTemplates.size() || sepIdx == 0 ? null : sortedTemplates.get(sepIdx);
    for (final DataSourceTemplate template : sortedTemplates) {
      // The check is by identity, so only the first predefined entry gets the separator even if
      // equal templates follow it.
      if (template == sepItem) actions.add(Separator.getInstance());
      final List<DataSourceTemplate> subs = template.getSubConfigurations();
      if (!subs.isEmpty()) {
        // The group is titled with the full name and builds its children only when opened. The
        // recursion gives the sub-configurations their own recent-first order and their own
        // predefined separator.
        actions.add(new ActionGroup(template.getFullName(), null, template.getIcon(0)) {
          @Override
          public @NotNull AnAction @NotNull [] getChildren(@Nullable AnActionEvent e) {
            List<AnAction> actions = ContainerUtil.newArrayList();
            addNewDataSourceActions(project, actions, manager, subs, wrapper, consumer);
            return actions.toArray(new AnAction[0]);
          }
        });
      }
      else {
        final String name = template.getName();
        // The leaf is labelled with getName, while groups use getFullName. The recent list and the
        // comparator also key on getName.
        actions.add(new DumbAwareAction(name, null, template.getIcon(0)) {
          @Override
          public void actionPerformed(AnActionEvent e) {
            // The name is recorded before the consumer runs, so the next time the menu is built
            // this template ranks first.
            addToLRU(e.getProject(), name);
            consumer.consume(manager, template);
          }
        });
      }
    }
  }

  /**
   * Puts the new name first, then appends the previously stored names, skipping duplicates such as
   * the older copy of this name, until there are five. Example: stored [A, B, C, D, E] and name C
   * give [C, A, B, D, E]. Without a project nothing is stored.
   */
  private static void addToLRU(@Nullable Project project, @NotNull String name) {
    if (project == null) return;
    String[] values = PropertiesComponent.getInstance(project).getValues(DataSourceTemplate.class.getName());
    int capacity = 5;
    List<String> lastUsed = new ArrayList<>(capacity);
    lastUsed.add(name);
    if (values != null) {
      for (String value : values) {
        if (!lastUsed.contains(value)) lastUsed.add(value);
        if (lastUsed.size() == capacity) break;
      }
    }
    PropertiesComponent.getInstance(project).setValues(DataSourceTemplate.class.getName(), ArrayUtil.toStringArray(lastUsed));
  }

  /**
   * Returns names newest first, as addToLRU stores them. The list is empty when there is no
   * project or nothing has been stored.
   */
  @NotNull
  public static List<String> getLRUNames(@Nullable Project project) {
    if (project == null) {
      return ContainerUtil.emptyList();
    }
    String[] values = PropertiesComponent.getInstance(project).getValues(DataSourceTemplate.class.getName());
    return values == null ? ContainerUtil.emptyList() : ContainerUtil.list(values);
  }

  static class CopyAction extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      JBIterable<PsiElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY));
      // Enabled only when exactly one element is selected and it is a data source. When disabled
      // it stays visible outside popups but is hidden inside them.
      boolean enabled = elements.size() == 1 && elements.first() instanceof DbDataSource;
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(enabled || !ActionPlaces.isPopupPlace(e.getPlace()));
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // The checks are repeated here because the state seen by update may be out of date. A
      // missing facade, a selection that is not one data source, a missing template or a missing
      // database view each end the action quietly.
      final DbPsiFacade facade = DatabaseDataKeys.DB_PSI_FACADE.getData(e.getDataContext());
      if (facade == null) return;

      JBIterable<PsiElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY));
      PsiElement first = elements.first();
      if (elements.size() != 1 || !(first instanceof DbDataSource)) return;
      final DbDataSource element = (DbDataSource)first;
      final DataSourceTemplate template = element.getDbManager().getDataSourceTemplate(element);
      if (template == null) return;
      final DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
      if (view == null) return;
      // The copy is built from the source's template and its current delegate, under a new name
      // derived from the original by createNewDataSourceName. It then goes through the same
      // wrap-and-dialog steps as instantiateTemplate.
      DatabaseSystem ds = template.createDataSource(element.getProject(), element.getDelegate(), DbUtil.createNewDataSourceName(facade.getProject(), element.getName()));

      DbDataSource dataSource = ((DbPsiFacadeImpl)facade).createDataSourceWrapperElement(ds, (DbPsiManagerSpi)element.getDbManager());
      DataSourceManagerDialog.showDialog(facade, dataSource);
    }
  }

  static class DisconnectAction extends DataSourceActionBase {

    @Override
    protected boolean isEnabledFor(@NotNull Project project, @NotNull DbDataSource dataSource) {
      // Only local data sources with at least one active driver configuration can be disconnected.
      JdbcDriverManager manager = JdbcDriverManager.getDriverManager(project);
      LocalDataSource local = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
      return local != null && !manager.getActiveConfigurations(local).isEmpty();
    }

    @Override
    protected void performActionImpl(@NotNull Project project, @NotNull List<DbDataSource> dataSources) {
      final JdbcDriverManager manager = JdbcDriverManager.getDriverManager(project);
      // Each eligible data source has its driver released; null is passed as the second argument.
      performActionImpl(dataSources, dataSource -> manager.releaseDriver(DbImplUtil.getLocalDataSource(dataSource), null));
    }
  }

  static class ForgetSchemasAction extends DataSourceActionBase {

    @Override
    protected boolean isEnabledFor(@NotNull Project project, @NotNull DbDataSource dataSource) {
      return dataSource.getDelegate() instanceof LocalDataSource;
    }

    @Override
    protected void performActionImpl(@NotNull final Project project, @NotNull List<DbDataSource> dataSources) {
      // The project storage is looked up once and shared by every task created below.
      final DataSourceStorage storage = DataSourceStorage.getProjectStorage(project);
      performActionImpl(dataSources, dataSource -> {
        // The cast depends on actionPerformed passing only data sources for which isEnabledFor
        // held, that is, those with a LocalDataSource delegate.
        final LocalDataSource delegate = (LocalDataSource)dataSource.getDelegate();
        new Task.Backgroundable(project, "Clearing Cached Schemas") {
          @Override
          public void run(@NotNull ProgressIndicator indicator) {
            // Each data source gets its own background task. The model is cleared and storage
            // updated only after synchronization has stopped, on the pool executor.
            // whenCompleteAsync ignores both the result and the error, so the clearing also
            // happens when stopping fails.
            DataSourceSyncManager.getInstance().stopSynchronization(delegate).whenCompleteAsync((r, th) -> {
              delegate.clearModel();
              storage.updateDataSource(delegate);
            }, AsyncUtil.POOL_EXECUTOR);
          }
        }.queue();
      });
    }
  }

  static class ToolsGroup extends DumbAwareAction {
    @Override
    public void update(AnActionEvent e) {
      DatabaseView view = e.getData(DatabaseView.DATABASE_VIEW_KEY);
      boolean enabled = view != null;
      // Enabled whenever a database view is in context, but shown only in that popup place, the
      // main menu or action search.
      boolean visible = enabled && ("J2EEAttributesViewPopup".equals(e.getPlace()) || ActionPlaces.isMainMenuOrActionSearch(e.getPlace()));
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(visible);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      // The cast assumes the registered "DatabaseView.Tools" action is a group. No popup appears
      // when the group has nothing to show for this event.
      ActionGroup group = (ActionGroup)ActionManager.getInstance().getAction("DatabaseView.Tools");
      if (ActionGroupUtil.isGroupEmpty(group, e, false)) return;
      ListPopup popup = JBPopupFactory.getInstance().createActionGroupPopup(
        "Database Tools", group, e.getDataContext(), JBPopupFactory.ActionSelectionAid.SPEEDSEARCH, false);
      popup.showInBestPositionFor(e.getDataContext());
    }
  }

  /**
   * Subclasses supply the eligibility test and the bulk operation. This base class collects the
   * selected DbElements, maps each to its data source, and removes duplicates by unique id.
   */
  abstract static class DataSourceActionBase extends DumbAwareAction {
    protected abstract boolean isEnabledFor(@NotNull Project project, @NotNull DbDataSource dataSource);
    protected abstract void performActionImpl(@NotNull Project project, @NotNull List<DbDataSource> dataSources);

    @Override
    public void update(AnActionEvent e) {
      Project project = getEventProject(e);
      JBIterable<DbElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filter(DbElement.class);
      boolean enabled = false;
      boolean strict = false;
      if (project != null && !elements.isEmpty()) {
        Set<String> visited = ContainerUtil.newHashSet();
        for (DbElement element : elements) {
          DbDataSource dataSource = element.getDataSource();
          // Several selected children of one data source, such as two of its tables, lead to the
          // same data source, and it is evaluated only once.
          if (!visited.add(dataSource.getUniqueId())) continue;
          // Strict means some selected element is a data source itself rather than something
          // inside one. In popups the action is shown only then, while elsewhere it stays visible
          // and may just be disabled.
          strict |= element == dataSource;
          // Once one data source qualifies the action is enabled, and isEnabledFor is not called
          // for the rest.
          if (!enabled && isEnabledFor(project, dataSource)) enabled = true;
        }
      }
      boolean inPopup = ActionPlaces.isPopupPlace(e.getPlace());
      e.getPresentation().setEnabled(enabled);
      e.getPresentation().setVisible(!inPopup || strict);
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Project project = getEventProject(e);
      JBIterable<DbElement> elements = JBIterable.of(e.getData(LangDataKeys.PSI_ELEMENT_ARRAY)).filter(DbElement.class);
      if (project == null || elements.isEmpty()) return;
      List<DbDataSource> dataSources = ContainerUtil.newArrayList();
      Set<String> visited = ContainerUtil.newHashSet();
      for (DbElement element : elements) {
        DbDataSource dataSource = element.getDataSource();
        // Only distinct, qualifying data sources are kept, in selection order. The list may end up
        // empty, and it is still passed on.
        if (!visited.add(dataSource.getUniqueId()) || !isEnabledFor(project, dataSource)) continue;
        dataSources.add(dataSource);
      }
      performActionImpl(project, dataSources);
    }

    /**
     * Applies the consumer to each data source in list order, doing nothing for an empty list. It
     * shares its name with the abstract method but is static and takes the per-item operation.
     */
    protected static void performActionImpl(@NotNull List<DbDataSource> dataSources, @NotNull Consumer<DbDataSource> consumer) {
      for (DbDataSource dataSource : dataSources) {
        consumer.consume(dataSource);
      }
    }
  }
}
