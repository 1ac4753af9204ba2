/*
 * beforeGenerate records the facet, unit and data source from the data context and asks the user
 * to confirm; generate then reads those fields, so it must follow a successful beforeGenerate,
 * with setPackageName called in between if the classes should not go to the default package.
 * generate writes one file per table and, when the settings ask for it, registers each class in
 * the unit inside a write command. The naming, camel casing and entity text helpers are static and
 * need no instance. clone gives a shallow copy that shares the facet, unit and data source
 * references.
 */
package com.intellij.jpa.generation;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DasUtil;
import com.intellij.javaee.model.xml.persistence.PersistenceUnit;
import com.intellij.jpa.generation.ui.DatabaseSchemaImportDialog;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.util.JdbcTypesUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Generates annotated entity classes from the tables of the data source a persistence unit is bound to: one class per
 * table (named by the generation settings' prefix and suffix), one field per column with the column's Java type,
 * {@code @Id} on primary key columns. The classes go to the first source root of the facet's module, and into the unit's
 * class list when the generation settings say so.
 */
public class DatabaseSchemaImporter implements JpaMappingGenerator, Cloneable {
  private PersistenceFacet myFacet;
  private DbDataSource myDataSource;
  private PersistencePackage myUnit;
  /**
   * Empty means the default package: no package statement, and the files go straight into the
   * source root.
   */
  private String myPackageName = "";

  @Override
  public boolean isAvailableOnDataContext(DataContext dataContext) {
    PersistenceFacet facet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    // Offered when the context holds a persistence facet and the project has at least one data
    // source.
    return facet != null && !DbPsiFacade.getInstance(facet.getModule().getProject()).getDataSources().isEmpty();
  }

  @Override
  public boolean beforeGenerate(DataContext dataContext) {
    myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(dataContext);
    if (myFacet == null) return false;
    PersistencePackage unit = PersistenceDataKeys.PERSISTENCE_UNIT_CONTEXT.getData(dataContext);
    // Without a unit in the context the facet's first unit is used; with no units at all myUnit
    // stays null and no data source id is looked up.
    if (unit == null && !myFacet.getPersistenceUnits().isEmpty()) unit = myFacet.getPersistenceUnits().get(0);
    myUnit = unit;
    String dataSourceId = unit == null ? null : myFacet.getDataSourceId(unit);
    DbPsiFacade facade = DbPsiFacade.getInstance(myFacet.getModule().getProject());
    myDataSource = dataSourceId != null ? facade.findDataSource(dataSourceId) : null;
    // without a bound data source the only one the project has is taken
    if (myDataSource == null && facade.getDataSources().size() == 1) myDataSource = facade.getDataSources().get(0);
    // the import dialog shows the relationships to add (through the relationship dialog) before anything is generated
    return myDataSource != null && new DatabaseSchemaImportDialog(myFacet.getModule().getProject(), myDataSource).showAndGet();
  }

  public void setPackageName(@NotNull String packageName) {
    myPackageName = packageName;
  }

  @Override
  public VirtualFile[] generate() {
    // Returns nothing when beforeGenerate was not run or found no data source.
    if (myFacet == null || myDataSource == null) return VirtualFile.EMPTY_ARRAY;
    Module module = myFacet.getModule();
    VirtualFile[] sourceRoots = ModuleRootManager.getInstance(module).getSourceRoots();
    if (sourceRoots.length == 0) return VirtualFile.EMPTY_ARRAY;
    // Package "com.acme.model" maps to the subdirectories com/acme/model under the first source
    // root.
    File directory = new File(sourceRoots[0].getPath(), myPackageName.replace('.', File.separatorChar));
    GenerationSettings settings = GenerationSettings.getInstance();
    List<VirtualFile> result = new ArrayList<>();
    for (DasTable table : DasUtil.getTables(myDataSource.getModel())) {
      String className = getEntityClassName(table.getName(), settings);
      // A table whose file can't be written is left out of the result, and the loop goes on.
      VirtualFile virtualFile = writeClass(directory, className, generateEntityText(table, className, myPackageName, settings,
                                                                                    DbImplUtil.getDatabaseDialect(myDataSource)));
      if (virtualFile != null) result.add(virtualFile);
    }
    // Only a PersistenceUnit from the XML model can take the classes, and the edits to it run as a
    // write command.
    if (settings.isAddToUnit() && myUnit instanceof PersistenceUnit) {
      WriteCommandAction.runWriteCommandAction(module.getProject(), () -> {
        for (VirtualFile file : result) {
          // With an empty package the qualified name is just the class name.
          String name = StringUtil.getQualifiedName(myPackageName, file.getNameWithoutExtension());
          PsiClass psiClass = JavaPsiFacade.getInstance(module.getProject()).findClass(name, GlobalSearchScope.moduleScope(module));
          if (psiClass != null) JpaUtil.ensureClassIncluded((PersistenceUnit)myUnit, null, psiClass);
        }
      });
    }
    return result.toArray(VirtualFile.EMPTY_ARRAY);
  }

  /** Writes the text of a class to CLASS_NAME.java in the directory; null when it can't be written. */
  @Nullable
  static VirtualFile writeClass(@NotNull File directory, @NotNull String className, @NotNull String text) {
    File file = new File(directory, className + ".java");
    try {
      // Missing package directories are created first; an existing file of the same name is
      // overwritten.
      Files.createDirectories(directory.toPath());
      Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      return null;
    }
    // The refresh makes the new file visible to the virtual file system; null comes back if it
    // can't be found there.
    return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
  }

  /** Prefix + the table name in camel case (first letter upper) + suffix: "order_item" gives "OrderItemEntity". */
  @NotNull
  public static String getEntityClassName(@NotNull String tableName, @Nullable GenerationSettings settings) {
    String prefix = settings == null ? "" : StringUtil.notNullize(settings.getEntityPrefix());
    String suffix = settings == null ? "" : StringUtil.notNullize(settings.getEntitySuffix());
    return prefix + StringUtil.capitalize(toCamelCase(tableName)) + suffix;
  }

  /** "ORDER_ID" and "order id" give "orderId". */
  @NotNull
  public static String toCamelCase(@NotNull String name) {
    StringBuilder result = new StringBuilder();
    boolean upper = false;
    for (char c : name.toCharArray()) {
      if (!Character.isLetterOrDigit(c)) {
        // A separator makes the next letter upper case only once something has been appended, so
        // leading separators vanish: "_id" gives "id".
        upper = result.length() > 0;
        continue;
      }
      result.append(upper ? Character.toUpperCase(c) : Character.toLowerCase(c));
      upper = false;
    }
    // A result that is empty or starts with a digit gets a leading underscore: "" gives "_" and
    // "2nd_col" gives "_2ndCol".
    if (result.length() == 0 || !Character.isJavaIdentifierStart(result.charAt(0))) result.insert(0, '_');
    return result.toString();
  }

  @NotNull
  public static String generateEntityText(@NotNull DasTable table, @NotNull String className, @NotNull String packageName,
                                          @Nullable GenerationSettings settings, @Nullable DatabaseDialect dialect) {
    // Without settings, primitives are preferred; the type lookup receives the negated preference.
    boolean primitives = settings == null || settings.PREFER_PRIMITIVE_TYPES;
    StringBuilder text = new StringBuilder();
    // The package statement is left out for the default package.
    if (!packageName.isEmpty()) text.append("package ").append(packageName).append(";\n\n");
    text.append("@javax.persistence.Entity\n");
    String schema = DasUtil.getSchema(table);
    text.append("@javax.persistence.Table(name = \"").append(table.getName())
      .append(schema.isEmpty() ? "" : "\", schema = \"" + schema).append("\")\n");
    text.append("public class ").append(className).append(" {\n");
    for (DasColumn column : DasUtil.getColumns(table)) {
      String type = JdbcTypesUtil.getJavaType(column, !primitives, dialect);
      // A column whose Java type can't be found becomes an Object field.
      if (type == null) type = "java.lang.Object";
      text.append("  ");
      // Primary key columns get @Id on its own line before @Column, indented like the field.
      if (DasUtil.isPrimary(column)) text.append("@javax.persistence.Id\n  ");
      text.append("@javax.persistence.Column(name = \"").append(column.getName()).append("\")\n");
      text.append("  private ").append(type).append(' ').append(toCamelCase(column.getName())).append(";\n\n");
    }
    text.append("}\n");
    return text.toString();
  }

  @Override
  public String getTitle() {
    return "By Database Schema";
  }

  @Override
  public DatabaseSchemaImporter clone() {
    try {
      return (DatabaseSchemaImporter)super.clone();
    }
    catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so super.clone can't throw here; the checked exception is
      // turned into an error.
      throw new AssertionError(e);
    }
  }
}
