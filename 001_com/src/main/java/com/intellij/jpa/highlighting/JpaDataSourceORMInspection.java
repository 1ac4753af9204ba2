/*
 * Builds a visitor that inspects every annotation in a Java file. For the table annotations, it
 * reports a name literal that no bound data source has as a table. For @Column without its own
 * table attribute, it finds the class's table through getClassTableName and reports a name that
 * none of that table's columns has, ignoring case. Data sources are looked up for each annotation
 * from the annotation's module. Only string literals are checked, through getString, so names
 * built from constants or expressions are skipped.
 */
package com.intellij.jpa.highlighting;

import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbTable;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.model.xml.impl.converters.ORMResolveConvertersImpl;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Checks the table names of the mapping annotations of a class ({@code @Table}, {@code @SecondaryTable},
 * {@code @JoinTable}, {@code @CollectionTable}) and the column names of its {@code @Column}s that name no other table,
 * against the data sources the persistence units of its module are bound to. Nothing is checked without a bound data
 * source, and columns only when the class's {@code @Table} is found.
 */
public class JpaDataSourceORMInspection extends LocalInspectionTool {
  /**
   * Matched against the annotation's fully qualified name, so only the javax.persistence
   * annotations are recognised.
   */
  @NonNls private static final Set<String> TABLE_ANNOTATIONS = Set.of("javax.persistence.Table", "javax.persistence.SecondaryTable",
                                                                      "javax.persistence.JoinTable", "javax.persistence.CollectionTable");
  @NonNls private static final String COLUMN_ANNOTATION = "javax.persistence.Column";

  @NotNull
  @Override
  public PsiElementVisitor buildVisitor(@NotNull final ProblemsHolder holder, boolean isOnTheFly) {
    return new JavaElementVisitor() {
      @Override
      public void visitAnnotation(@NotNull PsiAnnotation annotation) {
        String name = annotation.getQualifiedName();
        boolean table = TABLE_ANNOTATIONS.contains(name);
        if (!table && !COLUMN_ANNOTATION.equals(name)) return;
        Collection<DbDataSource> dataSources = ORMResolveConvertersImpl.getDataSources(ModuleUtilCore.findModuleForPsiElement(annotation));
        // With no bound data source, nothing is checked.
        if (dataSources.isEmpty()) return;
        PsiAnnotationMemberValue value = annotation.findDeclaredAttributeValue("name");
        String text = getString(value);
        // A name that is not a string literal, or is empty, is skipped.
        if (StringUtil.isEmpty(text)) return;
        if (table) {
          if (ORMResolveConvertersImpl.findTables(dataSources, text).isEmpty()) {
            holder.registerProblem(value, JpaHighlightingMessages.message("data.source.cannot.resolve.table.0", text));
          }
          // Table annotations end here, and the column checks below apply only to @Column.
          return;
        }
        // A column that names its own table is not checked against the class's table.
        if (StringUtil.isNotEmpty(getString(annotation.findDeclaredAttributeValue("table")))) return;
        // For example, class Order without a @Table name is looked up as table "Order".
        List<DbTable> tables = ORMResolveConvertersImpl.findTables(dataSources, getClassTableName(annotation));
        // An unknown class table means no column is reported.
        if (tables.isEmpty()) return;
        for (DbTable dbTable : tables) {
          for (DasObject column : dbTable.getDbChildren(DasObject.class, ObjectKind.COLUMN)) {
            // A case-insensitive match in any of the found tables ends the check without a
            // problem.
            if (StringUtil.equalsIgnoreCase(text, column.getName())) return;
          }
        }
        holder.registerProblem(value, JpaHighlightingMessages.message("data.source.cannot.resolve.column.0", text));
      }
    };
  }

  /** The table of the class the annotation is in: its @Table name, else the class's short name. */
  @NotNull
  private static String getClassTableName(@NotNull PsiAnnotation annotation) {
    PsiClass psiClass = PsiTreeUtil.getParentOfType(annotation, PsiClass.class);
    // An annotation outside any class gives "", which is not expected to match any table.
    if (psiClass == null) return "";
    PsiModifierList modifierList = psiClass.getModifierList();
    PsiAnnotation tableAnnotation = modifierList == null ? null : modifierList.findAnnotation("javax.persistence.Table");
    String name = tableAnnotation == null ? null : getString(tableAnnotation.findDeclaredAttributeValue("name"));
    // For example, @Table(name = "ORDERS") gives "ORDERS", while a @Table whose name is missing or
    // not a literal falls back to the class's short name.
    return StringUtil.isNotEmpty(name) ? name : StringUtil.notNullize(psiClass.getName());
  }

  @Nullable
  private static String getString(@Nullable PsiAnnotationMemberValue value) {
    // Only literals count; references to constants give null here.
    Object constant = value instanceof PsiLiteralExpression ? ((PsiLiteralExpression)value).getValue() : null;
    return constant instanceof String ? (String)constant : null;
  }

  @NotNull
  @Override
  public String getGroupDisplayName() {
    return JpaMessages.message("group.names.jpa.issues");
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return JpaMessages.message("inspection.jpa.data.source.orm");
  }

  @NotNull
  @NonNls
  @Override
  public String getShortName() {
    return "JpaDataSourceORMInspection";
  }
}
