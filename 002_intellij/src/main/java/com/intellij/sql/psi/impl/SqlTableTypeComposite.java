/*
 * Concatenates two table types into one: the first type's columns come first, followed by the
 * second's. The static join and add both return the other operand when either side is EMPTY_TABLE.
 * Otherwise they build the combined data type by joining the two vague arguments with a comma.
 * They differ only in getTypeElement: join always gives null, while add keeps a type element that
 * both sides share. Column counts are read once at construction, and every index accessor routes
 * the index to the operand that owns it.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlTableTypeComposite extends SqlTableTypeBase {
  /**
   * The operands, with their column counts captured once in the constructor so index routing does
   * not query the counts again.
   */
  private final SqlTableType myType1;
  private final SqlTableType myType2;
  private final int myCount1;
  private final int myCount2;

  public static SqlTableType join(@NotNull SqlTableType type1, @NotNull SqlTableType type2) {
    if (type1 == SqlTableTypeBase.EMPTY_TABLE) return type2;
    if (type2 == SqlTableTypeBase.EMPTY_TABLE) return type1;
    String v1 = type1.getDataType().vagueArg;
    String v2 = type2.getDataType().vagueArg;
    // Empty arguments are dropped so no stray comma appears: "a int" and "" give "a int", while "a
    // int" and "b text" give "a int,b text".
    if (StringUtil.isEmpty(v1)) v1 = v2;
    else if (StringUtil.isNotEmpty(v2)) v1 += "," + v2;
    final DataType dataType = DataTypeFactory.of(null, "table", v1, null);

    return new SqlTableTypeComposite(type1, type2) {
      @Override
      public @NotNull DataType getDataType() {
        return dataType;
      }

      @Override
      public @Nullable PsiElement getTypeElement() {
        return null;
      }
    };
  }

  public static SqlTableType add(@NotNull SqlTableType type1, @NotNull SqlTableType type2) {
    if (type1 == SqlTableTypeBase.EMPTY_TABLE) return type2;
    if (type2 == SqlTableTypeBase.EMPTY_TABLE) return type1;
    // The type element is kept only when both sides report equal elements; Comparing.equal also
    // treats two nulls as equal, which yields null.
    final PsiElement psiElement = Comparing.equal(type1.getTypeElement(), type2.getTypeElement()) ? type2.getTypeElement() : null;
    String v1 = type1.getDataType().vagueArg;
    String v2 = type2.getDataType().vagueArg;
    if (StringUtil.isEmpty(v1)) v1 = v2;
    else if (StringUtil.isNotEmpty(v2)) v1 += "," + v2;
    final DataType dataType = DataTypeFactory.of(null, "table", v1, null);
    return new SqlTableTypeComposite(type1, type2) {
      @Override
      public @NotNull DataType getDataType() {
        return dataType;
      }

      @Override
      public @Nullable PsiElement getTypeElement() {
        return psiElement;
      }
    };
  }

  /**
   * Private, so instances come only from join and add, each through an anonymous subclass that
   * supplies the data type and the type element.
   */
  private SqlTableTypeComposite(@NotNull SqlTableType type1, @NotNull SqlTableType type2) {
    myType1 = type1;
    myType2 = type2;
    myCount1 = myType1.getColumnCount();
    myCount2 = myType2.getColumnCount();
  }

  @Override
  public int getColumnCount() {
    return myCount1 + myCount2;
  }

  @Override
  public String getColumnName(int index) {
    // Indexes below myCount1 belong to the first operand, and the rest are shifted down. For
    // example, with counts 2 and 3, index 4 maps to index 2 of the second type.
    int cnt = myCount1;
    return index < cnt ? myType1.getColumnName(index) : myType2.getColumnName(index - cnt);
  }

  @Override
  public SqlType getColumnType(int index) {
    int cnt = myCount1;
    return index < cnt ? myType1.getColumnType(index) : myType2.getColumnType(index - cnt);
  }

  @Override
  public @Nullable PsiElement getColumnQualifier(int index) {
    int cnt = myCount1;
    return index < cnt ? myType1.getColumnQualifier(index) : myType2.getColumnQualifier(index - cnt);
  }

  @Override
  public @NotNull PsiElement getColumnElement(int index) {
    int cnt = myCount1;
    return index < cnt ? myType1.getColumnElement(index) : myType2.getColumnElement(index - cnt);
  }

  @Override
  public @Nullable PsiElement getSourceColumnElement(int index) {
    int cnt = myCount1;
    return index < cnt ? myType1.getSourceColumnElement(index) : myType2.getSourceColumnElement(index - cnt);
  }

  @Override
  public @Nullable String getColumnTypeAlias(int index) {
    int cnt = myCount1;
    return index < cnt ? myType1.getColumnTypeAlias(index) : myType2.getColumnTypeAlias(index - cnt);
  }
}
