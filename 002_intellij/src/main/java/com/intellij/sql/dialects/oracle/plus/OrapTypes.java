/*
 * Declares the dialect's shared element types as constants. The first group is built with
 * composite(...) and passes each constant's own name as the string; the second is built with
 * token(...) and passes a keyword or symbol text. Interface fields are implicitly public, static
 * and final, so each constant is set once when the interface is initialized, and every reader gets
 * that same object. That makes the constants usable as identity keys, compared with == or used in
 * switch-like dispatch. Classes reach them by implementing the interface or through static import.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.oracle.plus.OrapElementFactory.composite;
import static com.intellij.sql.dialects.oracle.plus.OrapElementFactory.token;

/**
 * The interface has no methods and only holds constants. Within each group, constants are listed
 * in ASCII order of their Java name, where digits sort before letters and '_' sorts after letters.
 * The composite group also ends before the token group starts. Putting a new constant by the same
 * rule keeps related entries, such as a short form and its full word, next to each other and easy
 * to find.
 */
public interface OrapTypes {
  /**
   * In this group the string passed to composite is the constant's own name, character for
   * character; for example, ORAP_APPEND_STATEMENT passes "ORAP_APPEND_STATEMENT". Nothing in the
   * language checks that match, so a renamed constant keeps its old string unless the literal is
   * edited too.
   */
  IElementType ORAP_APPEND_STATEMENT = composite("ORAP_APPEND_STATEMENT");
  IElementType ORAP_ARCHIVE_STATEMENT = composite("ORAP_ARCHIVE_STATEMENT");
  /**
   * ORAP_ATTRIBUTE_OPTION and ORAP_ATTRIBUTE_STATEMENT are separate objects. A test for one of
   * them does not match a node of the other type, even though both names share the ATTRIBUTE
   * prefix.
   */
  IElementType ORAP_ATTRIBUTE_OPTION = composite("ORAP_ATTRIBUTE_OPTION");
  IElementType ORAP_ATTRIBUTE_STATEMENT = composite("ORAP_ATTRIBUTE_STATEMENT");
  /**
   * ORAP_AT_STATEMENT comes after the two ATTRIBUTE entries because '_' (95) sorts after 'T' (84)
   * in ASCII. "AT_" therefore compares greater than "ATT".
   */
  IElementType ORAP_AT_STATEMENT = composite("ORAP_AT_STATEMENT");
  IElementType ORAP_BREAK_STATEMENT = composite("ORAP_BREAK_STATEMENT");
  IElementType ORAP_BTITLE_STATEMENT = composite("ORAP_BTITLE_STATEMENT");
  IElementType ORAP_CHANGE_STATEMENT = composite("ORAP_CHANGE_STATEMENT");
  IElementType ORAP_CLEAR_STATEMENT = composite("ORAP_CLEAR_STATEMENT");
  /**
   * ORAP_COLUMN_OPTION comes just before ORAP_COLUMN_STATEMENT because 'O' sorts before 'S'. The
   * same _OPTION / _STATEMENT pairing appears for ATTRIBUTE above.
   */
  IElementType ORAP_COLUMN_OPTION = composite("ORAP_COLUMN_OPTION");
  IElementType ORAP_COLUMN_STATEMENT = composite("ORAP_COLUMN_STATEMENT");
  IElementType ORAP_COMPUTE_STATEMENT = composite("ORAP_COMPUTE_STATEMENT");
  IElementType ORAP_CONNECT_STATEMENT = composite("ORAP_CONNECT_STATEMENT");
  IElementType ORAP_COPY_STATEMENT = composite("ORAP_COPY_STATEMENT");
  IElementType ORAP_DEFINE_STATEMENT = composite("ORAP_DEFINE_STATEMENT");
  IElementType ORAP_DEL_STATEMENT = composite("ORAP_DEL_STATEMENT");
  IElementType ORAP_DESCRIBE_STATEMENT = composite("ORAP_DESCRIBE_STATEMENT");
  IElementType ORAP_DISCONNECT_STATEMENT = composite("ORAP_DISCONNECT_STATEMENT");
  /**
   * ORAP_DOT_STATEMENT is a composite type, separate from the token ORAP_DOT declared with the
   * text "." further down. Code that looks for one of them will not find the other.
   */
  IElementType ORAP_DOT_STATEMENT = composite("ORAP_DOT_STATEMENT");
  IElementType ORAP_EDIT_STATEMENT = composite("ORAP_EDIT_STATEMENT");
  IElementType ORAP_EXECUTE_STATEMENT = composite("ORAP_EXECUTE_STATEMENT");
  IElementType ORAP_EXIT_STATEMENT = composite("ORAP_EXIT_STATEMENT");
  IElementType ORAP_GET_STATEMENT = composite("ORAP_GET_STATEMENT");
  IElementType ORAP_HELP_STATEMENT = composite("ORAP_HELP_STATEMENT");
  IElementType ORAP_HOST_STATEMENT = composite("ORAP_HOST_STATEMENT");
  IElementType ORAP_INPUT_STATEMENT = composite("ORAP_INPUT_STATEMENT");
  IElementType ORAP_LIST_STATEMENT = composite("ORAP_LIST_STATEMENT");
  IElementType ORAP_OS_COMMAND_STATEMENT = composite("ORAP_OS_COMMAND_STATEMENT");
  IElementType ORAP_PASSWORD_STATEMENT = composite("ORAP_PASSWORD_STATEMENT");
  IElementType ORAP_PAUSE_STATEMENT = composite("ORAP_PAUSE_STATEMENT");
  IElementType ORAP_PRINT_STATEMENT = composite("ORAP_PRINT_STATEMENT");
  IElementType ORAP_PROMT_STATEMENT = composite("ORAP_PROMT_STATEMENT");
  IElementType ORAP_RECOVER_STATEMENT = composite("ORAP_RECOVER_STATEMENT");
  IElementType ORAP_REPFOOTER_STATEMENT = composite("ORAP_REPFOOTER_STATEMENT");
  IElementType ORAP_REPHEADER_STATEMENT = composite("ORAP_REPHEADER_STATEMENT");
  IElementType ORAP_RUN_STATEMENT = composite("ORAP_RUN_STATEMENT");
  IElementType ORAP_SAVE_STATEMENT = composite("ORAP_SAVE_STATEMENT");
  IElementType ORAP_SET_STATEMENT = composite("ORAP_SET_STATEMENT");
  IElementType ORAP_SHOW_STATEMENT = composite("ORAP_SHOW_STATEMENT");
  IElementType ORAP_SHUTDOWN_STATEMENT = composite("ORAP_SHUTDOWN_STATEMENT");
  /**
   * ORAP_SPECIAL_LITERAL is one of the few composite names that does not end in _STATEMENT. It
   * still sits in plain ASCII order, between ORAP_SHUTDOWN_STATEMENT and ORAP_SPOOL_STATEMENT.
   */
  IElementType ORAP_SPECIAL_LITERAL = composite("ORAP_SPECIAL_LITERAL");
  IElementType ORAP_SPOOL_STATEMENT = composite("ORAP_SPOOL_STATEMENT");
  IElementType ORAP_STARTUP_STATEMENT = composite("ORAP_STARTUP_STATEMENT");
  /**
   * ORAP_START_STATEMENT follows ORAP_STARTUP_STATEMENT because after the shared "START", 'U' (85)
   * sorts before '_' (95).
   */
  IElementType ORAP_START_STATEMENT = composite("ORAP_START_STATEMENT");
  IElementType ORAP_STORE_STATEMENT = composite("ORAP_STORE_STATEMENT");
  IElementType ORAP_TIMING_STATEMENT = composite("ORAP_TIMING_STATEMENT");
  IElementType ORAP_TTITLE_STATEMENT = composite("ORAP_TTITLE_STATEMENT");
  IElementType ORAP_UNDEFINE_STATEMENT = composite("ORAP_UNDEFINE_STATEMENT");
  IElementType ORAP_VARIABLE_DEFINITION = composite("ORAP_VARIABLE_DEFINITION");
  /**
   * The two WHENEVER composites are distinct types with no shared parent declared here. Code that
   * wants to handle both must test each one by itself.
   */
  IElementType ORAP_WHENEVER_OSERROR_STATEMENT = composite("ORAP_WHENEVER_OSERROR_STATEMENT");
  IElementType ORAP_WHENEVER_SQLERROR_STATEMENT = composite("ORAP_WHENEVER_SQLERROR_STATEMENT");
  IElementType ORAP_XQUERY_STATEMENT = composite("ORAP_XQUERY_STATEMENT");

  /**
   * In this group the string passed to token is the keyword or symbol text, not the constant's
   * name; for example, ORAP_A passes "A". Single-letter texts such as "A", "C", "I", "L", "R" and
   * "S" each get their own constant.
   */
  IElementType ORAP_A = token("A");
  IElementType ORAP_ABORT = token("ABORT");
  /**
   * A short form and its full word are separate constants: ORAP_ACC carries "ACC" and ORAP_ACCEPT
   * carries "ACCEPT". A check against one of them does not cover the other, so code that accepts
   * both spellings must name both.
   */
  IElementType ORAP_ACC = token("ACC");
  IElementType ORAP_ACCEPT = token("ACCEPT");
  IElementType ORAP_ALI = token("ALI");
  IElementType ORAP_ALIAS = token("ALIAS");
  IElementType ORAP_ALL = token("ALL");
  IElementType ORAP_ALLOW = token("ALLOW");
  IElementType ORAP_APP = token("APP");
  IElementType ORAP_APPEND = token("APPEND");
  IElementType ORAP_APPI = token("APPI");
  IElementType ORAP_APPINFO = token("APPINFO");
  IElementType ORAP_ARCHIVE = token("ARCHIVE");
  IElementType ORAP_ARCHIVELOG = token("ARCHIVELOG");
  IElementType ORAP_ARRAY = token("ARRAY");
  IElementType ORAP_ARRAYSIZE = token("ARRAYSIZE");
  IElementType ORAP_AS = token("AS");
  /**
   * Symbol tokens are named by what the character is, and they are sorted by that name, not by
   * their text. That is why "*" as ORAP_ASTERISK falls between ORAP_AS and ORAP_ATTR rather than
   * at the top of the list.
   */
  IElementType ORAP_ASTERISK = token("*");
  IElementType ORAP_ATTR = token("ATTR");
  IElementType ORAP_ATTRIBUTE = token("ATTRIBUTE");
  IElementType ORAP_AUTO = token("AUTO");
  IElementType ORAP_AUTOCOMMIT = token("AUTOCOMMIT");
  IElementType ORAP_AUTOMATIC = token("AUTOMATIC");
  IElementType ORAP_AUTOP = token("AUTOP");
  IElementType ORAP_AUTOPRINT = token("AUTOPRINT");
  IElementType ORAP_AUTORECOVERY = token("AUTORECOVERY");
  IElementType ORAP_AUTOT = token("AUTOT");
  IElementType ORAP_AUTOTRACE = token("AUTOTRACE");
  IElementType ORAP_BACKUP = token("BACKUP");
  IElementType ORAP_BASEURI = token("BASEURI");
  IElementType ORAP_BEGIN = token("BEGIN");
  IElementType ORAP_BINARY_DOUBLE = token("BINARY_DOUBLE");
  IElementType ORAP_BINARY_FLOAT = token("BINARY_FLOAT");
  IElementType ORAP_BLO = token("BLO");
  IElementType ORAP_BLOCKTERMINATOR = token("BLOCKTERMINATOR");
  IElementType ORAP_BODY = token("BODY");
  IElementType ORAP_BOLD = token("BOLD");
  IElementType ORAP_BRE = token("BRE");
  IElementType ORAP_BREAK = token("BREAK");
  IElementType ORAP_BREAKS = token("BREAKS");
  IElementType ORAP_BTI = token("BTI");
  IElementType ORAP_BTITLE = token("BTITLE");
  /**
   * Some words have more than two declared spellings. BUF, BUFF and BUFFER here give three
   * separate constants for one word, and each spelling a caller wants to accept has to be listed.
   */
  IElementType ORAP_BUF = token("BUF");
  IElementType ORAP_BUFF = token("BUFF");
  IElementType ORAP_BUFFER = token("BUFFER");
  IElementType ORAP_BYREFERENCE = token("BYREFERENCE");
  IElementType ORAP_BYTE = token("BYTE");
  IElementType ORAP_BYVALUE = token("BYVALUE");
  IElementType ORAP_C = token("C");
  IElementType ORAP_CANCEL = token("CANCEL");
  IElementType ORAP_CE = token("CE");
  IElementType ORAP_CENTER = token("CENTER");
  IElementType ORAP_CHANGE = token("CHANGE");
  IElementType ORAP_CHAR = token("CHAR");
  IElementType ORAP_CL = token("CL");
  IElementType ORAP_CLASS = token("CLASS");
  IElementType ORAP_CLE = token("CLE");
  IElementType ORAP_CLEAR = token("CLEAR");
  IElementType ORAP_CLOB = token("CLOB");
  IElementType ORAP_CLOSECUR = token("CLOSECUR");
  IElementType ORAP_CLOSECURSOR = token("CLOSECURSOR");
  IElementType ORAP_CMDS = token("CMDS");
  IElementType ORAP_CMDSEP = token("CMDSEP");
  IElementType ORAP_COL = token("COL");
  IElementType ORAP_COLSEP = token("COLSEP");
  IElementType ORAP_COLUMN = token("COLUMN");
  IElementType ORAP_COLUMNS = token("COLUMNS");
  IElementType ORAP_COMMIT = token("COMMIT");
  IElementType ORAP_COMP = token("COMP");
  IElementType ORAP_COMPATIBILITY = token("COMPATIBILITY");
  IElementType ORAP_COMPUTE = token("COMPUTE");
  IElementType ORAP_COMPUTES = token("COMPUTES");
  IElementType ORAP_CON = token("CON");
  IElementType ORAP_CONCAT = token("CONCAT");
  IElementType ORAP_CONN = token("CONN");
  IElementType ORAP_CONNECT = token("CONNECT");
  IElementType ORAP_CONSISTENT = token("CONSISTENT");
  IElementType ORAP_CONTEXT = token("CONTEXT");
  IElementType ORAP_CONTINUE = token("CONTINUE");
  IElementType ORAP_CONTROLFILE = token("CONTROLFILE");
  IElementType ORAP_COPY = token("COPY");
  IElementType ORAP_COPYC = token("COPYC");
  IElementType ORAP_COPYCOMMIT = token("COPYCOMMIT");
  IElementType ORAP_COPYTYPECHECK = token("COPYTYPECHECK");
  IElementType ORAP_CORRUPTION = token("CORRUPTION");
  IElementType ORAP_CRE = token("CRE");
  IElementType ORAP_CREATE = token("CREATE");
  IElementType ORAP_CURRENT = token("CURRENT");
  IElementType ORAP_DATABASE = token("DATABASE");
  IElementType ORAP_DATAFILE = token("DATAFILE");
  IElementType ORAP_DATE = token("DATE");
  IElementType ORAP_DEF = token("DEF");
  IElementType ORAP_DEFAULT = token("DEFAULT");
  IElementType ORAP_DEFINE = token("DEFINE");
  IElementType ORAP_DEL = token("DEL");
  IElementType ORAP_DELAY = token("DELAY");
  IElementType ORAP_DEPTH = token("DEPTH");
  IElementType ORAP_DESC = token("DESC");
  IElementType ORAP_DESCRIBE = token("DESCRIBE");
  IElementType ORAP_DIMENSION = token("DIMENSION");
  IElementType ORAP_DISC = token("DISC");
  IElementType ORAP_DISCONNECT = token("DISCONNECT");
  IElementType ORAP_DOC = token("DOC");
  IElementType ORAP_DOCUMENT = token("DOCUMENT");
  /**
   * ORAP_DOT carries the single character "." and is unrelated, at the object level, to the
   * composite ORAP_DOT_STATEMENT declared in the first group.
   */
  IElementType ORAP_DOT = token(".");
  IElementType ORAP_DOWNGRADE = token("DOWNGRADE");
  IElementType ORAP_DUP = token("DUP");
  IElementType ORAP_DUPLICATES = token("DUPLICATES");
  IElementType ORAP_EA = token("EA");
  IElementType ORAP_EACH = token("EACH");
  IElementType ORAP_ECHO = token("ECHO");
  IElementType ORAP_ED = token("ED");
  IElementType ORAP_EDIT = token("EDIT");
  IElementType ORAP_EDITF = token("EDITF");
  IElementType ORAP_EDITFILE = token("EDITFILE");
  IElementType ORAP_EMB = token("EMB");
  IElementType ORAP_EMBEDDED = token("EMBEDDED");
  IElementType ORAP_END = token("END");
  IElementType ORAP_ENTMAP = token("ENTMAP");
  IElementType ORAP_ENTRY = token("ENTRY");
  IElementType ORAP_ERR = token("ERR");
  IElementType ORAP_ERRORS = token("ERRORS");
  IElementType ORAP_ESC = token("ESC");
  IElementType ORAP_ESCAPE = token("ESCAPE");
  IElementType ORAP_EXEC = token("EXEC");
  IElementType ORAP_EXECUTE = token("EXECUTE");
  IElementType ORAP_EXIT = token("EXIT");
  IElementType ORAP_EXP = token("EXP");
  IElementType ORAP_EXPIRE = token("EXPIRE");
  IElementType ORAP_EXPLAIN = token("EXPLAIN");
  IElementType ORAP_FAILURE = token("FAILURE");
  IElementType ORAP_FEED = token("FEED");
  IElementType ORAP_FEEDBACK = token("FEEDBACK");
  IElementType ORAP_FILE = token("FILE");
  IElementType ORAP_FINISH = token("FINISH");
  IElementType ORAP_FLAGGER = token("FLAGGER");
  IElementType ORAP_FLU = token("FLU");
  IElementType ORAP_FLUSH = token("FLUSH");
  /**
   * For these four constants the token text itself contains an underscore, for example "FOLD_A"
   * and "FOLD_AFTER". Name and text still match apart from the ORAP_ prefix.
   */
  IElementType ORAP_FOLD_A = token("FOLD_A");
  IElementType ORAP_FOLD_AFTER = token("FOLD_AFTER");
  IElementType ORAP_FOLD_B = token("FOLD_B");
  IElementType ORAP_FOLD_BEFORE = token("FOLD_BEFORE");
  IElementType ORAP_FOR = token("FOR");
  IElementType ORAP_FORCE = token("FORCE");
  IElementType ORAP_FORMAT = token("FORMAT");
  IElementType ORAP_FROM = token("FROM");
  IElementType ORAP_FULL = token("FULL");
  IElementType ORAP_FUNCTION = token("FUNCTION");
  IElementType ORAP_GET = token("GET");
  IElementType ORAP_HEA = token("HEA");
  IElementType ORAP_HEAD = token("HEAD");
  IElementType ORAP_HEADING = token("HEADING");
  IElementType ORAP_HEADS = token("HEADS");
  IElementType ORAP_HEADSEP = token("HEADSEP");
  IElementType ORAP_HELP = token("HELP");
  IElementType ORAP_HIDE = token("HIDE");
  IElementType ORAP_HO = token("HO");
  IElementType ORAP_HOST = token("HOST");
  IElementType ORAP_HTML = token("HTML");
  IElementType ORAP_I = token("I");
  IElementType ORAP_IMM = token("IMM");
  IElementType ORAP_IMMEDIATE = token("IMMEDIATE");
  IElementType ORAP_INDENT = token("INDENT");
  IElementType ORAP_INPUT = token("INPUT");
  IElementType ORAP_INSERT = token("INSERT");
  IElementType ORAP_INSTANCE = token("INSTANCE");
  IElementType ORAP_INTERMED = token("INTERMED");
  IElementType ORAP_INTERMEDIATE = token("INTERMEDIATE");
  IElementType ORAP_INV = token("INV");
  IElementType ORAP_INVISIBLE = token("INVISIBLE");
  IElementType ORAP_JAVA = token("JAVA");
  IElementType ORAP_JUS = token("JUS");
  IElementType ORAP_JUSTIFY = token("JUSTIFY");
  IElementType ORAP_L = token("L");
  IElementType ORAP_LAB = token("LAB");
  IElementType ORAP_LABEL = token("LABEL");
  IElementType ORAP_LAST = token("LAST");
  IElementType ORAP_LE = token("LE");
  IElementType ORAP_LEFT = token("LEFT");
  /**
   * ORAP_LEFT_PAREN carries "(". Its partner ORAP_RIGHT_PAREN with ")" is declared far below under
   * R, because ordering goes by name, not by pairing.
   */
  IElementType ORAP_LEFT_PAREN = token("(");
  IElementType ORAP_LIKE = token("LIKE");
  IElementType ORAP_LIN = token("LIN");
  IElementType ORAP_LINENUM = token("LINENUM");
  IElementType ORAP_LINESIZE = token("LINESIZE");
  IElementType ORAP_LIST = token("LIST");
  IElementType ORAP_LNO = token("LNO");
  IElementType ORAP_LO = token("LO");
  IElementType ORAP_LOBOF = token("LOBOF");
  IElementType ORAP_LOBOFFSET = token("LOBOFFSET");
  IElementType ORAP_LOCAL = token("LOCAL");
  IElementType ORAP_LOCATION = token("location");
  IElementType ORAP_LOG = token("LOG");
  IElementType ORAP_LOGFILE = token("LOGFILE");
  IElementType ORAP_LOGSOURCE = token("LOGSOURCE");
  IElementType ORAP_LONG = token("LONG");
  IElementType ORAP_LONGC = token("LONGC");
  IElementType ORAP_LONGCHUNKSIZE = token("LONGCHUNKSIZE");
  IElementType ORAP_LOWER = token("LOWER");
  IElementType ORAP_MANAGED = token("MANAGED");
  IElementType ORAP_MARK = token("MARK");
  IElementType ORAP_MARKUP = token("MARKUP");
  IElementType ORAP_MAXD = token("MAXD");
  IElementType ORAP_MAXDATA = token("MAXDATA");
  IElementType ORAP_MIX = token("MIX");
  IElementType ORAP_MIXED = token("MIXED");
  IElementType ORAP_MOUNT = token("MOUNT");
  IElementType ORAP_NATIVE = token("NATIVE");
  IElementType ORAP_NCHAR = token("NCHAR");
  IElementType ORAP_NCLOB = token("NCLOB");
  IElementType ORAP_NEWL = token("NEWL");
  IElementType ORAP_NEWLINE = token("NEWLINE");
  IElementType ORAP_NEWP = token("NEWP");
  IElementType ORAP_NEWPAGE = token("NEWPAGE");
  /**
   * ORAP_NEW_V and ORAP_NEW_VALUE come after ORAP_NEWPAGE, since '_' sorts after every capital
   * letter. "NEW_" therefore follows "NEWP".
   */
  IElementType ORAP_NEW_V = token("NEW_V");
  IElementType ORAP_NEW_VALUE = token("NEW_VALUE");
  IElementType ORAP_NEXT = token("NEXT");
  IElementType ORAP_NO = token("NO");
  IElementType ORAP_NODE = token("NODE");
  IElementType ORAP_NODELAY = token("NODELAY");
  IElementType ORAP_NODUP = token("NODUP");
  IElementType ORAP_NODUPLICATES = token("NODUPLICATES");
  IElementType ORAP_NOLIST = token("NOLIST");
  IElementType ORAP_NOMOUNT = token("NOMOUNT");
  IElementType ORAP_NONE = token("NONE");
  IElementType ORAP_NOPARALLEL = token("NOPARALLEL");
  /**
   * NOPR, NOPRI and NOPRINT are three distinct constants for one word. ORAP_NOPROMPT follows them
   * because after "NOPR", 'I' sorts before 'O'.
   */
  IElementType ORAP_NOPR = token("NOPR");
  IElementType ORAP_NOPRI = token("NOPRI");
  IElementType ORAP_NOPRINT = token("NOPRINT");
  IElementType ORAP_NOPROMPT = token("NOPROMPT");
  IElementType ORAP_NORMAL = token("NORMAL");
  IElementType ORAP_NOTIMEOUT = token("NOTIMEOUT");
  IElementType ORAP_NOWAIT = token("NOWAIT");
  IElementType ORAP_NUL = token("NUL");
  IElementType ORAP_NULL = token("NULL");
  IElementType ORAP_NUM = token("NUM");
  IElementType ORAP_NUMBER = token("NUMBER");
  IElementType ORAP_NUMF = token("NUMF");
  IElementType ORAP_NUMFORMAT = token("NUMFORMAT");
  IElementType ORAP_NUMWIDTH = token("NUMWIDTH");
  IElementType ORAP_NVARCHAR2 = token("NVARCHAR2");
  IElementType ORAP_OF = token("OF");
  IElementType ORAP_OFF = token("OFF");
  /**
   * ORAP_OLD_V and ORAP_OLD_VALUE mirror the NEW_V / NEW_VALUE pair above. Both spellings exist
   * for each, so matching either word fully needs two constants per side.
   */
  IElementType ORAP_OLD_V = token("OLD_V");
  IElementType ORAP_OLD_VALUE = token("OLD_VALUE");
  IElementType ORAP_ON = token("ON");
  IElementType ORAP_ONLY = token("ONLY");
  IElementType ORAP_OPEN = token("OPEN");
  /**
   * ORAP_OP_EQ carries "=" and sits after ORAP_OPEN because "OP_" compares greater than "OPE" once
   * '_' is reached.
   */
  IElementType ORAP_OP_EQ = token("=");
  IElementType ORAP_ORDERED = token("ORDERED");
  IElementType ORAP_ORDERING = token("ORDERING");
  IElementType ORAP_OSERROR = token("OSERROR");
  IElementType ORAP_OUT = token("OUT");
  IElementType ORAP_PACKAGE = token("PACKAGE");
  IElementType ORAP_PAGE = token("PAGE");
  IElementType ORAP_PAGES = token("PAGES");
  IElementType ORAP_PAGESIZE = token("PAGESIZE");
  IElementType ORAP_PARALLEL = token("PARALLEL");
  IElementType ORAP_PARAMETERS = token("PARAMETERS");
  IElementType ORAP_PASSW = token("PASSW");
  IElementType ORAP_PASSWORD = token("PASSWORD");
  IElementType ORAP_PAU = token("PAU");
  IElementType ORAP_PAUSE = token("PAUSE");
  IElementType ORAP_PFILE = token("PFILE");
  IElementType ORAP_PNO = token("PNO");
  IElementType ORAP_PRE = token("PRE");
  IElementType ORAP_PREFORMAT = token("PREFORMAT");
  IElementType ORAP_PRI = token("PRI");
  IElementType ORAP_PRINT = token("PRINT");
  IElementType ORAP_PRO = token("PRO");
  IElementType ORAP_PROCEDURE = token("PROCEDURE");
  IElementType ORAP_PROMPT = token("PROMPT");
  IElementType ORAP_QUIET = token("QUIET");
  IElementType ORAP_QUIT = token("QUIT");
  IElementType ORAP_R = token("R");
  IElementType ORAP_READ = token("READ");
  IElementType ORAP_RECOVER = token("RECOVER");
  IElementType ORAP_RECSEP = token("RECSEP");
  IElementType ORAP_RECSEPCHAR = token("RECSEPCHAR");
  IElementType ORAP_RECYC = token("RECYC");
  IElementType ORAP_RECYCLEBIN = token("RECYCLEBIN");
  IElementType ORAP_REFCURSOR = token("REFCURSOR");
  IElementType ORAP_REL = token("REL");
  IElementType ORAP_RELEASE = token("RELEASE");
  IElementType ORAP_REP = token("REP");
  IElementType ORAP_REPF = token("REPF");
  IElementType ORAP_REPFOOTER = token("REPFOOTER");
  IElementType ORAP_REPH = token("REPH");
  IElementType ORAP_REPHEADER = token("REPHEADER");
  IElementType ORAP_REPLACE = token("REPLACE");
  IElementType ORAP_REPORT = token("REPORT");
  IElementType ORAP_RESTRICT = token("RESTRICT");
  IElementType ORAP_RIGHT = token("RIGHT");
  /**
   * ORAP_RIGHT_PAREN carries ")", the partner of ORAP_LEFT_PAREN. The two are placed apart only
   * because of the name-based ordering.
   */
  IElementType ORAP_RIGHT_PAREN = token(")");
  IElementType ORAP_ROLLBACK = token("ROLLBACK");
  IElementType ORAP_ROW = token("ROW");
  IElementType ORAP_RUN = token("RUN");
  IElementType ORAP_S = token("S");
  IElementType ORAP_SAV = token("SAV");
  IElementType ORAP_SAVE = token("SAVE");
  IElementType ORAP_SCAN = token("SCAN");
  IElementType ORAP_SCR = token("SCR");
  IElementType ORAP_SCREEN = token("SCREEN");
  /**
   * ORAP_SEMICOLON carries ";". Like the other symbol constants, it is ordered by its name, so it
   * falls between ORAP_SCREEN and ORAP_SEQUENCE.
   */
  IElementType ORAP_SEMICOLON = token(";");
  IElementType ORAP_SEQUENCE = token("SEQUENCE");
  IElementType ORAP_SERVEROUT = token("SERVEROUT");
  IElementType ORAP_SERVEROUTPUT = token("SERVEROUTPUT");
  IElementType ORAP_SESSION = token("SESSION");
  IElementType ORAP_SET = token("SET");
  IElementType ORAP_SGA = token("SGA");
  IElementType ORAP_SHIFT = token("SHIFT");
  IElementType ORAP_SHIFTINOUT = token("SHIFTINOUT");
  IElementType ORAP_SHO = token("SHO");
  IElementType ORAP_SHOW = token("SHOW");
  IElementType ORAP_SHOWMODE = token("SHOWMODE");
  IElementType ORAP_SHUTDOWN = token("SHUTDOWN");
  IElementType ORAP_SIZE = token("SIZE");
  IElementType ORAP_SKI = token("SKI");
  IElementType ORAP_SKIP = token("SKIP");
  IElementType ORAP_SPACE = token("SPACE");
  /**
   * SPO, SPOO and SPOOL are three spellings, each with its own constant. The composite
   * ORAP_SPOOL_STATEMENT in the first group is yet another separate object.
   */
  IElementType ORAP_SPO = token("SPO");
  IElementType ORAP_SPOO = token("SPOO");
  IElementType ORAP_SPOOL = token("SPOOL");
  IElementType ORAP_SQL = token("SQL");
  IElementType ORAP_SQLBL = token("SQLBL");
  IElementType ORAP_SQLBLANKLINES = token("SQLBLANKLINES");
  IElementType ORAP_SQLC = token("SQLC");
  IElementType ORAP_SQLCASE = token("SQLCASE");
  IElementType ORAP_SQLCO = token("SQLCO");
  IElementType ORAP_SQLCODE = token("SQLCODE");
  IElementType ORAP_SQLCONTINUE = token("SQLCONTINUE");
  IElementType ORAP_SQLERROR = token("SQLERROR");
  IElementType ORAP_SQLN = token("SQLN");
  IElementType ORAP_SQLNUMBER = token("SQLNUMBER");
  IElementType ORAP_SQLP = token("SQLP");
  /**
   * ORAP_SQLPLUSCOMPAT and ORAP_SQLPLUSCOMPATIBILITY are separate from ORAP_COMPATIBILITY declared
   * earlier. None of these three objects is equal to another.
   */
  IElementType ORAP_SQLPLUSCOMPAT = token("SQLPLUSCOMPAT");
  IElementType ORAP_SQLPLUSCOMPATIBILITY = token("SQLPLUSCOMPATIBILITY");
  IElementType ORAP_SQLPRE = token("SQLPRE");
  IElementType ORAP_SQLPREFIX = token("SQLPREFIX");
  IElementType ORAP_SQLPROMPT = token("SQLPROMPT");
  IElementType ORAP_SQLT = token("SQLT");
  IElementType ORAP_SQLTERMINATOR = token("SQLTERMINATOR");
  IElementType ORAP_STA = token("STA");
  IElementType ORAP_STANDBY = token("STANDBY");
  IElementType ORAP_START = token("START");
  IElementType ORAP_STARTUP = token("STARTUP");
  IElementType ORAP_STAT = token("STAT");
  IElementType ORAP_STATISTICS = token("STATISTICS");
  IElementType ORAP_STOP = token("STOP");
  IElementType ORAP_STORE = token("STORE");
  IElementType ORAP_SUCCESS = token("SUCCESS");
  IElementType ORAP_SUF = token("SUF");
  IElementType ORAP_SUFFIX = token("SUFFIX");
  IElementType ORAP_SWITCHOVER = token("SWITCHOVER");
  IElementType ORAP_SYSDBA = token("SYSDBA");
  IElementType ORAP_SYSOPER = token("SYSOPER");
  IElementType ORAP_TAB = token("TAB");
  IElementType ORAP_TABLE = token("TABLE");
  IElementType ORAP_TABLESPACE = token("TABLESPACE");
  IElementType ORAP_TERM = token("TERM");
  IElementType ORAP_TERMOUT = token("TERMOUT");
  IElementType ORAP_TEST = token("TEST");
  IElementType ORAP_THREAD = token("THREAD");
  IElementType ORAP_THROUGH = token("THROUGH");
  IElementType ORAP_TI = token("TI");
  IElementType ORAP_TIME = token("TIME");
  IElementType ORAP_TIMEOUT = token("TIMEOUT");
  IElementType ORAP_TIMI = token("TIMI");
  IElementType ORAP_TIMING = token("TIMING");
  IElementType ORAP_TO = token("TO");
  IElementType ORAP_TRACE = token("TRACE");
  IElementType ORAP_TRACEONLY = token("TRACEONLY");
  IElementType ORAP_TRANSACTIONAL = token("TRANSACTIONAL");
  IElementType ORAP_TRIGGER = token("TRIGGER");
  IElementType ORAP_TRIM = token("TRIM");
  IElementType ORAP_TRIMOUT = token("TRIMOUT");
  IElementType ORAP_TRIMS = token("TRIMS");
  IElementType ORAP_TRIMSPOOL = token("TRIMSPOOL");
  IElementType ORAP_TRU = token("TRU");
  IElementType ORAP_TRUNCATE = token("TRUNCATE");
  IElementType ORAP_TRUNCATED = token("TRUNCATED");
  IElementType ORAP_TTI = token("TTI");
  IElementType ORAP_TTITLE = token("TTITLE");
  IElementType ORAP_TYPE = token("TYPE");
  IElementType ORAP_UND = token("UND");
  IElementType ORAP_UNDEF = token("UNDEF");
  IElementType ORAP_UNDEFINE = token("UNDEFINE");
  IElementType ORAP_UNDERLINE = token("UNDERLINE");
  IElementType ORAP_UNL = token("UNL");
  IElementType ORAP_UNLIMITED = token("UNLIMITED");
  IElementType ORAP_UNORDERED = token("UNORDERED");
  IElementType ORAP_UNTIL = token("UNTIL");
  IElementType ORAP_UP = token("UP");
  IElementType ORAP_UPGRADE = token("UPGRADE");
  IElementType ORAP_UPPER = token("UPPER");
  IElementType ORAP_USER = token("USER");
  IElementType ORAP_USING = token("USING");
  /**
   * ORAP_V7 and ORAP_V8 come before ORAP_VAR because ASCII digits (48 to 57) sort before capital
   * letters (65 to 90).
   */
  IElementType ORAP_V7 = token("V7");
  IElementType ORAP_V8 = token("V8");
  IElementType ORAP_VAR = token("VAR");
  IElementType ORAP_VARCHAR2 = token("VARCHAR2");
  IElementType ORAP_VARIABLE = token("VARIABLE");
  IElementType ORAP_VER = token("VER");
  IElementType ORAP_VERIFY = token("VERIFY");
  IElementType ORAP_VIEW = token("VIEW");
  IElementType ORAP_VIS = token("VIS");
  IElementType ORAP_VISIBLE = token("VISIBLE");
  IElementType ORAP_WAIT = token("WAIT");
  IElementType ORAP_WARNING = token("WARNING");
  IElementType ORAP_WHENEVER = token("WHENEVER");
  IElementType ORAP_WITH = token("WITH");
  IElementType ORAP_WOR = token("WOR");
  /**
   * ORAP_WORD_WRAPPED falls between ORAP_WOR and ORAP_WR. "WOR" is a prefix of "WORD_WRAPPED", and
   * 'O' sorts before 'R' at the third character.
   */
  IElementType ORAP_WORD_WRAPPED = token("WORD_WRAPPED");
  IElementType ORAP_WR = token("WR");
  IElementType ORAP_WRA = token("WRA");
  IElementType ORAP_WRAP = token("WRAP");
  IElementType ORAP_WRAPPED = token("WRAPPED");
  IElementType ORAP_WRITE = token("WRITE");
  /**
   * ORAP_XQUERY is the keyword token, while ORAP_XQUERY_STATEMENT in the first group is a separate
   * composite object. It is the last entry because X is the highest starting letter used in this
   * group.
   */
  IElementType ORAP_XQUERY = token("XQUERY");
}
