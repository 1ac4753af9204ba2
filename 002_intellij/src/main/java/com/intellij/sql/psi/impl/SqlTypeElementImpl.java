/*
 * Represents a SQL type element and derives two views of it: a DataType parsed from its child
 * nodes, and a SqlType used for analysis. The DataType is built lazily by a small state machine
 * that walks the children, and it is cached until the subtree changes. findSqlType first handles
 * TABLE types, built from column definitions or an inner expression, then type references, and
 * otherwise wraps the parsed DataType using the element's dialect.
 */
package com.intellij.sql.psi.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.LengthUnit;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.database.util.DasUtil;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlColumnDefinition;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlTypeElementImpl extends SqlCompositeElementImpl implements SqlTypeElement {

  /**
   * Cached parse result; null means it was never computed or was cleared by an edit.
   */
  private DataType myDataType;

  public SqlTypeElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(SqlVisitor visitor) {
    visitor.visitSqlTypeElement(this);
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Clearing the cache makes the next getDataType call parse again, so edits to the type text
    // show up.
    myDataType = null;
  }

  @NotNull
  @Override
  public DataType getDataType() {
    if (myDataType == null) {
      myDataType = new DataTypeParser(this).parse();
    }
    return myDataType;
  }

  @NotNull
  @Override
  public SqlType findSqlType() {
    if (findChildByType(SqlCommonKeywords.SQL_TABLE) != null) {
      List<SqlColumnDefinitionImpl> columns = PsiTreeUtil.getChildrenOfTypeAsList(this, SqlColumnDefinitionImpl.class);
      if (columns.isEmpty()) {
        final SqlExpression expr = PsiTreeUtil.getChildOfType(this, SqlExpression.class);
        // A TABLE with no column definitions takes its shape from a child expression, or is the
        // empty table type when there is none.
        return expr != null ? SqlTableTypeBase.ensureTableType(expr.getSqlType(), this, null) : SqlTableTypeBase.EMPTY_TABLE;
      }
      else {
        return new TableBasedSqlTableTypeImpl(columns, this);
      }
    }

    // A type given as a reference expression takes that reference's own SqlType.
    SqlReferenceExpression ref = findChildByClass(SqlReferenceExpression.class);
    if (ref != null) return ref.getSqlType();

    return SqlTypeFactory.of(getDataType(), SqlImplUtil.getSqlDialectSafe(this));
  }

  public String getDisplayName() {
    return getDataType().getSpecification();
  }

  private static class DataTypeParser {
    private final SqlTypeElementImpl myElement;
    private String mySchema = null;
    private StringBuilder myTypeName = new StringBuilder();

    public DataTypeParser(@NotNull SqlTypeElementImpl element) {
      myElement = element;
    }

    @NotNull
    public DataType parse() {
      // State 0 is the start, 1 means name words or brackets are being read, 2 follows a reference
      // name, 3 is inside the parenthesis, 4 follows the size, 5 follows a second number or a
      // unit, 10 follows the closing parenthesis and 11 follows the suffix. For example,
      // VARCHAR(20 CHAR) goes to 1 on VARCHAR, 3 on '(', 4 with size 20, 5 with unit CHAR and 10
      // on ')'.
      int state = 0;
      String mod = null;
      // -1 means no size was given, and it is also kept when the size text fails to parse.
      int size = -1;
      int placesAfterDot = 0;
      LengthUnit unit = null;
      PsiElement cur = myElement.getFirstChild();
      while (cur != null) {
        ASTNode node = cur.getNode();
        IElementType type = node == null ? null : node.getElementType();
        boolean isIdentToken = type instanceof SqlKeywordTokenType || type == SqlCompositeElementTypes.SQL_TYPE_ELEMENT || type == SqlTokens.SQL_IDENT;
        String text = cur.getText();
        // TABLE, ENUM and SET count only while still in state 0, and they return at once with
        // their arguments rendered as text.
        if (state == 0 && type == SqlCommonKeywords.SQL_TABLE) {
          return DataTypeFactory.of(null, "table", getTableVagueArgs(), null);
        }
        if (state == 0 && type == SqlCommonKeywords.SQL_ENUM) {
          return DataTypeFactory.of(null, "enum", getEnumVagueArgs(), null);
        }
        if (state == 0 && type == SqlCommonKeywords.SQL_SET) {
          return DataTypeFactory.of(null, "set", getEnumVagueArgs(), null);
        }
        if (state == 0 && cur instanceof SqlReferenceExpression) {
          state = 2;
          parseTypeAndSchema((SqlReferenceExpression)cur);
        }
        else if (state < 2 && isIdentToken) {
          state = 1;
          spAppend(myTypeName, text);
        }
        else if (state < 3 && (type == SqlTokens.SQL_LEFT_BRACKET || type == SqlTokens.SQL_RIGHT_BRACKET)) {
          state = 1;
          myTypeName.append(text);
        }
        else if ((state == 1 || state == 2) && type == SqlTokens.SQL_LEFT_PAREN) {
          state = 3;
        }
        else if (state == 3 && isNumeric(type)) {
          // The first number inside the parentheses is the size and the second is the places after
          // the dot, so NUMERIC(10, 2) gives size 10 and placesAfterDot 2; the comma matches no
          // branch.
          state += 1;
          size = StringUtil.parseInt(text, size);
        }
        else if (state == 4 && isNumeric(type)) {
          state += 1;
          placesAfterDot = StringUtil.parseInt(text, placesAfterDot);
        }
        else if (state == 4 && type instanceof SqlKeywordTokenType) {
          state += 1;
          unit = LengthUnit.of(text);
        }
        else if (state > 2 && type == SqlTokens.SQL_RIGHT_PAREN) {
          state = 10;
        }
        else if (state < 11 && type == SqlCompositeElementTypes.SQL_TYPE_SUFFIX) {
          state = 11;
          mod = text;
        }

        cur = cur.getNextSibling();
      }

      // An empty name falls back to DasUtil.NO_NAME.
      String typeName = DasUtil.NO_NAME;
      if (myTypeName.length() != 0) {
        typeName = myTypeName.toString();
      }
      return DataTypeFactory.of(mySchema, typeName, size, placesAfterDot, unit, mod, unit != null, false);
    }

    public void parseTypeAndSchema(SqlReferenceExpression cur) {
      myTypeName.append(StringUtil.notNullize(getNameAsIs(cur)));
      // The schema is the qualifier's identifier text, or null when the reference has no qualifier
      // or the qualifier is not a reference.
      mySchema = getNameAsIs(ObjectUtils.tryCast(cur.getQualifierExpression(), SqlReferenceExpression.class));
    }

    @Nullable
    public static String getNameAsIs(@Nullable SqlReferenceExpression ref) {
      SqlIdentifier identifier = ref == null ? null : ref.getIdentifier();
      return identifier == null ? null : identifier.getText();
    }

    private static void spAppend(StringBuilder b, String text) {
      // Joins name parts with single spaces, so DOUBLE followed by PRECISION gives "DOUBLE
      // PRECISION".
      if (b.length() != 0) b.append(' ').append(text);
      else b.append(text);
    }

    public boolean isNumeric(IElementType type) {
      return type == SqlCompositeElementTypes.SQL_NUMERIC_LITERAL || type == SqlTokens.SQL_INTEGER_TOKEN;
    }

    @Nullable
    private String getEnumVagueArgs() {
      SqlParenthesizedExpression child = PsiTreeUtil.getChildOfType(myElement, SqlParenthesizedExpression.class);
      SqlExpression[] items = PsiTreeUtil.getChildrenOfType(child, SqlExpression.class);
      // Renders the parenthesized values joined by ", ", or returns null when no expressions are
      // found.
      return items == null ? null : StringUtil.join(items, PsiElement::getText, ", ");
    }

    @Nullable
    private String getTableVagueArgs() {
      SqlColumnDefinition[] children = PsiTreeUtil.getChildrenOfType(myElement, SqlColumnDefinition.class);
      // A TABLE with no column definitions gets null arguments rather than an empty string.
      if (children == null || children.length == 0) return null;
      StringBuilder builder = new StringBuilder();
      for (SqlColumnDefinition c : children) {
        if (builder.length() != 0) builder.append(", ");
        // Each column becomes its name, a space and its type specification, and the columns are
        // separated by commas.
        builder.append(c.getName()).append(" ").append(c.getDataType().getSpecification());
      }
      return builder.toString();
    }
  }
}
