/*
 * Declares MySQL keyword token types, each created by MysqlElementFactory.token from its keyword
 * text. MysqlLexer compares MYSQL_DELIMITER's string form, ignoring case, at statement starts to
 * recognize the DELIMITER command.
 */
package com.intellij.sql.dialects.mysql;

import com.intellij.sql.psi.impl.SqlTokenType;

@SuppressWarnings({"unchecked"})
public interface MysqlOptionalKeywords extends MysqlTypes {
  SqlTokenType MYSQL_SOUNDS = MysqlElementFactory.token("SOUNDS");
  SqlTokenType MYSQL_DELIMITER = MysqlElementFactory.token("DELIMITER");

  SqlTokenType MYSQL_ESCAPE = MysqlElementFactory.token("ESCAPE");

  SqlTokenType MYSQL_UNKNOWN = MysqlElementFactory.token("UNKNOWN");
  SqlTokenType MYSQL_TRUE = MysqlElementFactory.token("TRUE");
  SqlTokenType MYSQL_FALSE = MysqlElementFactory.token("FALSE");

  SqlTokenType MYSQL_ANY = MysqlElementFactory.token("ANY");
  SqlTokenType MYSQL_SOME = MysqlElementFactory.token("SOME");
  SqlTokenType MYSQL_ALL = MysqlElementFactory.token("ALL");
}
