package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.ide.util.treeView.WeighedItem;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.database.SqlDataSource;
import icons.DatabaseIcons;

import java.util.Locale;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * How database objects look in the view, the completion and the documentation: icons by kind,
 * lower-case kind names as the dialect calls them, display names and sort weights.
 */
public final class DbPresentation {
  /**
   * Kind weights start at WEIGHT_BASE and step by WEIGHT_INC, leaving room to add a child's
   * position without reaching the next kind.
   */
  private static final int WEIGHT_BASE = 10000;
  private static final int WEIGHT_INC = 1000;

  private DbPresentation() {
  }

  /** The icon of objects of the given kind; null for kinds without one. */
  @Nullable
  public static Icon getIcon(@Nullable ObjectKind kind) {
    if (kind == null) return null;
    if (kind == ObjectKind.ROOT) return DatabaseIcons.Dbms;
    if (kind == ObjectKind.DATABASE) return DatabaseIcons.Database;
    if (kind == ObjectKind.SCHEMA) return DatabaseIcons.Schema;
    if (kind == ObjectKind.TABLE || kind == ObjectKind.VIRTUAL_TABLE || kind == ObjectKind.TABLE_TYPE ||
        kind == ObjectKind.MAT_LOG || kind == ObjectKind.CLUSTER) {
      return DatabaseIcons.Table;
    }
    if (kind == ObjectKind.VIEW) return DatabaseIcons.View;
    if (kind == ObjectKind.MAT_VIEW) return DatabaseIcons.MaterializedView;
    if (kind == ObjectKind.COLUMN || kind == ObjectKind.OBJECT_ATTRIBUTE || kind == ObjectKind.ARGUMENT ||
        kind == ObjectKind.VARIABLE) {
      return DatabaseIcons.Col;
    }
    if (kind == ObjectKind.KEY) return DatabaseIcons.GoldKey;
    if (kind == ObjectKind.FOREIGN_KEY) return DatabaseIcons.BlueKey;
    if (kind == ObjectKind.INDEX) return DatabaseIcons.Index;
    if (kind == ObjectKind.SEQUENCE) return DatabaseIcons.Sequence;
    if (kind == ObjectKind.ROUTINE || kind == ObjectKind.OPERATOR || kind == ObjectKind.TRIGGER) return DatabaseIcons.Function;
    if (kind == ObjectKind.PACKAGE || kind == ObjectKind.BODY) return DatabaseIcons.Package;
    if (kind == ObjectKind.ALIAS_TYPE || kind == ObjectKind.OBJECT_TYPE || kind == ObjectKind.COLLECTION_TYPE) {
      return DatabaseIcons.Table;
    }
    return null;
  }

  /**
   * The icon of one object: data sources by their source (a DDL data source has its own icon),
   * primary-key columns and keys by the key, everything else by its kind. Null for other objects.
   */
  @Nullable
  public static Icon getIcon(@Nullable Object o) {
    // A kind is checked first because it is not a DasObject and would otherwise get no icon.
    if (o instanceof ObjectKind) return getIcon((ObjectKind)o);
    // Checked before the generic DasObject case, since a data source is a DasObject too and would
    // get the plain ROOT icon.
    if (o instanceof DbDataSource) {
      return ((DbDataSource)o).getDelegate() instanceof SqlDataSource ? DatabaseIcons.DdlDbms : DatabaseIcons.Dbms;
    }
    // A primary-key column shows the key icon rather than the plain column icon.
    if (o instanceof DasColumn && DasUtil.isPrimary((DasColumn)o)) return DatabaseIcons.ColGoldKey;
    // Only keys other than the primary key get the alternate icon; a primary key falls through to
    // its kind's icon.
    if (o instanceof DasTableKey && !((DasTableKey)o).isPrimary()) return DatabaseIcons.GoldKeyAlt;
    return o instanceof DasObject ? getIcon(((DasObject)o).getKind()) : null;
  }

  /** The lower-case name of the kind as the dialect calls it, e.g. "foreign key"; the kind's own name without a dialect. */
  @NotNull
  public static String getPresentableName(@NotNull ObjectKind kind, @Nullable DatabaseDialect dialect) {
    String name = dialect == null ? null : dialect.getNameForKind(kind);
    // An empty dialect name falls back to the kind's enum name, e.g. FOREIGN_KEY gives
    // "foreign_key".
    return StringUtil.toLowerCase(StringUtil.isEmpty(name) ? kind.name() : name);
  }

  /**
   * The name shown for an object. An unnamed object shows "" or, when {@code placeholder} is set
   * (sorting, usages), "&lt;unnamed kind&gt;", e.g. "&lt;unnamed index&gt;".
   */
  @NotNull
  public static String getPresentableName(@NotNull DasObject o, boolean placeholder) {
    if (!isUnnamed(o)) return o.getName();
    // E.g. an unnamed INDEX gives "<unnamed index>" with a placeholder, "" without one.
    return placeholder ? "<unnamed " + o.getKind().name().toLowerCase(Locale.ENGLISH) + ">" : "";
  }

  /** True for objects the database did not name (or gave an empty name). */
  public static boolean isUnnamed(@NotNull DasObject o) {
    String name = o.getName();
    return StringUtil.isEmpty(name) || name == DasUtil.NO_NAME;
  }

  /**
   * Sort weight of a view node: weighed items (PSI wrappers, groups) give their own weight, model
   * objects the weight of their kind. Unless {@code sortPositioned} asks to sort positioned objects
   * (columns, arguments) by name, their position is added, so they keep the database's order.
   */
  public static int getWeight(@NotNull Object o, boolean sortPositioned) {
    // Objects that are neither weighed nor model objects go last; half of the maximum leaves room
    // for the added position without int overflow.
    int weight = o instanceof WeighedItem ? ((WeighedItem)o).getWeight() :
                 o instanceof DasObject ? getWeight(((DasObject)o).getKind()) :
                 Integer.MAX_VALUE / 2;
    if (!sortPositioned && o instanceof DasPositioned) {
      // A negative position adds nothing. E.g. a column at position 3 weighs 10000 + 30 + 3 =
      // 10033.
      weight += Math.max(0, ((DasPositioned)o).getPosition());
    }
    return weight;
  }

  /** Weight of the group of children of the given kind; {@code position} is the 1-based place of the kind among its siblings. */
  public static int getWeight(@NotNull ObjectKind kind, int position) {
    // The kind does not affect the weight; groups sort by their position alone.
    return position;
  }

  /**
   * Kinds not listed, such as tables, weigh WEIGHT_BASE and sort before materialized views at
   * 11000 and views at 12000.
   */
  private static int getWeight(@NotNull ObjectKind kind) {
    if (kind == ObjectKind.MAT_VIEW) return WEIGHT_BASE + WEIGHT_INC;
    if (kind == ObjectKind.VIEW) return WEIGHT_BASE + 2 * WEIGHT_INC;
    if (kind == ObjectKind.SEQUENCE) return WEIGHT_BASE + 3 * WEIGHT_INC;
    if (kind == ObjectKind.TRIGGER) return WEIGHT_BASE + 4 * WEIGHT_INC;
    if (kind == ObjectKind.ROUTINE) return WEIGHT_BASE + 6 * WEIGHT_INC;
    if (kind == ObjectKind.PACKAGE) return WEIGHT_BASE + 7 * WEIGHT_INC;
    if (kind == ObjectKind.COLUMN) return WEIGHT_BASE + 30;
    if (kind == ObjectKind.KEY) return WEIGHT_BASE + 50;
    if (kind == ObjectKind.FOREIGN_KEY) return WEIGHT_BASE + 60;
    if (kind == ObjectKind.INDEX) return WEIGHT_BASE + 70;
    return WEIGHT_BASE;
  }
}
