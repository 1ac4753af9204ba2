package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbTable;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.Function;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomUtil;
import com.intellij.util.xml.GenericDomValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Resolving of orm.xml names to the database objects of the data sources the persistence units are bound to.
 */
public class ORMResolveConvertersImpl {
  /**
   * Holds static helpers only.
   */
  private ORMResolveConvertersImpl() {
  }

  /** The data sources bound to the persistence units of the facets the element's module sees. */
  @NotNull
  public static Collection<DbDataSource> getDataSources(@NotNull DomElement element) {
    return getDataSources(element.getModule());
  }

  /** The data sources bound to the persistence units of the facets the module sees. */
  @NotNull
  public static Collection<DbDataSource> getDataSources(@Nullable Module module) {
    // A data source bound to several units or facets appears once, in the order first found.
    Set<DbDataSource> result = new LinkedHashSet<>();
    if (module == null) return result;
    DbPsiFacade facade = DbPsiFacade.getInstance(module.getProject());
    for (PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacetsWithDependencies(module)) {
      for (PersistencePackage unit : facet.getPersistenceUnits()) {
        String id = facet.getDataSourceId(unit);
        // Units with no bound id are skipped, and so are ids that no longer find a data source.
        DbDataSource dataSource = id == null ? null : facade.findDataSource(id);
        if (dataSource != null) result.add(dataSource);
      }
    }
    return result;
  }

  /** The tables of the data sources with the name (ignoring case), looked for in every database and schema. */
  @NotNull
  public static List<DbTable> findTables(@NotNull Collection<DbDataSource> dataSources, @NotNull String tableName) {
    List<DbTable> result = new ArrayList<>();
    for (DbDataSource dataSource : dataSources) {
      collectTables(dataSource, tableName, result);
    }
    return result;
  }

  private static void collectTables(DbElement parent, String tableName, List<DbTable> result) {
    // Nested databases and schemas are searched first, at any depth, before the tables directly
    // under this element. Matches therefore come out deepest level first.
    for (ObjectKind kind : new ObjectKind[]{ObjectKind.DATABASE, ObjectKind.SCHEMA}) {
      for (DasObject child : parent.getDbChildren(DasObject.class, kind)) {
        if (child instanceof DbElement) collectTables((DbElement)child, tableName, result);
      }
    }
    for (DasObject child : parent.getDbChildren(DasObject.class, ObjectKind.TABLE)) {
      // A name found in several schemas or data sources yields every such table; no attempt is
      // made to pick one.
      if (child instanceof DbTable && StringUtil.equalsIgnoreCase(tableName, child.getName())) result.add((DbTable)child);
    }
  }

  public static class ColumnResolverImpl {
    /**
     * The columns an orm.xml column name may refer to, mapped by the function: those of the table the column element
     * names ({@code table="..."}), else of its entity's table.
     */
    @NotNull
    public static <T> Collection<T> getColumnVariants(@NotNull GenericDomValue<String> column, @NotNull Function<DbColumn, T> mapper) {
      String tableName = getTableName(column);
      // No table name gives an empty, still mutable list.
      if (StringUtil.isEmpty(tableName)) return new ArrayList<>();
      List<T> result = new ArrayList<>();
      for (DbTable table : findTables(getDataSources(column), tableName)) {
        for (DasObject child : table.getDbChildren(DasObject.class, ObjectKind.COLUMN)) {
          if (child instanceof DbColumn) {
            T value = mapper.fun((DbColumn)child);
            // The mapper can return null to leave a column out.
            if (value != null) result.add(value);
          }
        }
      }
      return result;
    }

    @Nullable
    private static String getTableName(@NotNull GenericDomValue<String> column) {
      DomElement columnElement = column.getParent();
      XmlTag tag = columnElement == null ? null : columnElement.getXmlTag();
      // A table attribute on the column's own element wins over the entity's table.
      String table = tag == null ? null : tag.getAttributeValue("table");
      if (StringUtil.isNotEmpty(table)) return table;
      // The search starts above the column value, so it finds the enclosing entity.
      PersistentEntity entity = DomUtil.getParentOfType(column, PersistentEntity.class, true);
      TableInfoProvider tableInfo = entity == null ? null : entity.getObjectModelHelper().getTable();
      String name = tableInfo == null ? null : tableInfo.getTableName().getValue();
      if (StringUtil.isNotEmpty(name)) return name;
      // without a table name the entity's table is named after the entity (its class's short name)
      if (entity == null) return null;
      String entityName = entity.getName().getValue();
      // An explicit entity name comes before the class's short name.
      if (StringUtil.isNotEmpty(entityName)) return entityName;
      com.intellij.psi.PsiClass psiClass = entity.getClazz().getValue();
      return psiClass == null ? null : psiClass.getName();
    }
  }
}
