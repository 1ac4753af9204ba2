/*
 * Sets up the type vocabulary shared by PostgreSQL-family dialects. The constructor registers
 * extra simple types under lookup keys and display names. getNormalizedTypeName folds aliases such
 * as int4 or bool into one canonical name, handling array suffixes recursively. getDefaultTypeName
 * gives the type name used for a category, and getTypeCategoryByName sorts record and array names
 * before deferring to the base dialect.
 */
package com.intellij.sql.dialects.postgres;

import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PostgresDialectBase extends SqlLanguageDialectEx {
  public PostgresDialectBase(@NotNull String id) {
    super(id);

    // Each call registers a key and a display name. Here "dpn" and "dp" are two keys for the same
    // "double precision" name.
    SqlFunctionDefinition.addSimpleType(myTypes, "dpn", "double precision", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "bigint", "bigint", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "numeric", "numeric", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "dp", "double precision", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "bytea", "bytea", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "name", "name", this);
    SqlFunctionDefinition.addSimpleType(myTypes, "oid", "oid", this);

    SqlFunctionDefinition.addSimpleType(myTypes, "gobject", "geometric object", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "circle", "circle", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "path", "path", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "box", "box", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "polygon", "polygon", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "lseg", "lseg", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "point", "point", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "line", "line", this) ;

    SqlFunctionDefinition.addSimpleType(myTypes, "cidr", "cidr", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "inet", "inet", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "macaddr", "macaddr", this) ;

    SqlFunctionDefinition.addSimpleType(myTypes, "tsvector", "tsvector", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "tsquery", "tsquery", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "trigger", "trigger", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "range", "range", this) ;

    SqlFunctionDefinition.addSimpleType(myTypes, "txid_snapshot", "txid_snapshot", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "void", "void", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "record", "record", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "enum", "enum", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "xml", "xml", this) ;

    SqlFunctionDefinition.addSimpleType(myTypes, "float4", "float4", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "int2vector", "int2vector", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "json", "json", this) ;
    SqlFunctionDefinition.addSimpleType(myTypes, "jsonb", "jsonb", this) ;

    SqlFunctionDefinition.addSimpleType(myTypes, "regclass", "regclass", this) ;
  }

  @Nullable
  @Override
  public String getDefaultTypeName(@NotNull SqlType.Category cat) {
    // DATE_TIME and TIMESTAMP both map to "timestamp", and ARRAY and TABLE both map to "anyarray".
    // Any category without a case returns null.
    switch (cat) {
      case INTEGER:
        return "integer";
      case REAL:
        return "numeric";
      case STRING:
        return "text";
      case BOOLEAN:
        return "boolean";
      case DATE:
        return "date";
      case TIME:
        return "time";
      case DATE_TIME:
      case TIMESTAMP:
        return "timestamp";
      case INTERVAL:
        return "interval";
      case BYTES:
        return "bytea";
      case ARRAY:
        return "anyarray";
      case TABLE:
        return "anyarray";
      case RECORD:
        return "record";
      default:
        return null;
    }
  }

  @Override
  @NotNull
  public String getNormalizedTypeName(@NotNull String name) {
    // The base normalization runs first, and each "[]" suffix is then peeled off recursively. For
    // example, "int4[][]" gives "int4[]", then "int4" becomes "integer", and the suffixes are
    // added back to give "integer[][]".
    name = super.getNormalizedTypeName(name);
    if (name.endsWith("[]")) {
      return getNormalizedTypeName(name.substring(0, name.length() - 2)) + "[]";
    }

    // Only exact matches are folded, so names with extra text, such as "int4 not null", pass
    // through unchanged after the base normalization.
    if (name.equals("int8")) {
      return "bigint";
    }
    else if (name.equals("serial8")) {
      return "bigserial";
    }
    if (name.equals("bool")) {
      return "boolean";
    }
    if (name.equals("character varying")) {
      return "varchar";
    }
    else if (name.equals("float8")) {
      return "double precision";
    }
    else if (name.equals("int4")) {
      return "integer";
    }
    else if (name.equals("int")) {
      return "integer";
    }
    else if (name.equals("decimal")) {
      return "numeric";
    }
    else if (name.equals("float4")) {
      return "real";
    }
    else if (name.equals("int2")) {
      return "smallint";
    }
    else if (name.equals("serial4")) {
      return "serial";
    }
    else if (name.equals("serial2")) {
      return "smallserial";
    }
    return name;
  }

  @Override
  @NotNull
  public SqlType.Category getTypeCategoryByName(@NotNull String typeName) {
    // The name is checked as given, without normalization. So "record" is classified as RECORD,
    // while "record[]" falls through to ARRAY because of its suffix.
    if (typeName.equals("record")) {
      return SqlType.Category.RECORD;
    }
    if (typeName.endsWith("[]")) {
      return SqlType.Category.ARRAY;
    }
    return super.getTypeCategoryByName(typeName);
  }
}
