/*
 * Defines Dump and Restore actions that open a CliDialog for one connectable data source and the
 * data tables selected in the database view. Both update and actionPerformed resolve the data
 * source from the event's PSI elements. They then look up the subclass's configuration pack for
 * that data source's family and narrow it to the selected elements. update shows the action only
 * when isEnabled finds a data source with a parsable host and port, and a pack that stays
 * non-empty after filtering. Subclasses supply the pack lookup and the wording through
 * getConfigurations, getMask and getCommonText.
 */
package com.intellij.database.actions;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.cli.CliConfigurationPack;
import com.intellij.database.cli.CliDialog;
import com.intellij.database.cli.dump.DumpConfigurationsHolder;
import com.intellij.database.cli.restore.RestoreConfigurationsHolder;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.StatelessJdbcUrlParser;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.model.RawConnectionConfig;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.view.DatabaseStructure;
import com.intellij.database.view.DatabaseView;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DatabaseCliAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    // isEnabled must run first, because the notNull calls below rely on the checks it made.
    boolean isEnabled = isEnabled(e);
    e.getPresentation().setEnabledAndVisible(isEnabled);
    if (!isEnabled) return;

    // notNull cannot fail here, since isEnabled already returned false when getDataSource gave
    // null.
    DbDataSource dataSource = ObjectUtils.notNull(getDataSource(e));
    DatabaseFamilyId systemFamilyId = DatabaseFamilyId.forDataSource(dataSource.getDelegate());
    List<DbElement> elements = getSelectedElements(e.getProject()).toList();
    // getConfigurations is non-null here for the same reason, as isEnabled rejects a null pack.
    CliConfigurationPack configurations = ObjectUtils.notNull(getConfigurations(systemFamilyId)).filtered(elements);

    // Menu text uses the ellipsis form, so no data source name is appended.
    e.getPresentation().setText(getText(configurations, dataSource, true));
  }

  @NotNull
  protected abstract String getMask();

  @NotNull
  protected abstract String getCommonText(boolean withEllipsis);

  @Nullable
  public abstract CliConfigurationPack getConfigurations(@NotNull DatabaseFamilyId family);

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    // notNull throws if the selection does not resolve to a single connectable data source; the
    // action is only shown when update found one.
    DbDataSource dataSource = ObjectUtils.notNull(getDataSource(e));
    DatabaseFamilyId systemFamilyId = DatabaseFamilyId.forDataSource(dataSource.getDelegate());

    Collection<DbElement> elements = getSelectedElements(e.getProject()).toList();
    CliConfigurationPack configurations = ObjectUtils.notNull(getConfigurations(systemFamilyId)).filtered(elements);

    Project project = ObjectUtils.notNull(e.getProject());
    // The dialog title omits the ellipsis and appends the data source name, for example "Dump
    // (mydb)".
    String title = getText(configurations, dataSource, false);

    CliDialog dialog = new CliDialog(dataSource, project, elements, configurations, title);
    dialog.show();
  }

  @NotNull
  private String getText(@NotNull CliConfigurationPack configurations, @NotNull DatabaseSystem system, boolean withEllipsis) {
    // With a single configuration named X, Dump gives "Dump with 'X'" in the menu and "Dump with X
    // (mydb)" as the title. With several configurations it gives "Dump..." and "Dump (mydb)".
    String mainText = configurations.isSingleConfiguration()
                      ? getOneConfigurationText(configurations, withEllipsis) : getCommonText(withEllipsis);
    String subtext = withEllipsis ? "" : String.format(" (%s)", system.getName());
    return mainText + subtext;
  }

  @NotNull
  private String getOneConfigurationText(@NotNull CliConfigurationPack configurations, boolean withQuotes) {
    String configurationName = configurations.first().getName();
    // Only the menu form quotes the name and escapes mnemonics, so characters in the name are not
    // read as mnemonic markers.
    return String.format(getMask(), withQuotes ? "'" + StringUtil.escapeMnemonics(configurationName) + "'" : configurationName);
  }

  @NotNull
  private static JBIterable<DbElement> getSelectedElements(@Nullable Project project) {
    // Without a project or an open database view, the selection is empty, and filtered then
    // receives an empty list.
    if (project == null) return JBIterable.empty();
    DatabaseView view = DatabaseView.getDatabaseView(project);
    if (view == null) return JBIterable.empty();
    DataContext dataContext = DataManager.getInstance().getDataContext(view);
    // The selection is read from the database view's own data context, not the event's. Group
    // nodes count only when their children are data tables, and unique drops repeated elements.
    return DatabaseView.getSelectedElements(dataContext, (DatabaseStructure.GroupElement e) -> DbImplUtil.isDataTable(e.childKind)).unique();
  }

  private boolean isEnabled(@NotNull AnActionEvent e) {
    DbDataSource dataSource = getDataSource(e);
    if (dataSource == null) return false;

    // The delegate is cast to LocalDataSource to reach its driver and connection config.
    LocalDataSource source = (LocalDataSource)dataSource.getDelegate();
    if (!isHostAndPortExists(source)) return false;

    CliConfigurationPack configurations = getConfigurations(DatabaseFamilyId.forDataSource(dataSource));
    // Disabled when the family has no pack, when no configuration is left after filtering by the
    // current selection, or when there is no project.
    return configurations != null &&
           !configurations.filtered(getSelectedElements(e.getProject()).toList()).isEmpty() &&
           e.getProject() != null;
  }

  private static boolean isHostAndPortExists(@NotNull LocalDataSource source) {
    DatabaseDriver driver = source.getDatabaseDriver();
    RawConnectionConfig config = source.getConnectionConfig();

    // A missing connection config or URL, or a missing driver, makes the check fail.
    String url = config == null ? null : config.getUrl();

    if (url == null || driver == null) return false;

    List<StatelessJdbcUrlParser> parsers = driver.getJDBCUrlParsers();
    // The driver's URL parsers are tried on the URL, with a fresh Ref whose content is discarded.
    // Both host and port must come back non-null.
    Pair<String, String> parsed = JdbcUrlParserUtil.extractHostPort(parsers, url, Ref.create());

    return parsed != null && parsed.first != null && parsed.second != null;
  }

  @Nullable
  private static DbDataSource getDataSource(@NotNull AnActionEvent e) {
    // DbElements contribute their own data source and group nodes their dataSource field; other
    // elements map to null and are dropped, leaving the distinct set.
    Set<DbDataSource> dataSources = JBIterable.of(LangDataKeys.PSI_ELEMENT_ARRAY.getData(e.getDataContext()))
      .map((PsiElement p) -> p instanceof DbElement
                ? ((DbElement)p).getDataSource()
                : p instanceof DatabaseStructure.GroupElement
                  ? ((DatabaseStructure.GroupElement)p).dataSource
                  : null).filter(Conditions.notNull()).toSet();
    DbDataSource first = ContainerUtil.getFirstItem(dataSources);
    // Selecting two tables from different data sources gives a set of size 2 and thus null, which
    // hides the action. A single data source that canConnectTo rejects also yields null.
    return dataSources.size() == 1 && first != null && DbImplUtil.canConnectTo(first) ? first : null;
  }

  /**
   * Takes its packs from RestoreConfigurationsHolder and words the menu as "Restore with 'X'" or
   * "Restore...".
   */
  public static class Restore extends DatabaseCliAction {
    @Override
    @Nullable
    public CliConfigurationPack getConfigurations(@NotNull DatabaseFamilyId family) {
      return RestoreConfigurationsHolder.of(family);
    }

    @Override
    @NotNull
    protected String getMask() {
      return "Restore with %s";
    }

    @Override
    @NotNull
    protected String getCommonText(boolean withEllipsis) {
      return "Restore" + (withEllipsis ? "..." : "");
    }
  }

  /**
   * Takes its packs from DumpConfigurationsHolder and words the menu as "Dump with 'X'" or
   * "Dump...".
   */
  public static class Dump extends DatabaseCliAction {
    @Override
    @Nullable
    public CliConfigurationPack getConfigurations(@NotNull DatabaseFamilyId family) {
      return DumpConfigurationsHolder.of(family);
    }

    @Override
    @NotNull
    protected String getMask() {
      return "Dump with %s";
    }

    @Override
    @NotNull
    protected String getCommonText(boolean withEllipsis) {
      return "Dump" + (withEllipsis ? "..." : "");
    }
  }
}
