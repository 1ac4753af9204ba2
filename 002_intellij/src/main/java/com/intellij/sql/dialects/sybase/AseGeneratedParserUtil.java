/*
 * Supplies the parser helpers used by the generated ASE parser, adding to or replacing the MSSQL
 * and generic SQL ones. References whose text begins with '@' become variable references. A lone
 * delimited identifier is accepted where a string is expected.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.mssql.MssqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlTokens;

public class AseGeneratedParserUtil extends MssqlGeneratedParserUtil {
  public static boolean parseReference(PsiBuilder builder, int level, SqlReferenceElementType type) {
    // At end of input the token text is null, and the requested type is then used unchanged.
    String tokenText = builder.getTokenText();
    // names starting with '@' are variables rather than references of the requested kind
    return SqlGeneratedParserUtil.parseReference(builder, level, tokenText != null && tokenText.startsWith("@") ? SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE : type);
  }

  public static boolean parseString(PsiBuilder builder, int level) {
    // A delimited identifier token is wrapped by itself in a string literal node, and the method
    // returns true. Any other token goes to the generic string parser.
    if (builder.getTokenType() == SqlTokens.SQL_IDENT_DELIMITED) {
      PsiBuilder.Marker marker = builder.mark();
      builder.advanceLexer();
      marker.done(SqlCompositeElementTypes.SQL_STRING_LITERAL);
      return true;
    }
    return SqlGeneratedParserUtil.parseString(builder, level);
  }
}
