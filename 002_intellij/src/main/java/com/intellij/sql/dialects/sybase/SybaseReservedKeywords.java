/*
 * Defines a fixed set of SQL keyword token types, one constant per keyword, each made by passing
 * the keyword's uppercase text to the statically imported token factory. The interface holds no
 * methods and no mutable state. Its fields are implicitly public, static and final. They are
 * created in textual order the first time the interface is initialized, which happens on the first
 * read of any of its fields. Other code refers to a keyword by naming its constant rather than by
 * rebuilding it from text.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.sql.psi.impl.SqlTokenType;

import static com.intellij.sql.dialects.sybase.SybaseElementFactory.token;

/**
 * Each of the 212 fields is named ASE_ followed by exactly the string passed to token, underscores
 * included, so a field name can be derived from its keyword text and back. Entries are kept in
 * ascending alphabetical order of that text; inserting a new keyword in its sorted place keeps
 * lookups by eye and merges simple. Because these initializers call a method, they are not
 * compile-time constants, so reading one always triggers initialization of the whole interface
 * rather than being inlined into the caller. A class implementing this interface does not by
 * itself initialize it.
 */
public interface SybaseReservedKeywords {
  /**
   * The first entry, and therefore the first token call made when the interface is initialized.
   */
  SqlTokenType ASE_ADD = token("ADD");
  SqlTokenType ASE_ALL = token("ALL");
  SqlTokenType ASE_ALTER = token("ALTER");
  SqlTokenType ASE_AND = token("AND");
  SqlTokenType ASE_ANY = token("ANY");
  /**
   * Keyword text may contain underscores, and the field name keeps them: "ARITH_OVERFLOW" becomes
   * ASE_ARITH_OVERFLOW, not a camel-cased or split form.
   */
  SqlTokenType ASE_ARITH_OVERFLOW = token("ARITH_OVERFLOW");
  SqlTokenType ASE_AS = token("AS");
  SqlTokenType ASE_ASC = token("ASC");
  SqlTokenType ASE_AT = token("AT");
  SqlTokenType ASE_AUTHORIZATION = token("AUTHORIZATION");
  SqlTokenType ASE_AVG = token("AVG");
  SqlTokenType ASE_BEGIN = token("BEGIN");
  SqlTokenType ASE_BETWEEN = token("BETWEEN");
  SqlTokenType ASE_BREAK = token("BREAK");
  SqlTokenType ASE_BROWSE = token("BROWSE");
  SqlTokenType ASE_BULK = token("BULK");
  SqlTokenType ASE_BY = token("BY");
  SqlTokenType ASE_CASCADE = token("CASCADE");
  SqlTokenType ASE_CASE = token("CASE");
  SqlTokenType ASE_CHAR_CONVERT = token("CHAR_CONVERT");
  SqlTokenType ASE_CHECK = token("CHECK");
  SqlTokenType ASE_CHECKPOINT = token("CHECKPOINT");
  SqlTokenType ASE_CLOSE = token("CLOSE");
  SqlTokenType ASE_CLUSTERED = token("CLUSTERED");
  SqlTokenType ASE_COALESCE = token("COALESCE");
  SqlTokenType ASE_COMMIT = token("COMMIT");
  SqlTokenType ASE_COMPUTE = token("COMPUTE");
  SqlTokenType ASE_CONFIRM = token("CONFIRM");
  SqlTokenType ASE_CONNECT = token("CONNECT");
  SqlTokenType ASE_CONSTRAINT = token("CONSTRAINT");
  SqlTokenType ASE_CONTINUE = token("CONTINUE");
  SqlTokenType ASE_CONTROLROW = token("CONTROLROW");
  SqlTokenType ASE_CONVERT = token("CONVERT");
  /**
   * COUNT sorts before COUNT_BIG because a string that is a prefix of another comes first. The
   * same rule places IDENTITY before IDENTITY_GAP and IDENTITY_START, and MAX before
   * MAX_ROWS_PER_PAGE.
   */
  SqlTokenType ASE_COUNT = token("COUNT");
  SqlTokenType ASE_COUNT_BIG = token("COUNT_BIG");
  SqlTokenType ASE_CREATE = token("CREATE");
  SqlTokenType ASE_CURRENT = token("CURRENT");
  SqlTokenType ASE_CURSOR = token("CURSOR");
  SqlTokenType ASE_DATABASE = token("DATABASE");
  SqlTokenType ASE_DBCC = token("DBCC");
  SqlTokenType ASE_DEALLOCATE = token("DEALLOCATE");
  SqlTokenType ASE_DECLARE = token("DECLARE");
  SqlTokenType ASE_DECRYPT = token("DECRYPT");
  SqlTokenType ASE_DEFAULT = token("DEFAULT");
  SqlTokenType ASE_DELETE = token("DELETE");
  SqlTokenType ASE_DESC = token("DESC");
  SqlTokenType ASE_DETERMINISTIC = token("DETERMINISTIC");
  SqlTokenType ASE_DISK = token("DISK");
  SqlTokenType ASE_DISTINCT = token("DISTINCT");
  SqlTokenType ASE_DROP = token("DROP");
  SqlTokenType ASE_DUMMY = token("DUMMY");
  SqlTokenType ASE_DUMP = token("DUMP");
  SqlTokenType ASE_ELSE = token("ELSE");
  SqlTokenType ASE_ENCRYPT = token("ENCRYPT");
  SqlTokenType ASE_END = token("END");
  SqlTokenType ASE_ENDTRAN = token("ENDTRAN");
  SqlTokenType ASE_ERRLVL = token("ERRLVL");
  SqlTokenType ASE_ERRORDATA = token("ERRORDATA");
  SqlTokenType ASE_ERROREXIT = token("ERROREXIT");
  SqlTokenType ASE_ESCAPE = token("ESCAPE");
  SqlTokenType ASE_EXCEPT = token("EXCEPT");
  SqlTokenType ASE_EXCLUSIVE = token("EXCLUSIVE");
  /**
   * EXEC and EXECUTE are separate fields built by separate token calls, so code that accepts
   * either spelling has to check for both constants. The same holds for PROC and PROCEDURE, TRAN
   * and TRANSACTION, TEMP and TEMPORARY, PERM and PERMANENT, and OUT and OUTPUT.
   */
  SqlTokenType ASE_EXEC = token("EXEC");
  SqlTokenType ASE_EXECUTE = token("EXECUTE");
  SqlTokenType ASE_EXISTS = token("EXISTS");
  SqlTokenType ASE_EXIT = token("EXIT");
  SqlTokenType ASE_EXP_ROW_SIZE = token("EXP_ROW_SIZE");
  SqlTokenType ASE_EXTERNAL = token("EXTERNAL");
  SqlTokenType ASE_FETCH = token("FETCH");
  SqlTokenType ASE_FILLFACTOR = token("FILLFACTOR");
  SqlTokenType ASE_FOR = token("FOR");
  SqlTokenType ASE_FOREIGN = token("FOREIGN");
  SqlTokenType ASE_FROM = token("FROM");
  SqlTokenType ASE_GOTO = token("GOTO");
  SqlTokenType ASE_GRANT = token("GRANT");
  SqlTokenType ASE_GROUP = token("GROUP");
  SqlTokenType ASE_HAVING = token("HAVING");
  SqlTokenType ASE_HOLDLOCK = token("HOLDLOCK");
  /**
   * IDENTITY, IDENTITY_GAP and IDENTITY_START are three distinct tokens. A match on one says
   * nothing about the other two.
   */
  SqlTokenType ASE_IDENTITY = token("IDENTITY");
  SqlTokenType ASE_IDENTITY_GAP = token("IDENTITY_GAP");
  SqlTokenType ASE_IDENTITY_START = token("IDENTITY_START");
  SqlTokenType ASE_IF = token("IF");
  SqlTokenType ASE_IN = token("IN");
  SqlTokenType ASE_INDEX = token("INDEX");
  SqlTokenType ASE_INOUT = token("INOUT");
  SqlTokenType ASE_INSENSITIVE = token("INSENSITIVE");
  SqlTokenType ASE_INSERT = token("INSERT");
  SqlTokenType ASE_INSTALL = token("INSTALL");
  SqlTokenType ASE_INTERSECT = token("INTERSECT");
  SqlTokenType ASE_INTO = token("INTO");
  SqlTokenType ASE_IS = token("IS");
  SqlTokenType ASE_ISOLATION = token("ISOLATION");
  SqlTokenType ASE_JAR = token("JAR");
  SqlTokenType ASE_JOIN = token("JOIN");
  SqlTokenType ASE_KEY = token("KEY");
  SqlTokenType ASE_KILL = token("KILL");
  SqlTokenType ASE_LEVEL = token("LEVEL");
  SqlTokenType ASE_LIKE = token("LIKE");
  SqlTokenType ASE_LINENO = token("LINENO");
  SqlTokenType ASE_LOAD = token("LOAD");
  SqlTokenType ASE_LOCK = token("LOCK");
  SqlTokenType ASE_MATERIALIZED = token("MATERIALIZED");
  SqlTokenType ASE_MAX = token("MAX");
  SqlTokenType ASE_MAX_ROWS_PER_PAGE = token("MAX_ROWS_PER_PAGE");
  SqlTokenType ASE_MIN = token("MIN");
  SqlTokenType ASE_MIRROR = token("MIRROR");
  SqlTokenType ASE_MIRROREXIT = token("MIRROREXIT");
  SqlTokenType ASE_MODIFY = token("MODIFY");
  SqlTokenType ASE_NATIONAL = token("NATIONAL");
  SqlTokenType ASE_NEW = token("NEW");
  SqlTokenType ASE_NOHOLDLOCK = token("NOHOLDLOCK");
  SqlTokenType ASE_NONCLUSTERED = token("NONCLUSTERED");
  SqlTokenType ASE_NOT = token("NOT");
  SqlTokenType ASE_NULL = token("NULL");
  SqlTokenType ASE_NULLIF = token("NULLIF");
  SqlTokenType ASE_NUMERIC_TRUNCATION = token("NUMERIC_TRUNCATION");
  SqlTokenType ASE_OF = token("OF");
  SqlTokenType ASE_OFF = token("OFF");
  /**
   * OFF, OFFSETS, ON, ONCE, ONLINE and ONLY show the sort order in practice: each shorter prefix
   * comes before its longer extensions, with no regard to word meaning.
   */
  SqlTokenType ASE_OFFSETS = token("OFFSETS");
  SqlTokenType ASE_ON = token("ON");
  SqlTokenType ASE_ONCE = token("ONCE");
  SqlTokenType ASE_ONLINE = token("ONLINE");
  SqlTokenType ASE_ONLY = token("ONLY");
  SqlTokenType ASE_OPEN = token("OPEN");
  SqlTokenType ASE_OPTION = token("OPTION");
  SqlTokenType ASE_OR = token("OR");
  SqlTokenType ASE_ORDER = token("ORDER");
  SqlTokenType ASE_OUT = token("OUT");
  SqlTokenType ASE_OUTPUT = token("OUTPUT");
  SqlTokenType ASE_OVER = token("OVER");
  SqlTokenType ASE_PARTITION = token("PARTITION");
  SqlTokenType ASE_PERM = token("PERM");
  SqlTokenType ASE_PERMANENT = token("PERMANENT");
  SqlTokenType ASE_PLAN = token("PLAN");
  SqlTokenType ASE_PREPARE = token("PREPARE");
  SqlTokenType ASE_PRIMARY = token("PRIMARY");
  SqlTokenType ASE_PRINT = token("PRINT");
  SqlTokenType ASE_PRIVILEGES = token("PRIVILEGES");
  /**
   * PROCESSEXIT follows PROCEDURE and precedes PROXY_TABLE, because comparison goes character by
   * character: "PROCE" ties, then D comes before S, and C comes before X.
   */
  SqlTokenType ASE_PROC = token("PROC");
  SqlTokenType ASE_PROCEDURE = token("PROCEDURE");
  SqlTokenType ASE_PROCESSEXIT = token("PROCESSEXIT");
  SqlTokenType ASE_PROXY_TABLE = token("PROXY_TABLE");
  SqlTokenType ASE_PUBLIC = token("PUBLIC");
  SqlTokenType ASE_QUIESCE = token("QUIESCE");
  SqlTokenType ASE_RAISERROR = token("RAISERROR");
  SqlTokenType ASE_READ = token("READ");
  SqlTokenType ASE_READPAST = token("READPAST");
  SqlTokenType ASE_READTEXT = token("READTEXT");
  SqlTokenType ASE_RECONFIGURE = token("RECONFIGURE");
  SqlTokenType ASE_REFERENCES = token("REFERENCES");
  SqlTokenType ASE_REMOVE = token("REMOVE");
  SqlTokenType ASE_REORG = token("REORG");
  SqlTokenType ASE_REPLACE = token("REPLACE");
  SqlTokenType ASE_REPLICATION = token("REPLICATION");
  SqlTokenType ASE_RESERVEPAGEGAP = token("RESERVEPAGEGAP");
  SqlTokenType ASE_RETURN = token("RETURN");
  SqlTokenType ASE_RETURNS = token("RETURNS");
  SqlTokenType ASE_REVOKE = token("REVOKE");
  SqlTokenType ASE_ROLE = token("ROLE");
  SqlTokenType ASE_ROLLBACK = token("ROLLBACK");
  SqlTokenType ASE_ROWCOUNT = token("ROWCOUNT");
  SqlTokenType ASE_ROWS = token("ROWS");
  SqlTokenType ASE_RULE = token("RULE");
  SqlTokenType ASE_SAVE = token("SAVE");
  SqlTokenType ASE_SCHEMA = token("SCHEMA");
  SqlTokenType ASE_SCROLL = token("SCROLL");
  SqlTokenType ASE_SELECT = token("SELECT");
  /**
   * SEMI_SENSITIVE sits between SELECT and SET, because the third letters compare as L, M, T.
   */
  SqlTokenType ASE_SEMI_SENSITIVE = token("SEMI_SENSITIVE");
  SqlTokenType ASE_SET = token("SET");
  SqlTokenType ASE_SETUSER = token("SETUSER");
  SqlTokenType ASE_SHARED = token("SHARED");
  SqlTokenType ASE_SHUTDOWN = token("SHUTDOWN");
  SqlTokenType ASE_SOME = token("SOME");
  SqlTokenType ASE_STATISTICS = token("STATISTICS");
  SqlTokenType ASE_STRINGSIZE = token("STRINGSIZE");
  SqlTokenType ASE_STRIPE = token("STRIPE");
  SqlTokenType ASE_SUM = token("SUM");
  /**
   * The three SYB_ entries follow SUM because Y sorts after U. They keep their prefix in both the
   * field name and the token text.
   */
  SqlTokenType ASE_SYB_IDENTITY = token("SYB_IDENTITY");
  SqlTokenType ASE_SYB_RESTREE = token("SYB_RESTREE");
  SqlTokenType ASE_SYB_TERMINATE = token("SYB_TERMINATE");
  SqlTokenType ASE_TABLE = token("TABLE");
  SqlTokenType ASE_TEMP = token("TEMP");
  SqlTokenType ASE_TEMPORARY = token("TEMPORARY");
  SqlTokenType ASE_TEXTSIZE = token("TEXTSIZE");
  SqlTokenType ASE_TO = token("TO");
  SqlTokenType ASE_TRACEFILE = token("TRACEFILE");
  /**
   * TRAN and TRANSACTION remain two constants even though one text is a prefix of the other.
   * Matching on the shorter constant does not cover the longer keyword.
   */
  SqlTokenType ASE_TRAN = token("TRAN");
  SqlTokenType ASE_TRANSACTION = token("TRANSACTION");
  SqlTokenType ASE_TRIGGER = token("TRIGGER");
  SqlTokenType ASE_TRUNCATE = token("TRUNCATE");
  SqlTokenType ASE_TSEQUAL = token("TSEQUAL");
  SqlTokenType ASE_UNION = token("UNION");
  SqlTokenType ASE_UNIQUE = token("UNIQUE");
  SqlTokenType ASE_UNPARTITION = token("UNPARTITION");
  SqlTokenType ASE_UPDATE = token("UPDATE");
  SqlTokenType ASE_USE = token("USE");
  SqlTokenType ASE_USER = token("USER");
  SqlTokenType ASE_USER_OPTION = token("USER_OPTION");
  SqlTokenType ASE_USING = token("USING");
  SqlTokenType ASE_VALUES = token("VALUES");
  SqlTokenType ASE_VARYING = token("VARYING");
  SqlTokenType ASE_VIEW = token("VIEW");
  SqlTokenType ASE_WAITFOR = token("WAITFOR");
  SqlTokenType ASE_WHEN = token("WHEN");
  SqlTokenType ASE_WHERE = token("WHERE");
  SqlTokenType ASE_WHILE = token("WHILE");
  SqlTokenType ASE_WITH = token("WITH");
  SqlTokenType ASE_WORK = token("WORK");
  SqlTokenType ASE_WRITETEXT = token("WRITETEXT");
  /**
   * The XML entries close the list, so they are the last token calls made during initialization. A
   * keyword sorting after XMLTEST would be appended below this line.
   */
  SqlTokenType ASE_XMLEXTRACT = token("XMLEXTRACT");
  SqlTokenType ASE_XMLPARSE = token("XMLPARSE");
  SqlTokenType ASE_XMLTEST = token("XMLTEST");
}
