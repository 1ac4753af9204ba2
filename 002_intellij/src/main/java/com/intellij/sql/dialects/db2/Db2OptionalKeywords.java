/*
 * Declares Db2 keyword token types as interface constants, each built by passing the keyword's
 * spelling to Db2ElementFactory.token. Because the interface extends Db2Types, a class that
 * implements it sees these constants next to the inherited ones without qualifying them. Each
 * constant is created once, when the interface is first initialized, and is then shared by every
 * user.
 */
package com.intellij.sql.dialects.db2;

import com.intellij.sql.psi.impl.SqlTokenType;

import static com.intellij.sql.dialects.db2.Db2ElementFactory.token;

/**
 * Interface fields are implicitly public, static and final, so each entry below is one token type
 * object for the whole program and cannot be reassigned.
 */
public interface Db2OptionalKeywords extends Db2Types {
  /**
   * The first three entries, the truth-value words, stand apart. From ASUTIME on, the entries
   * follow the ASCII order of their spelling, where an underscore sorts after any letter, and a
   * new entry can keep that order.
   */
  SqlTokenType DB2_UNKNOWN = token("UNKNOWN");
  SqlTokenType DB2_TRUE = token("TRUE");
  SqlTokenType DB2_FALSE = token("FALSE");
  SqlTokenType DB2_ASUTIME = token("ASUTIME");
  SqlTokenType DB2_AUX = token("AUX");
  SqlTokenType DB2_AUXILIARY = token("AUXILIARY");
  SqlTokenType DB2_BETWEEN = token("BETWEEN");
  SqlTokenType DB2_CLONE = token("CLONE");
  SqlTokenType DB2_COLLECTION = token("COLLECTION");
  SqlTokenType DB2_COLLID = token("COLLID");
  SqlTokenType DB2_CONCAT = token("CONCAT");
  SqlTokenType DB2_COUNT_BIG = token("COUNT_BIG");
  SqlTokenType DB2_CURRENT_LC_CTYPE = token("CURRENT_LC_CTYPE");
  SqlTokenType DB2_DATAPARTITIONNAME = token("DATAPARTITIONNAME");
  SqlTokenType DB2_DATAPARTITIONNUM = token("DATAPARTITIONNUM");
  SqlTokenType DB2_DB2GENRL = token("DB2GENRL");
  SqlTokenType DB2_DBPARTITIONNAME = token("DBPARTITIONNAME");
  SqlTokenType DB2_DEALLOCATE = token("DEALLOCATE");
  /**
   * DENSERANK and DENSE_RANK are separate constants, so each spelling has its own token type, and
   * code that matches one of them does not match the other.
   */
  SqlTokenType DB2_DENSERANK = token("DENSERANK");
  SqlTokenType DB2_DENSE_RANK = token("DENSE_RANK");
  SqlTokenType DB2_DOCUMENT = token("DOCUMENT");
  SqlTokenType DB2_DSSIZE = token("DSSIZE");
  SqlTokenType DB2_EDITPROC = token("EDITPROC");
  SqlTokenType DB2_ENCODING = token("ENCODING");
  /**
   * The spelling contains a hyphen while the constant name uses an underscore, because a hyphen
   * cannot appear in a Java identifier.
   */
  SqlTokenType DB2_END_EXEC = token("END-EXEC");
  SqlTokenType DB2_ERASE = token("ERASE");
  SqlTokenType DB2_ESCAPE = token("ESCAPE");
  SqlTokenType DB2_EXISTS = token("EXISTS");
  SqlTokenType DB2_EXTRACT = token("EXTRACT");
  SqlTokenType DB2_FIELDPROC = token("FIELDPROC");
  SqlTokenType DB2_HASHED_VALUE = token("HASHED_VALUE");
  SqlTokenType DB2_HINT = token("HINT");
  SqlTokenType DB2_INDICATOR = token("INDICATOR");
  SqlTokenType DB2_INDICATORS = token("INDICATORS");
  SqlTokenType DB2_INF = token("INF");
  SqlTokenType DB2_ISOBID = token("ISOBID");
  SqlTokenType DB2_JAR = token("JAR");
  SqlTokenType DB2_LC_CTYPE = token("LC_CTYPE");
  SqlTokenType DB2_LIMIT = token("LIMIT");
  SqlTokenType DB2_LINKTYPE = token("LINKTYPE");
  SqlTokenType DB2_LOCALDATE = token("LOCALDATE");
  SqlTokenType DB2_LOCALTIME = token("LOCALTIME");
  SqlTokenType DB2_LOCALTIMESTAMP = token("LOCALTIMESTAMP");
  SqlTokenType DB2_LOCKMAX = token("LOCKMAX");
  SqlTokenType DB2_NEW_TABLE = token("NEW_TABLE");
  SqlTokenType DB2_NEXTVAL = token("NEXTVAL");
  SqlTokenType DB2_NOCACHE = token("NOCACHE");
  SqlTokenType DB2_NOCYCLE = token("NOCYCLE");
  SqlTokenType DB2_NODENAME = token("NODENAME");
  SqlTokenType DB2_NODENUMBER = token("NODENUMBER");
  SqlTokenType DB2_NOMAXVALUE = token("NOMAXVALUE");
  SqlTokenType DB2_NOMINVALUE = token("NOMINVALUE");
  SqlTokenType DB2_NOORDER = token("NOORDER");
  SqlTokenType DB2_NORMALIZED = token("NORMALIZED");
  SqlTokenType DB2_NUMPARTS = token("NUMPARTS");
  SqlTokenType DB2_OBID = token("OBID");
  SqlTokenType DB2_OFFSET = token("OFFSET");
  SqlTokenType DB2_OLD_TABLE = token("OLD_TABLE");
  SqlTokenType DB2_PADDED = token("PADDED");
  SqlTokenType DB2_PART = token("PART");
  SqlTokenType DB2_PARTITIONING = token("PARTITIONING");
  SqlTokenType DB2_PIECESIZE = token("PIECESIZE");
  SqlTokenType DB2_PREVVAL = token("PREVVAL");
  SqlTokenType DB2_PRIQTY = token("PRIQTY");
  SqlTokenType DB2_PSID = token("PSID");
  SqlTokenType DB2_RANK = token("RANK");
  SqlTokenType DB2_ROUND_HALF_DOWN = token("ROUND_HALF_DOWN");
  SqlTokenType DB2_ROUND_UP = token("ROUND_UP");
  SqlTokenType DB2_ROUTINE = token("ROUTINE");
  /**
   * ROWNUMBER and ROW_NUMBER, like the two rank spellings above, are distinct token types.
   */
  SqlTokenType DB2_ROWNUMBER = token("ROWNUMBER");
  SqlTokenType DB2_ROWSET = token("ROWSET");
  SqlTokenType DB2_ROW_NUMBER = token("ROW_NUMBER");
  SqlTokenType DB2_RRN = token("RRN");
  SqlTokenType DB2_SCROLL = token("SCROLL");
  SqlTokenType DB2_SECQTY = token("SECQTY");
  SqlTokenType DB2_SENSITIVE = token("SENSITIVE");
  SqlTokenType DB2_SOME = token("SOME");
  SqlTokenType DB2_SQLID = token("SQLID");
  SqlTokenType DB2_STACKED = token("STACKED");
  SqlTokenType DB2_STANDARD = token("STANDARD");
  SqlTokenType DB2_STATMENT = token("STATMENT");
  SqlTokenType DB2_STAY = token("STAY");
  SqlTokenType DB2_STOGROUP = token("STOGROUP");
  SqlTokenType DB2_STORES = token("STORES");
  SqlTokenType DB2_SUBSTRING = token("SUBSTRING");
  SqlTokenType DB2_SUMMARY = token("SUMMARY");
  SqlTokenType DB2_TRANSACTION = token("TRANSACTION");
  SqlTokenType DB2_TRIM = token("TRIM");
  SqlTokenType DB2_VALIDPROC = token("VALIDPROC");
  SqlTokenType DB2_VARIANT = token("VARIANT");
  SqlTokenType DB2_VCAT = token("VCAT");
  SqlTokenType DB2_VOLUMES = token("VOLUMES");
  SqlTokenType DB2_WLM = token("WLM");
  SqlTokenType DB2_XMLELEMENT = token("XMLELEMENT");
  SqlTokenType DB2_XMLEXISTS = token("XMLEXISTS");
  SqlTokenType DB2_XMLNAMESPACES = token("XMLNAMESPACES");
}
