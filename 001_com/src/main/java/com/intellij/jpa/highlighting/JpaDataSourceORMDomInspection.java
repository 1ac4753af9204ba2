/*
 * Walks every DOM element under an orm.xml root recursively and checks each name value by its
 * parent tag. Under a TABLE_TAGS parent, the name must match a table in the bound data sources.
 * Under a COLUMN_TAGS parent, the column resolver supplies candidate columns and the name must
 * match one of them, ignoring case. Data sources are fetched once per file before the walk, and
 * each unresolved name is reported to the holder with a message naming it.
 */
package com.intellij.jpa.highlighting;

import com.intellij.database.psi.DbColumn;
import com.intellij.database.psi.DbDataSource;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.ORMReferencesUtil;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;
import java.util.Set;

/**
 * Checks the table and column names of orm.xml against the data sources the persistence units are bound to: a
 * {@code <table name>} no data source has, a {@code <column name>} its table lacks. Nothing is checked without a bound
 * data source, and a column only when its table is found.
 */
public class JpaDataSourceORMDomInspection extends DomElementsInspection<EntityMappings> {
  /**
   * Parent tags whose name child names a table.
   */
  @NonNls private static final Set<String> TABLE_TAGS = Set.of("table", "secondary-table", "join-table", "collection-table");
  /**
   * Parent tags whose name child names a column.
   */
  @NonNls private static final Set<String> COLUMN_TAGS = Set.of("column", "join-column", "primary-key-join-column", "map-key-column", "order-column");

  public JpaDataSourceORMDomInspection() {
    super(EntityMappings.class);
  }

  @Override
  public void checkFileElement(DomFileElement<EntityMappings> fileElement, final DomElementAnnotationHolder holder) {
    final Collection<DbDataSource> dataSources = ORMResolveConvertersImpl.getDataSources(fileElement.getRootElement());
    // With no bound data source, the walk is skipped and nothing is reported.
    if (dataSources.isEmpty()) return;
    fileElement.getRootElement().acceptChildren(new DomElementVisitor() {
      @Override
      public void visitDomElement(DomElement element) {
        // Only name values that have a parent are checked, since the parent's tag decides which
        // check applies.
        if (element instanceof GenericDomValue && "name".equals(element.getXmlElementName()) && element.getParent() != null) {
          checkName((GenericDomValue<?>)element, element.getParent().getXmlElementName(), dataSources, holder);
        }
        // The walk always continues into children, so nested tags such as a join-column inside a
        // join-table are reached.
        element.acceptChildren(this);
      }
    });
  }

  private static void checkName(GenericDomValue<?> value, String ownerTag, Collection<DbDataSource> dataSources, DomElementAnnotationHolder holder) {
    String name = value.getStringValue();
    // A missing or empty name is never reported.
    if (StringUtil.isEmpty(name)) return;
    if (TABLE_TAGS.contains(ownerTag)) {
      if (ORMResolveConvertersImpl.findTables(dataSources, name).isEmpty()) {
        holder.createProblem(value, JpaHighlightingMessages.message("data.source.cannot.resolve.table.0", name));
      }
    }
    else if (COLUMN_TAGS.contains(ownerTag)) {
      // The value is treated as string-valued so that the column resolver accepts it.
      @SuppressWarnings("unchecked")
      Collection<DbColumn> columns = ORMResolveConvertersImpl.ColumnResolverImpl.getColumnVariants((GenericDomValue<String>)value, c -> c);
      // No candidate columns, for example when the owning table is not found, means nothing is
      // reported.
      if (!columns.isEmpty() && ORMReferencesUtil.findIgnoreCase(columns, name, ORMReferencesUtil.COLUMN_MAPPER) == null) {
        holder.createProblem(value, JpaHighlightingMessages.message("data.source.cannot.resolve.column.0", name));
      }
    }
  }

  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.data.source.orm.dom");
  }

  @NotNull
  @NonNls
  @Override
  public String getShortName() {
    return "JpaDataSourceORMDomInspection";
  }
}
