/*
 * Declares one token-type constant for each reserved word of the Oracle dialect, each built by
 * passing the upper-case word to OracleElementFactory.token. Interface fields are implicitly
 * public, static and final, so each constant is created once, in declaration order, when the
 * interface is first initialized. Code then refers to these shared instances by field name.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * Code gets the constants by implementing this interface or by naming it. To add a keyword, add a
 * field with the ORA_ prefix and the upper-case spelling, keeping the alphabetical order the list
 * follows.
 */
public interface OracleReservedKeywords {
	/**
	 * The field name is the keyword with ORA_ in front, and the string argument is the keyword
	 * text itself, so ACCESS becomes ORA_ACCESS.
	 */
	SqlTokenType ORA_ACCESS = OracleElementFactory.token("ACCESS");
	SqlTokenType ORA_ADD = OracleElementFactory.token("ADD");
	SqlTokenType ORA_ALL = OracleElementFactory.token("ALL");
	SqlTokenType ORA_ALTER = OracleElementFactory.token("ALTER");
	SqlTokenType ORA_AND = OracleElementFactory.token("AND");
	SqlTokenType ORA_ANY = OracleElementFactory.token("ANY");
	SqlTokenType ORA_AS = OracleElementFactory.token("AS");
	SqlTokenType ORA_ASC = OracleElementFactory.token("ASC");
	SqlTokenType ORA_AUDIT = OracleElementFactory.token("AUDIT");
	SqlTokenType ORA_BETWEEN = OracleElementFactory.token("BETWEEN");
	SqlTokenType ORA_BY = OracleElementFactory.token("BY");
	SqlTokenType ORA_CHAR = OracleElementFactory.token("CHAR");
	SqlTokenType ORA_CHECK = OracleElementFactory.token("CHECK");
	SqlTokenType ORA_CLUSTER = OracleElementFactory.token("CLUSTER");
	SqlTokenType ORA_COLUMN = OracleElementFactory.token("COLUMN");
	SqlTokenType ORA_COMMENT = OracleElementFactory.token("COMMENT");
	SqlTokenType ORA_COMPRESS = OracleElementFactory.token("COMPRESS");
	SqlTokenType ORA_CONNECT = OracleElementFactory.token("CONNECT");
	SqlTokenType ORA_CREATE = OracleElementFactory.token("CREATE");
	SqlTokenType ORA_CURRENT = OracleElementFactory.token("CURRENT");
	SqlTokenType ORA_DATE = OracleElementFactory.token("DATE");
	SqlTokenType ORA_DECIMAL = OracleElementFactory.token("DECIMAL");
	SqlTokenType ORA_DEFAULT = OracleElementFactory.token("DEFAULT");
	SqlTokenType ORA_DELETE = OracleElementFactory.token("DELETE");
	SqlTokenType ORA_DESC = OracleElementFactory.token("DESC");
	SqlTokenType ORA_DISTINCT = OracleElementFactory.token("DISTINCT");
	SqlTokenType ORA_DROP = OracleElementFactory.token("DROP");
	SqlTokenType ORA_ELSE = OracleElementFactory.token("ELSE");
	SqlTokenType ORA_EXCLUSIVE = OracleElementFactory.token("EXCLUSIVE");
	SqlTokenType ORA_EXISTS = OracleElementFactory.token("EXISTS");
	SqlTokenType ORA_FILE = OracleElementFactory.token("FILE");
	SqlTokenType ORA_FLOAT = OracleElementFactory.token("FLOAT");
	SqlTokenType ORA_FOR = OracleElementFactory.token("FOR");
	SqlTokenType ORA_FROM = OracleElementFactory.token("FROM");
	SqlTokenType ORA_GRANT = OracleElementFactory.token("GRANT");
	SqlTokenType ORA_GROUP = OracleElementFactory.token("GROUP");
	SqlTokenType ORA_HAVING = OracleElementFactory.token("HAVING");
	SqlTokenType ORA_IDENTIFIED = OracleElementFactory.token("IDENTIFIED");
	SqlTokenType ORA_IMMEDIATE = OracleElementFactory.token("IMMEDIATE");
	SqlTokenType ORA_IN = OracleElementFactory.token("IN");
	SqlTokenType ORA_INCREMENT = OracleElementFactory.token("INCREMENT");
	SqlTokenType ORA_INDEX = OracleElementFactory.token("INDEX");
	SqlTokenType ORA_INITIAL = OracleElementFactory.token("INITIAL");
	SqlTokenType ORA_INSERT = OracleElementFactory.token("INSERT");
	SqlTokenType ORA_INTEGER = OracleElementFactory.token("INTEGER");
	SqlTokenType ORA_INTERSECT = OracleElementFactory.token("INTERSECT");
	SqlTokenType ORA_INTO = OracleElementFactory.token("INTO");
	SqlTokenType ORA_IS = OracleElementFactory.token("IS");
	SqlTokenType ORA_LEVEL = OracleElementFactory.token("LEVEL");
	SqlTokenType ORA_LIKE = OracleElementFactory.token("LIKE");
	SqlTokenType ORA_LOCK = OracleElementFactory.token("LOCK");
	SqlTokenType ORA_LONG = OracleElementFactory.token("LONG");
	SqlTokenType ORA_MAXEXTENTS = OracleElementFactory.token("MAXEXTENTS");
	/**
	 * MINUS sits beside INTERSECT and UNION as a reserved word; in Oracle it names the
	 * set-difference operator.
	 */
	SqlTokenType ORA_MINUS = OracleElementFactory.token("MINUS");
	SqlTokenType ORA_MLSLABEL = OracleElementFactory.token("MLSLABEL");
	SqlTokenType ORA_MODE = OracleElementFactory.token("MODE");
	SqlTokenType ORA_MODIFY = OracleElementFactory.token("MODIFY");
	/**
	 * NOAUDIT and NOCOMPRESS are whole words with their own constants, separate from AUDIT and
	 * COMPRESS.
	 */
	SqlTokenType ORA_NOAUDIT = OracleElementFactory.token("NOAUDIT");
	SqlTokenType ORA_NOCOMPRESS = OracleElementFactory.token("NOCOMPRESS");
	SqlTokenType ORA_NOT = OracleElementFactory.token("NOT");
	SqlTokenType ORA_NOWAIT = OracleElementFactory.token("NOWAIT");
	SqlTokenType ORA_NULL = OracleElementFactory.token("NULL");
	SqlTokenType ORA_NUMBER = OracleElementFactory.token("NUMBER");
	SqlTokenType ORA_OF = OracleElementFactory.token("OF");
	SqlTokenType ORA_OFFLINE = OracleElementFactory.token("OFFLINE");
	SqlTokenType ORA_ON = OracleElementFactory.token("ON");
	SqlTokenType ORA_ONLINE = OracleElementFactory.token("ONLINE");
	SqlTokenType ORA_OPTION = OracleElementFactory.token("OPTION");
	SqlTokenType ORA_OR = OracleElementFactory.token("OR");
	SqlTokenType ORA_ORDER = OracleElementFactory.token("ORDER");
	SqlTokenType ORA_PCTFREE = OracleElementFactory.token("PCTFREE");
	SqlTokenType ORA_PRIOR = OracleElementFactory.token("PRIOR");
	SqlTokenType ORA_PRIVILEGES = OracleElementFactory.token("PRIVILEGES");
	SqlTokenType ORA_PUBLIC = OracleElementFactory.token("PUBLIC");
	SqlTokenType ORA_RAW = OracleElementFactory.token("RAW");
	SqlTokenType ORA_RENAME = OracleElementFactory.token("RENAME");
	SqlTokenType ORA_RESOURCE = OracleElementFactory.token("RESOURCE");
	SqlTokenType ORA_REVOKE = OracleElementFactory.token("REVOKE");
	/**
	 * ROW, ROWID, ROWNUM and ROWS are four distinct constants with distinct text.
	 */
	SqlTokenType ORA_ROW = OracleElementFactory.token("ROW");
	SqlTokenType ORA_ROWID = OracleElementFactory.token("ROWID");
	SqlTokenType ORA_ROWNUM = OracleElementFactory.token("ROWNUM");
	SqlTokenType ORA_ROWS = OracleElementFactory.token("ROWS");
	SqlTokenType ORA_SELECT = OracleElementFactory.token("SELECT");
	SqlTokenType ORA_SESSION = OracleElementFactory.token("SESSION");
	SqlTokenType ORA_SET = OracleElementFactory.token("SET");
	SqlTokenType ORA_SHARE = OracleElementFactory.token("SHARE");
	SqlTokenType ORA_SIZE = OracleElementFactory.token("SIZE");
	SqlTokenType ORA_SMALLINT = OracleElementFactory.token("SMALLINT");
	SqlTokenType ORA_START = OracleElementFactory.token("START");
	SqlTokenType ORA_SUCCESSFUL = OracleElementFactory.token("SUCCESSFUL");
	SqlTokenType ORA_SYNONYM = OracleElementFactory.token("SYNONYM");
	/**
	 * SYSDATE, UID and USER are listed as reserved words in the same way as the statement
	 * keywords, so they get the same kind of token.
	 */
	SqlTokenType ORA_SYSDATE = OracleElementFactory.token("SYSDATE");
	SqlTokenType ORA_TABLE = OracleElementFactory.token("TABLE");
	SqlTokenType ORA_THEN = OracleElementFactory.token("THEN");
	SqlTokenType ORA_TO = OracleElementFactory.token("TO");
	SqlTokenType ORA_TRIGGER = OracleElementFactory.token("TRIGGER");
	SqlTokenType ORA_UID = OracleElementFactory.token("UID");
	SqlTokenType ORA_UNION = OracleElementFactory.token("UNION");
	SqlTokenType ORA_UNIQUE = OracleElementFactory.token("UNIQUE");
	SqlTokenType ORA_UPDATE = OracleElementFactory.token("UPDATE");
	SqlTokenType ORA_USER = OracleElementFactory.token("USER");
	SqlTokenType ORA_VALIDATE = OracleElementFactory.token("VALIDATE");
	SqlTokenType ORA_VALUES = OracleElementFactory.token("VALUES");
	SqlTokenType ORA_VARCHAR = OracleElementFactory.token("VARCHAR");
	/**
	 * VARCHAR and VARCHAR2 get separate tokens, and the trailing digit is part of the keyword
	 * text.
	 */
	SqlTokenType ORA_VARCHAR2 = OracleElementFactory.token("VARCHAR2");
	SqlTokenType ORA_VIEW = OracleElementFactory.token("VIEW");
	SqlTokenType ORA_WHENEVER = OracleElementFactory.token("WHENEVER");
	SqlTokenType ORA_WHERE = OracleElementFactory.token("WHERE");
	SqlTokenType ORA_WITH = OracleElementFactory.token("WITH");
}
