/*
 * Declares one SqlTokenType constant per Derby reserved word, each built by passing the upper-case
 * word to DerbyElementFactory.token. The interface has no methods. Its fields are implicitly
 * public, static and final, so each one is set exactly once, in the order written, when the
 * interface is first initialized. Each initializer is a method call rather than a compile-time
 * constant, so reading any one of these fields runs every token call listed here, from ADD through
 * YEAR. Code that implements the interface can name the fields without qualification.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.sql.psi.impl.SqlTokenType;

/**
 * The spell-check suppression covers keyword strings that are fused words, such as ENDEXEC,
 * GETCURRENTCONNECTION and XMLSERIALIZE. The unused suppression stops fields with no references
 * from being flagged.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public interface DerbyReservedKeywords {
  // Every entry follows the same convention: the field name is DERBY_ plus the exact upper-case
  // text passed to token, so ADD gives DERBY_ADD. A new keyword added in this form keeps the field
  // name and the token text in step. Because the field is final, every read returns the one
  // reference produced by this single call.
  SqlTokenType DERBY_ADD = DerbyElementFactory.token("ADD");

  SqlTokenType DERBY_ALL = DerbyElementFactory.token("ALL");

  SqlTokenType DERBY_ALLOCATE = DerbyElementFactory.token("ALLOCATE");

  SqlTokenType DERBY_ALTER = DerbyElementFactory.token("ALTER");

  SqlTokenType DERBY_AND = DerbyElementFactory.token("AND");

  SqlTokenType DERBY_ANY = DerbyElementFactory.token("ANY");

  SqlTokenType DERBY_ARE = DerbyElementFactory.token("ARE");

  SqlTokenType DERBY_AS = DerbyElementFactory.token("AS");

  SqlTokenType DERBY_ASC = DerbyElementFactory.token("ASC");

  SqlTokenType DERBY_ASSERTION = DerbyElementFactory.token("ASSERTION");

  SqlTokenType DERBY_AT = DerbyElementFactory.token("AT");

  SqlTokenType DERBY_AUTHORIZATION = DerbyElementFactory.token("AUTHORIZATION");

  SqlTokenType DERBY_AVG = DerbyElementFactory.token("AVG");

  SqlTokenType DERBY_BEGIN = DerbyElementFactory.token("BEGIN");

  SqlTokenType DERBY_BETWEEN = DerbyElementFactory.token("BETWEEN");

  SqlTokenType DERBY_BIGINT = DerbyElementFactory.token("BIGINT");

  SqlTokenType DERBY_BIT = DerbyElementFactory.token("BIT");

  SqlTokenType DERBY_BOOLEAN = DerbyElementFactory.token("BOOLEAN");

  SqlTokenType DERBY_BOTH = DerbyElementFactory.token("BOTH");

  SqlTokenType DERBY_BY = DerbyElementFactory.token("BY");

  SqlTokenType DERBY_CALL = DerbyElementFactory.token("CALL");

  SqlTokenType DERBY_CASCADE = DerbyElementFactory.token("CASCADE");

  SqlTokenType DERBY_CASCADED = DerbyElementFactory.token("CASCADED");

  SqlTokenType DERBY_CASE = DerbyElementFactory.token("CASE");

  SqlTokenType DERBY_CAST = DerbyElementFactory.token("CAST");

  // CHAR and CHARACTER are two separate fields, each with its own token call, so a check against
  // one does not match the other. The same holds for DEC and DECIMAL, INT and INTEGER, and SUBSTR
  // and SUBSTRING.
  SqlTokenType DERBY_CHAR = DerbyElementFactory.token("CHAR");

  SqlTokenType DERBY_CHARACTER = DerbyElementFactory.token("CHARACTER");

  SqlTokenType DERBY_CHECK = DerbyElementFactory.token("CHECK");

  SqlTokenType DERBY_CLOSE = DerbyElementFactory.token("CLOSE");

  SqlTokenType DERBY_COALESCE = DerbyElementFactory.token("COALESCE");

  SqlTokenType DERBY_COLLATE = DerbyElementFactory.token("COLLATE");

  SqlTokenType DERBY_COLLATION = DerbyElementFactory.token("COLLATION");

  SqlTokenType DERBY_COLUMN = DerbyElementFactory.token("COLUMN");

  SqlTokenType DERBY_COMMIT = DerbyElementFactory.token("COMMIT");

  SqlTokenType DERBY_CONNECT = DerbyElementFactory.token("CONNECT");

  SqlTokenType DERBY_CONNECTION = DerbyElementFactory.token("CONNECTION");

  SqlTokenType DERBY_CONSTRAINT = DerbyElementFactory.token("CONSTRAINT");

  SqlTokenType DERBY_CONSTRAINTS = DerbyElementFactory.token("CONSTRAINTS");

  SqlTokenType DERBY_CONTINUE = DerbyElementFactory.token("CONTINUE");

  SqlTokenType DERBY_CONVERT = DerbyElementFactory.token("CONVERT");

  SqlTokenType DERBY_CORRESPONDING = DerbyElementFactory.token("CORRESPONDING");

  SqlTokenType DERBY_CREATE = DerbyElementFactory.token("CREATE");

  SqlTokenType DERBY_CROSS = DerbyElementFactory.token("CROSS");

  SqlTokenType DERBY_CURRENT = DerbyElementFactory.token("CURRENT");

  // Words joined by an underscore, such as CURRENT_DATE, are a single token here, not CURRENT
  // followed by DATE. DERBY_CURRENT above is a separate entry for the bare word, and the other
  // CURRENT_ forms below each have their own field.
  SqlTokenType DERBY_CURRENT_DATE = DerbyElementFactory.token("CURRENT_DATE");

  SqlTokenType DERBY_CURRENT_ROLE = DerbyElementFactory.token("CURRENT_ROLE");

  SqlTokenType DERBY_CURRENT_TIME = DerbyElementFactory.token("CURRENT_TIME");

  SqlTokenType DERBY_CURRENT_TIMESTAMP = DerbyElementFactory.token("CURRENT_TIMESTAMP");

  SqlTokenType DERBY_CURRENT_USER = DerbyElementFactory.token("CURRENT_USER");

  SqlTokenType DERBY_CURSOR = DerbyElementFactory.token("CURSOR");

  SqlTokenType DERBY_DEALLOCATE = DerbyElementFactory.token("DEALLOCATE");

  SqlTokenType DERBY_DEC = DerbyElementFactory.token("DEC");

  SqlTokenType DERBY_DECIMAL = DerbyElementFactory.token("DECIMAL");

  SqlTokenType DERBY_DECLARE = DerbyElementFactory.token("DECLARE");

  SqlTokenType DERBY_DEFAULT = DerbyElementFactory.token("DEFAULT");

  SqlTokenType DERBY_DEFERRABLE = DerbyElementFactory.token("DEFERRABLE");

  SqlTokenType DERBY_DEFERRED = DerbyElementFactory.token("DEFERRED");

  SqlTokenType DERBY_DELETE = DerbyElementFactory.token("DELETE");

  SqlTokenType DERBY_DESC = DerbyElementFactory.token("DESC");

  SqlTokenType DERBY_DESCRIBE = DerbyElementFactory.token("DESCRIBE");

  SqlTokenType DERBY_DIAGNOSTICS = DerbyElementFactory.token("DIAGNOSTICS");

  SqlTokenType DERBY_DISCONNECT = DerbyElementFactory.token("DISCONNECT");

  SqlTokenType DERBY_DISTINCT = DerbyElementFactory.token("DISTINCT");

  SqlTokenType DERBY_DOUBLE = DerbyElementFactory.token("DOUBLE");

  SqlTokenType DERBY_DROP = DerbyElementFactory.token("DROP");

  SqlTokenType DERBY_ELSE = DerbyElementFactory.token("ELSE");

  SqlTokenType DERBY_END = DerbyElementFactory.token("END");

  // ENDEXEC and EXEC are distinct entries. The text passed is the whole word, with no space or
  // hyphen between its parts.
  SqlTokenType DERBY_ENDEXEC = DerbyElementFactory.token("ENDEXEC");

  SqlTokenType DERBY_ESCAPE = DerbyElementFactory.token("ESCAPE");

  SqlTokenType DERBY_EXCEPT = DerbyElementFactory.token("EXCEPT");

  SqlTokenType DERBY_EXCEPTION = DerbyElementFactory.token("EXCEPTION");

  SqlTokenType DERBY_EXEC = DerbyElementFactory.token("EXEC");

  SqlTokenType DERBY_EXECUTE = DerbyElementFactory.token("EXECUTE");

  SqlTokenType DERBY_EXISTS = DerbyElementFactory.token("EXISTS");

  SqlTokenType DERBY_EXPLAIN = DerbyElementFactory.token("EXPLAIN");

  SqlTokenType DERBY_EXTERNAL = DerbyElementFactory.token("EXTERNAL");

  // FALSE, TRUE, UNKNOWN and NULL are built with the same token call as every other word in this
  // list.
  SqlTokenType DERBY_FALSE = DerbyElementFactory.token("FALSE");

  SqlTokenType DERBY_FETCH = DerbyElementFactory.token("FETCH");

  SqlTokenType DERBY_FIRST = DerbyElementFactory.token("FIRST");

  SqlTokenType DERBY_FLOAT = DerbyElementFactory.token("FLOAT");

  SqlTokenType DERBY_FOR = DerbyElementFactory.token("FOR");

  SqlTokenType DERBY_FOREIGN = DerbyElementFactory.token("FOREIGN");

  SqlTokenType DERBY_FOUND = DerbyElementFactory.token("FOUND");

  SqlTokenType DERBY_FROM = DerbyElementFactory.token("FROM");

  SqlTokenType DERBY_FULL = DerbyElementFactory.token("FULL");

  SqlTokenType DERBY_FUNCTION = DerbyElementFactory.token("FUNCTION");

  SqlTokenType DERBY_GET = DerbyElementFactory.token("GET");

  // GETCURRENTCONNECTION is passed as one unbroken run of letters. It has its own field, apart
  // from GET and CONNECTION.
  SqlTokenType DERBY_GETCURRENTCONNECTION = DerbyElementFactory.token("GETCURRENTCONNECTION");

  SqlTokenType DERBY_GLOBAL = DerbyElementFactory.token("GLOBAL");

  SqlTokenType DERBY_GO = DerbyElementFactory.token("GO");

  SqlTokenType DERBY_GOTO = DerbyElementFactory.token("GOTO");

  SqlTokenType DERBY_GRANT = DerbyElementFactory.token("GRANT");

  SqlTokenType DERBY_GROUP = DerbyElementFactory.token("GROUP");

  SqlTokenType DERBY_HAVING = DerbyElementFactory.token("HAVING");

  SqlTokenType DERBY_HOUR = DerbyElementFactory.token("HOUR");

  SqlTokenType DERBY_IDENTITY = DerbyElementFactory.token("IDENTITY");

  SqlTokenType DERBY_IMMEDIATE = DerbyElementFactory.token("IMMEDIATE");

  SqlTokenType DERBY_IN = DerbyElementFactory.token("IN");

  SqlTokenType DERBY_INDICATOR = DerbyElementFactory.token("INDICATOR");

  SqlTokenType DERBY_INITIALLY = DerbyElementFactory.token("INITIALLY");

  SqlTokenType DERBY_INNER = DerbyElementFactory.token("INNER");

  SqlTokenType DERBY_INOUT = DerbyElementFactory.token("INOUT");

  SqlTokenType DERBY_INPUT = DerbyElementFactory.token("INPUT");

  SqlTokenType DERBY_INSENSITIVE = DerbyElementFactory.token("INSENSITIVE");

  SqlTokenType DERBY_INSERT = DerbyElementFactory.token("INSERT");

  SqlTokenType DERBY_INT = DerbyElementFactory.token("INT");

  SqlTokenType DERBY_INTEGER = DerbyElementFactory.token("INTEGER");

  SqlTokenType DERBY_INTERSECT = DerbyElementFactory.token("INTERSECT");

  SqlTokenType DERBY_INTO = DerbyElementFactory.token("INTO");

  SqlTokenType DERBY_IS = DerbyElementFactory.token("IS");

  SqlTokenType DERBY_ISOLATION = DerbyElementFactory.token("ISOLATION");

  SqlTokenType DERBY_JOIN = DerbyElementFactory.token("JOIN");

  SqlTokenType DERBY_KEY = DerbyElementFactory.token("KEY");

  SqlTokenType DERBY_LAST = DerbyElementFactory.token("LAST");

  SqlTokenType DERBY_LEFT = DerbyElementFactory.token("LEFT");

  SqlTokenType DERBY_LIKE = DerbyElementFactory.token("LIKE");

  SqlTokenType DERBY_LOWER = DerbyElementFactory.token("LOWER");

  SqlTokenType DERBY_LTRIM = DerbyElementFactory.token("LTRIM");

  SqlTokenType DERBY_MATCH = DerbyElementFactory.token("MATCH");

  SqlTokenType DERBY_MAX = DerbyElementFactory.token("MAX");

  SqlTokenType DERBY_MIN = DerbyElementFactory.token("MIN");

  SqlTokenType DERBY_MINUTE = DerbyElementFactory.token("MINUTE");

  SqlTokenType DERBY_NATIONAL = DerbyElementFactory.token("NATIONAL");

  SqlTokenType DERBY_NATURAL = DerbyElementFactory.token("NATURAL");

  SqlTokenType DERBY_NCHAR = DerbyElementFactory.token("NCHAR");

  // NVARCHAR sits between NCHAR and NEXT, so the list is not in strict alphabetical order at this
  // point. Find an entry by its name rather than by where it would fall alphabetically.
  SqlTokenType DERBY_NVARCHAR = DerbyElementFactory.token("NVARCHAR");

  SqlTokenType DERBY_NEXT = DerbyElementFactory.token("NEXT");

  // NO and NONE are separate fields, as are NOT and NULLIF below, even though one word is a prefix
  // of the other.
  SqlTokenType DERBY_NO = DerbyElementFactory.token("NO");

  SqlTokenType DERBY_NONE = DerbyElementFactory.token("NONE");

  SqlTokenType DERBY_NOT = DerbyElementFactory.token("NOT");

  SqlTokenType DERBY_NULL = DerbyElementFactory.token("NULL");

  SqlTokenType DERBY_NULLIF = DerbyElementFactory.token("NULLIF");

  SqlTokenType DERBY_NUMERIC = DerbyElementFactory.token("NUMERIC");

  SqlTokenType DERBY_OF = DerbyElementFactory.token("OF");

  SqlTokenType DERBY_ON = DerbyElementFactory.token("ON");

  SqlTokenType DERBY_ONLY = DerbyElementFactory.token("ONLY");

  SqlTokenType DERBY_OPEN = DerbyElementFactory.token("OPEN");

  SqlTokenType DERBY_OPTION = DerbyElementFactory.token("OPTION");

  SqlTokenType DERBY_OR = DerbyElementFactory.token("OR");

  SqlTokenType DERBY_ORDER = DerbyElementFactory.token("ORDER");

  SqlTokenType DERBY_OUTER = DerbyElementFactory.token("OUTER");

  SqlTokenType DERBY_OUTPUT = DerbyElementFactory.token("OUTPUT");

  SqlTokenType DERBY_OVER = DerbyElementFactory.token("OVER");

  SqlTokenType DERBY_OVERLAPS = DerbyElementFactory.token("OVERLAPS");

  SqlTokenType DERBY_PAD = DerbyElementFactory.token("PAD");

  SqlTokenType DERBY_PARTIAL = DerbyElementFactory.token("PARTIAL");

  SqlTokenType DERBY_PREPARE = DerbyElementFactory.token("PREPARE");

  SqlTokenType DERBY_PRESERVE = DerbyElementFactory.token("PRESERVE");

  SqlTokenType DERBY_PRIMARY = DerbyElementFactory.token("PRIMARY");

  SqlTokenType DERBY_PRIOR = DerbyElementFactory.token("PRIOR");

  SqlTokenType DERBY_PRIVILEGES = DerbyElementFactory.token("PRIVILEGES");

  SqlTokenType DERBY_PROCEDURE = DerbyElementFactory.token("PROCEDURE");

  SqlTokenType DERBY_PUBLIC = DerbyElementFactory.token("PUBLIC");

  SqlTokenType DERBY_READ = DerbyElementFactory.token("READ");

  SqlTokenType DERBY_REAL = DerbyElementFactory.token("REAL");

  SqlTokenType DERBY_REFERENCES = DerbyElementFactory.token("REFERENCES");

  SqlTokenType DERBY_RELATIVE = DerbyElementFactory.token("RELATIVE");

  SqlTokenType DERBY_RESTRICT = DerbyElementFactory.token("RESTRICT");

  SqlTokenType DERBY_REVOKE = DerbyElementFactory.token("REVOKE");

  SqlTokenType DERBY_RIGHT = DerbyElementFactory.token("RIGHT");

  SqlTokenType DERBY_ROLLBACK = DerbyElementFactory.token("ROLLBACK");

  SqlTokenType DERBY_ROWS = DerbyElementFactory.token("ROWS");

  // ROW_NUMBER keeps its underscore in both the field name and the token text, matching
  // CURRENT_USER, SESSION_USER, SYSTEM_USER and the TIMEZONE entries.
  SqlTokenType DERBY_ROW_NUMBER = DerbyElementFactory.token("ROW_NUMBER");

  SqlTokenType DERBY_RTRIM = DerbyElementFactory.token("RTRIM");

  SqlTokenType DERBY_SCHEMA = DerbyElementFactory.token("SCHEMA");

  SqlTokenType DERBY_SCROLL = DerbyElementFactory.token("SCROLL");

  SqlTokenType DERBY_SECOND = DerbyElementFactory.token("SECOND");

  SqlTokenType DERBY_SELECT = DerbyElementFactory.token("SELECT");

  SqlTokenType DERBY_SESSION_USER = DerbyElementFactory.token("SESSION_USER");

  SqlTokenType DERBY_SET = DerbyElementFactory.token("SET");

  SqlTokenType DERBY_SMALLINT = DerbyElementFactory.token("SMALLINT");

  SqlTokenType DERBY_SOME = DerbyElementFactory.token("SOME");

  SqlTokenType DERBY_SPACE = DerbyElementFactory.token("SPACE");

  SqlTokenType DERBY_SQL = DerbyElementFactory.token("SQL");

  SqlTokenType DERBY_SQLCODE = DerbyElementFactory.token("SQLCODE");

  SqlTokenType DERBY_SQLERROR = DerbyElementFactory.token("SQLERROR");

  SqlTokenType DERBY_SQLSTATE = DerbyElementFactory.token("SQLSTATE");

  SqlTokenType DERBY_SUBSTR = DerbyElementFactory.token("SUBSTR");

  SqlTokenType DERBY_SUBSTRING = DerbyElementFactory.token("SUBSTRING");

  SqlTokenType DERBY_SUM = DerbyElementFactory.token("SUM");

  SqlTokenType DERBY_SYSTEM_USER = DerbyElementFactory.token("SYSTEM_USER");

  SqlTokenType DERBY_TABLE = DerbyElementFactory.token("TABLE");

  SqlTokenType DERBY_TEMPORARY = DerbyElementFactory.token("TEMPORARY");

  // TIMEZONE_HOUR and TIMEZONE_MINUTE are separate from HOUR and MINUTE, which have their own
  // fields earlier in the list.
  SqlTokenType DERBY_TIMEZONE_HOUR = DerbyElementFactory.token("TIMEZONE_HOUR");

  SqlTokenType DERBY_TIMEZONE_MINUTE = DerbyElementFactory.token("TIMEZONE_MINUTE");

  SqlTokenType DERBY_TO = DerbyElementFactory.token("TO");

  SqlTokenType DERBY_TRANSACTION = DerbyElementFactory.token("TRANSACTION");

  SqlTokenType DERBY_TRANSLATE = DerbyElementFactory.token("TRANSLATE");

  SqlTokenType DERBY_TRANSLATION = DerbyElementFactory.token("TRANSLATION");

  SqlTokenType DERBY_TRIM = DerbyElementFactory.token("TRIM");

  SqlTokenType DERBY_TRUE = DerbyElementFactory.token("TRUE");

  SqlTokenType DERBY_UNION = DerbyElementFactory.token("UNION");

  SqlTokenType DERBY_UNIQUE = DerbyElementFactory.token("UNIQUE");

  SqlTokenType DERBY_UNKNOWN = DerbyElementFactory.token("UNKNOWN");

  SqlTokenType DERBY_UPDATE = DerbyElementFactory.token("UPDATE");

  SqlTokenType DERBY_UPPER = DerbyElementFactory.token("UPPER");

  SqlTokenType DERBY_USER = DerbyElementFactory.token("USER");

  SqlTokenType DERBY_USING = DerbyElementFactory.token("USING");

  SqlTokenType DERBY_VALUES = DerbyElementFactory.token("VALUES");

  SqlTokenType DERBY_VARCHAR = DerbyElementFactory.token("VARCHAR");

  SqlTokenType DERBY_VARYING = DerbyElementFactory.token("VARYING");

  SqlTokenType DERBY_VIEW = DerbyElementFactory.token("VIEW");

  SqlTokenType DERBY_WHENEVER = DerbyElementFactory.token("WHENEVER");

  SqlTokenType DERBY_WHERE = DerbyElementFactory.token("WHERE");

  SqlTokenType DERBY_WITH = DerbyElementFactory.token("WITH");

  SqlTokenType DERBY_WORK = DerbyElementFactory.token("WORK");

  SqlTokenType DERBY_WRITE = DerbyElementFactory.token("WRITE");

  // XML and each of the four XML-prefixed words have their own field. XMLEXISTS is one token, not
  // XML followed by EXISTS, and EXISTS has its own earlier entry.
  SqlTokenType DERBY_XML = DerbyElementFactory.token("XML");

  SqlTokenType DERBY_XMLEXISTS = DerbyElementFactory.token("XMLEXISTS");

  SqlTokenType DERBY_XMLPARSE = DerbyElementFactory.token("XMLPARSE");

  SqlTokenType DERBY_XMLQUERY = DerbyElementFactory.token("XMLQUERY");

  SqlTokenType DERBY_XMLSERIALIZE = DerbyElementFactory.token("XMLSERIALIZE");

  // This is the last entry. Initializers run from top to bottom, so DERBY_YEAR is the final token
  // call made when the interface initializes. Removing or renaming any field here breaks every
  // reference to it by name.
  SqlTokenType DERBY_YEAR = DerbyElementFactory.token("YEAR");
}
