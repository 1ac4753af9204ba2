/*
 * Builds the default set of exporters that turn model objects into schema editor objects. For each
 * kind, create makes the new object, lightExport fills its own fields and parent, and
 * exportChildren rebuilds its member lists. They reach other objects only through
 * SchemaExportHelper: parents, owning tables and referenced columns are exported with the flag
 * false, and a table's own columns, indices, keys and foreign keys with true. canExport picks the
 * exporter. CopyExporter takes only DeObject sources, every other exporter rejects them, and
 * TableExporter and ViewExporter split DasTable by kind.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTableKey;
import com.intellij.database.model.DasTrigger;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicKey;
import com.intellij.database.psi.DbElement;
import com.intellij.database.schemaEditor.model.DeArgument;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeIndex;
import com.intellij.database.schemaEditor.model.DeNamespace;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeRoutine;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.schemaEditor.model.DeTableKey;
import com.intellij.database.schemaEditor.model.DeTrigger;
import com.intellij.database.schemaEditor.model.DeView;
import com.intellij.database.util.DasUtil;
import com.intellij.util.containers.ContainerUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;
import java.util.List;

/**
 * The exporters that turn the objects of a database model (or of another, chained schema editor
 * model) into schema editor objects: namespaces, tables with their columns, indices, keys and
 * foreign keys, views, triggers, routines and their arguments.
 */
public final class DasSchemaExporters {
  private DasSchemaExporters() {
  }

  @NotNull
  public static SchemaExporters createDefaultExporters() {
    // SchemaExporters keeps these in a set sorted by compareTo, so the order of these calls does
    // not fix their order there.
    SchemaExporters exporters = new SchemaExporters();
    exporters.add(new CopyExporter());
    exporters.add(new NamespaceExporter());
    exporters.add(new TableExporter());
    exporters.add(new ViewExporter());
    exporters.add(new ColumnExporter());
    exporters.add(new IndexExporter());
    exporters.add(new TableKeyExporter());
    exporters.add(new ForeignKeyExporter());
    exporters.add(new TriggerExporter());
    exporters.add(new RoutineExporter());
    exporters.add(new ArgumentExporter());
    return exporters;
  }

  /**
   * Exporters for one source class are told apart by name, so that none replaces another in the
   * sorted set of {@link SchemaExporters}.
   */
  abstract static class BaseExporter<De extends DeObject, Das extends DasObject> implements SchemaExporters.Exporter<De, Das> {
    private final Class<De> myExported;
    private final Class<Das> myExportable;

    BaseExporter(@NotNull Class<De> exported, @NotNull Class<Das> exportable) {
      myExported = exported;
      myExportable = exportable;
    }

    @Override
    public @NotNull Class<De> getExportedClass() {
      return myExported;
    }

    @Override
    public @NotNull Class<Das> getExportableClass() {
      return myExportable;
    }

    @Override
    public boolean canExport(@NotNull Das object) {
      // Sources that already belong to a schema editor model are left to CopyExporter. The
      // overrides here keep this test by calling super first.
      return !(object instanceof DeObject);
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull De exported, @NotNull Das object) {
      // Name and comment are copied as they are, and editedObject ties the new object back to its
      // source.
      exported.name = object.getName();
      exported.comment = object.getComment();
      exported.editedObject = object;
    }

    @Override
    public void exportChildren(@NotNull SchemaExportHelper helper, @NotNull De exported, @NotNull Das object) {
    }

    @Override
    public int compareTo(@NotNull SchemaExporters.Exporter<? extends DeObject, ? extends DasObject> o) {
      // Ordering by class name keeps TableExporter and ViewExporter apart even though both read
      // DasTable. Two instances of one class would compare equal.
      return getClass().getName().compareTo(o.getClass().getName());
    }
  }

  /** Objects of another schema editor model are copied; the copy edits the original. */
  static class CopyExporter extends BaseExporter<DeObject, DasObject> {
    CopyExporter() {
      super(DeObject.class, DasObject.class);
    }

    @Override
    public boolean canExport(@NotNull DasObject object) {
      return object instanceof DeObject;
    }

    @Override
    public @NotNull DeObject create(@NotNull SchemaExportHelper helper, @NotNull DasObject object) {
      // The clone is made empty in the target model. Its fields come from lightExport and its
      // children from exportChildren.
      return ((DeObject)object).emptyClone(helper.getModel());
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull DeObject exported, @NotNull DasObject object) {
      // Fields are copied through the helper's copier, the same one that copyChildrenFrom uses
      // below.
      exported.copyFrom((DeObject)object, false, helper.getCopier());
      exported.editedObject = object;
      exported.lightExported = true;
    }

    @Override
    public void exportChildren(@NotNull SchemaExportHelper helper, @NotNull DeObject exported, @NotNull DasObject object) {
      // Children are copied with that copier rather than exported one by one through the helper.
      exported.copyChildrenFrom((DeObject)object, helper.getCopier());
    }
  }

  static class NamespaceExporter extends BaseExporter<DeNamespace, DasNamespace> {
    NamespaceExporter() {
      super(DeNamespace.class, DasNamespace.class);
    }

    @Override
    public @NotNull DeNamespace create(@NotNull SchemaExportHelper helper, @NotNull DasNamespace object) {
      return new DeNamespace(object.getName(), object.getKind(), helper.getModel());
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull DeNamespace exported, @NotNull DasNamespace object) {
      super.lightExport(helper, exported, object);
      // The parent is kept only if it exports as a DeNamespace. Any other parent, or one the
      // helper can't export, leaves it null.
      exported.parent = exportParent(helper, object, DeNamespace.class);
    }

    @Override
    public void exportChildren(@NotNull SchemaExportHelper helper, @NotNull DeNamespace exported, @NotNull DasNamespace object) {
      // The list is cleared first, so a second export of the same namespace does not duplicate its
      // children. Children the helper can't export are skipped.
      exported.children.clear();
      for (DasObject child : object.getDbChildren(DasObject.class, ObjectKind.NONE)) {
        if (!helper.canExport(child)) continue;
        exported.children.add(helper.export(child, false));
      }
    }
  }

  static class TableExporter extends BaseExporter<DeTable, DasTable> {
    TableExporter() {
      super(DeTable.class, DasTable.class);
    }

    @Override
    public boolean canExport(@NotNull DasTable object) {
      // Only plain tables are taken here. Views and materialized views of the same DasTable class
      // go to ViewExporter, and a table of any other kind matches neither exporter.
      return super.canExport(object) && object.getKind() == ObjectKind.TABLE;
    }

    @Override
    public @NotNull DeTable create(@NotNull SchemaExportHelper helper, @NotNull DasTable object) {
      return new DeTable(object.getName(), null, helper.getModel());
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull DeTable exported, @NotNull DasTable object) {
      super.lightExport(helper, exported, object);
      // Unlike a namespace, a table accepts a parent of any schema editor class.
      exported.parent = exportParent(helper, object, DeObject.class);
      exported.temporary = object.isTemporary();
    }

    @Override
    public void exportChildren(@NotNull SchemaExportHelper helper, @NotNull DeTable exported, @NotNull DasTable object) {
      // Each list is cleared and refilled, so the result mirrors the source at this export and no
      // entry is left over from an earlier one.
      exported.columns.clear();
      for (DasColumn column : DasUtil.getColumns(object)) {
        exported.columns.add(helper.export(column, true));
      }
      exported.indices.clear();
      for (DasIndex index : DasUtil.getIndices(object)) {
        // Only indices are checked with canExport here, which drops the index that backs the
        // primary key.
        if (helper.canExport(index)) exported.indices.add(helper.export(index, true));
      }
      exported.keys.clear();
      for (DasTableKey key : DasUtil.getTableKeys(object)) {
        exported.keys.add(helper.export(key, true));
      }
      // The primary key is exported separately and set on the key list.
      exported.keys.setPrimaryKey(helper.export(DasUtil.getPrimaryKey(object), true));
      exported.foreignKeys.clear();
      for (DasForeignKey key : DasUtil.getForeignKeys(object)) {
        exported.foreignKeys.add(helper.export(key, true));
      }
    }
  }

  static class ViewExporter extends BaseExporter<DeView, DasTable> {
    ViewExporter() {
      super(DeView.class, DasTable.class);
    }

    @Override
    public boolean canExport(@NotNull DasTable object) {
      // Views and materialized views both become a DeView.
      return super.canExport(object) && (object.getKind() == ObjectKind.VIEW || object.getKind() == ObjectKind.MAT_VIEW);
    }

    @Override
    public @NotNull DeView create(@NotNull SchemaExportHelper helper, @NotNull DasTable object) {
      // The base lightExport is kept, so a view gets only its name, comment and source link. Its
      // parent is passed to the constructor.
      return new DeView(object.getName(), helper.getModel(), exportParent(helper, object, DeObject.class));
    }
  }

  static class ColumnExporter extends BaseExporter<DeColumn, DasColumn> {
    ColumnExporter() {
      super(DeColumn.class, DasColumn.class);
    }

    @Override
    public boolean canExport(@NotNull DasColumn object) {
      // Columns are exported only for tables of kind TABLE, matching TableExporter. Columns of
      // views, or columns with no table, are rejected.
      return super.canExport(object) && object.getTable() != null && object.getTable().getKind() == ObjectKind.TABLE;
    }

    @Override
    public @NotNull DeColumn create(@NotNull SchemaExportHelper helper, @NotNull DasColumn object) {
      // The owning table is exported with false, as in the other member exporters, and the column
      // is created with it as its table.
      return new DeColumn(object.getName(), helper.export(object.getTable(), false), helper.getModel());
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull DeColumn exported, @NotNull DasColumn object) {
      super.lightExport(helper, exported, object);
      // dataType holds the type's specification text rather than the type object.
      exported.dataType = object.getDataType().getSpecification();
      exported.defaultValue = object.getDefault();
      // Flags are rebuilt from scratch, so a column that lost NOT NULL in the source loses the
      // flag here too.
      exported.flags.clear();
      if (object.isNotNull()) exported.flags.add(DeColumn.Flag.NOT_NULL);
      if (DasUtil.isAutoGenerated(object)) exported.flags.add(DeColumn.Flag.AUTO_INC);
    }
  }

  static class IndexExporter extends BaseExporter<DeIndex, DasIndex> {
    IndexExporter() {
      super(DeIndex.class, DasIndex.class);
    }

    @Override
    public boolean canExport(@NotNull DasIndex object) {
      // the index the primary key names as its underlying one is the key's own, as a model table's DDL leaves it
      Object pk = DasUtil.getPrimaryKey(object.getTable());
      // A DbElement wraps a model object. Unwrapping it lets the BasicKey test below see the key
      // itself.
      if (pk instanceof DbElement) pk = ((DbElement)pk).getDelegate();
      // For example, a primary key whose underlying index name is pk_users rejects the index named
      // pk_users, by exact, case-sensitive comparison. When there is no BasicKey primary key,
      // every index passes this test.
      return super.canExport(object) && !(pk instanceof BasicKey && object.getName().equals(((BasicKey)pk).getUnderlyingIndexName()));
    }

    @Override
    public @NotNull DeIndex create(@NotNull SchemaExportHelper helper, @NotNull DasIndex object) {
      return new DeIndex(object.getName(), helper.export(object.getTable(), false), helper.getModel());
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull DeIndex exported, @NotNull DasIndex object) {
      super.lightExport(helper, exported, object);
      exported.unique = object.isUnique();
      exported.items.clear();
      // Resolved entries that are not a DasColumn are skipped, so an index can end up with fewer
      // items than its source lists. Each item keeps that column's sort order.
      for (DasTypedObject column : object.getColumnsRef().resolveObjects()) {
        if (!(column instanceof DasColumn)) continue;
        exported.items.add(new DeIndex.Item(helper.export(column, false), object.getColumnSorting(column)));
      }
    }
  }

  static class TableKeyExporter extends BaseExporter<DeTableKey, DasTableKey> {
    TableKeyExporter() {
      super(DeTableKey.class, DasTableKey.class);
    }

    @Override
    public @NotNull DeTableKey create(@NotNull SchemaExportHelper helper, @NotNull DasTableKey object) {
      return new DeTableKey(object.getName(), helper.export(object.getTable(), false), helper.getModel());
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull DeTableKey exported, @NotNull DasTableKey object) {
      super.lightExport(helper, exported, object);
      // The same filtering as for index items applies: only DasColumn entries become key columns.
      exported.columns.clear();
      for (DasTypedObject column : object.getColumnsRef().resolveObjects()) {
        if (column instanceof DasColumn) exported.columns.add(helper.export(column, false));
      }
    }
  }

  static class ForeignKeyExporter extends BaseExporter<DeForeignKey, DasForeignKey> {
    ForeignKeyExporter() {
      super(DeForeignKey.class, DasForeignKey.class);
    }

    @Override
    public @NotNull DeForeignKey create(@NotNull SchemaExportHelper helper, @NotNull DasForeignKey object) {
      return new DeForeignKey(object.getName(), helper.export(object.getTable(), false), helper.getModel());
    }

    @Override
    public void lightExport(@NotNull SchemaExportHelper helper, @NotNull DeForeignKey exported, @NotNull DasForeignKey object) {
      super.lightExport(helper, exported, object);
      DasTable target = object.getRefTable();
      // There is no target when the source has no referenced table or the helper can't export it.
      // The foreign key itself is still exported.
      exported.target = target == null || !helper.canExport(target) ? null : helper.export(target, false);
      exported.updateRule = object.getUpdateRule();
      exported.deleteRule = object.getDeleteRule();
      exported.deferrability = object.getDeferrability();
      exported.refs.clear();
      // the columns and the referenced columns pair up by position
      List<? extends DasTypedObject> refColumns = ContainerUtil.newArrayList(object.getRefColumns().resolveObjects());
      Iterator<? extends DasTypedObject> targets = refColumns.iterator();
      for (DasTypedObject column : object.getColumnsRef().resolveObjects()) {
        // The target iterator advances once per source column even when a pair is skipped, which
        // keeps later pairs aligned. With columns (a, b, c) and referenced columns (x, y), where y
        // can't be exported, only a→x is kept: b is dropped and c has no partner.
        DasTypedObject targetColumn = targets.hasNext() ? targets.next() : null;
        if (!(column instanceof DasColumn) || !(targetColumn instanceof DasColumn) || !helper.canExport(targetColumn)) continue;
        exported.refs.add(new DeForeignKey.Ref(helper.export(column, false), helper.export(targetColumn, false)));
      }
    }
  }

  static class TriggerExporter extends BaseExporter<DeTrigger, DasTrigger> {
    TriggerExporter() {
      super(DeTrigger.class, DasTrigger.class);
    }

    @Override
    public @NotNull DeTrigger create(@NotNull SchemaExportHelper helper, @NotNull DasTrigger object) {
      // A trigger accepts a parent of any schema editor class, and the constructor receives it
      // directly.
      return new DeTrigger(object.getName(), helper.getModel(), exportParent(helper, object, DeObject.class));
    }
  }

  static class RoutineExporter extends BaseExporter<DeRoutine, DasRoutine> {
    RoutineExporter() {
      super(DeRoutine.class, DasRoutine.class);
    }

    @Override
    public @NotNull DeRoutine create(@NotNull SchemaExportHelper helper, @NotNull DasRoutine object) {
      // Like a trigger, a routine gets its parent at creation and only the base fields afterwards.
      return new DeRoutine(object.getName(), helper.getModel(), exportParent(helper, object, DeObject.class));
    }
  }

  static class ArgumentExporter extends BaseExporter<DeArgument, DasArgument> {
    ArgumentExporter() {
      super(DeArgument.class, DasArgument.class);
    }

    @Override
    public @NotNull DeArgument create(@NotNull SchemaExportHelper helper, @NotNull DasArgument object) {
      // An argument keeps its parent only when that parent exports as a DeRoutine. Otherwise it is
      // created with null.
      return new DeArgument(object.getName(), helper.getModel(), exportParent(helper, object, DeRoutine.class));
    }
  }

  /** The parent of an object as exported (without children), or null when it can't be exported. */
  @Nullable
  static <De extends DeObject> De exportParent(@NotNull SchemaExportHelper helper, @NotNull DasObject object, @NotNull Class<De> parentClass) {
    DasObject parent = object.getDbParent();
    // A null parent, or one the helper rejects, stops here before any export is attempted.
    if (parent == null || !helper.canExport(parent)) return null;
    DeObject exported = helper.export(parent, false);
    // A parent exported as a different class also yields null. For example, a namespace whose
    // parent exports as something other than a DeNamespace gets null.
    return parentClass.isInstance(exported) ? parentClass.cast(exported) : null;
  }
}
