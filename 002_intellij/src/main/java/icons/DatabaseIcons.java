/*
 * Holds the icons of the database and SQL support as public static final fields that other code
 * reads directly. Each field is filled through the private load helper when the class is first
 * initialized, so every getIcon call runs at that moment, in declaration order. After that, each
 * field holds one Icon object shared by all readers. The class keeps no other state and has no
 * methods to call in any order; touching any field initializes all of them.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

/**
 * Icons of the database and SQL support, loaded from /icons/database/ (a missing image loads as a
 * blank icon).
 */
public class DatabaseIcons {

  /**
   * Resolves the path through IconLoader with this class as the anchor for resource lookup, so the
   * images must sit in the resources reachable from this class.
   */
  private static Icon load(final String path) {
    return IconLoader.getIcon(path, DatabaseIcons.class);
  }

  /**
   * Field names and file names are spelled differently, as AddRow is add_row.png, so search by
   * path rather than by name when renaming or replacing an image.
   */
  public static final Icon Add = load("/icons/database/add.png");
  public static final Icon AddRow = load("/icons/database/add_row.png");
  public static final Icon Add_hover = load("/icons/database/add_hover.png");
  public static final Icon BlueKey = load("/icons/database/blue_key.png");
  public static final Icon Col = load("/icons/database/col.png");
  public static final Icon ColGoldKey = load("/icons/database/col_gold_key.png");
  public static final Icon Commit = load("/icons/database/commit.png");
  public static final Icon Connector = load("/icons/database/connector.png");
  public static final Icon ConsoleRun = load("/icons/database/console_run.png");
  public static final Icon ConsoleRunHover = load("/icons/database/console_run_hover.png");
  public static final Icon Database = load("/icons/database/database.png");
  public static final Icon Dbms = load("/icons/database/dbms.png");
  public static final Icon DdlDbms = load("/icons/database/ddl_dbms.png");
  public static final Icon ExportDDL = load("/icons/database/export_ddl.png");
  public static final Icon ExportSQL = load("/icons/database/export_sql.png");
  public static final Icon Function = load("/icons/database/function.png");
  public static final Icon GoldKey = load("/icons/database/gold_key.png");
  public static final Icon GoldKeyAlt = load("/icons/database/gold_key_alt.png");
  public static final Icon Index = load("/icons/database/index.png");
  public static final Icon MaterializedView = load("/icons/database/materialized_view.png");
  public static final Icon ObjectGroup = load("/icons/database/object_group.png");
  public static final Icon Package = load("/icons/database/package.png");
  public static final Icon Play_back = load("/icons/database/play_back.png");
  public static final Icon Play_first = load("/icons/database/play_first.png");
  public static final Icon Play_forward = load("/icons/database/play_forward.png");
  public static final Icon Play_last = load("/icons/database/play_last.png");
  public static final Icon Rollback = load("/icons/database/rollback.png");
  public static final Icon Schema = load("/icons/database/schema.png");
  public static final Icon SchemaRefresh = load("/icons/database/schema_refresh.png");
  public static final Icon SchemaRefreshHover = load("/icons/database/schema_refresh_hover.png");
  public static final Icon Sequence = load("/icons/database/sequence.png");
  public static final Icon Sql = load("/icons/database/sql.png");
  public static final Icon SqlDdlStatement = load("/icons/database/sql_ddl_statement.png");
  public static final Icon SqlDmlStatement = load("/icons/database/sql_dml_statement.png");
  public static final Icon SqlGroupByType = load("/icons/database/sql_group_by_type.png");
  public static final Icon SqlOtherStatement = load("/icons/database/sql_other_statement.png");
  public static final Icon SqlSelectStatement = load("/icons/database/sql_select_statement.png");
  public static final Icon Table = load("/icons/database/table.png");
  public static final Icon ToolWindowConsole = load("/icons/database/tool_window_console.png");
  public static final Icon UserDriver = load("/icons/database/user_driver.png");
  /**
   * A new icon needs only another field with its path here; no registration elsewhere in this
   * class is needed.
   */
  public static final Icon View = load("/icons/database/view.png");
}
