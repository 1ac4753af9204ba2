/*
 * Holds the SQL text that reads DB2 explain data from the SYSTOOLS tables; each query joins
 * EXPLAIN_STATEMENT to one detail table on statement number, section number, explain time and
 * explain level.
 */
package com.intellij.database.plan.db2;

// DML statements
public class Db2PlanModelBuilderStatements {

  /**
   * Yields one row per stream, giving its source and target type and id, the object it touches,
   * its count and its predicate id.
   */
  public static final String SELECT_STREAMS =
    //language=SQL
    "SELECT STREAM_ID, SOURCE_TYPE, SOURCE_ID, TARGET_TYPE, TARGET_ID, OBJECT_SCHEMA, OBJECT_NAME, STREAM_COUNT, PREDICATE_ID\n" +
    "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
    "  JOIN SYSTOOLS.EXPLAIN_STREAM ess\n" +
    "    ON es.STMTNO = ess.STMTNO\n" +
    "       AND es.SECTNO = ess.SECTNO\n" +
    "       AND es.EXPLAIN_TIME = ess.EXPLAIN_TIME\n" +
    "       AND es.EXPLAIN_LEVEL = ess.EXPLAIN_LEVEL";

  /**
   * TOTAL_COST is taken from the operator table (eos), not from the statement table.
   */
  public static final String SELECT_OPERATORS =
    //language=SQL
    "SELECT OPERATOR_ID, OPERATOR_TYPE, eos.TOTAL_COST, IO_COST, CPU_COST, FIRST_ROW_COST\n" +
    "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
    "  JOIN SYSTOOLS.EXPLAIN_OPERATOR eos\n" +
    "    ON es.STMTNO = eos.STMTNO\n" +
    "       AND es.SECTNO = eos.SECTNO\n" +
    "       AND es.EXPLAIN_TIME = eos.EXPLAIN_TIME\n" +
    "       AND es.EXPLAIN_LEVEL = eos.EXPLAIN_LEVEL";

  /**
   * Unlike the other two queries, this join also matches SOURCE_NAME, so object rows are paired
   * only with statements from the same source.
   */
  public static final String SELECT_OBJECTS =
    //language=SQL
    "SELECT OBJECT_SCHEMA, OBJECT_NAME, OBJECT_TYPE\n" +
    "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
    "  JOIN SYSTOOLS.EXPLAIN_OBJECT eo\n" +
    "    ON es.STMTNO = eo.STMTNO\n" +
    "       AND es.SECTNO = eo.SECTNO\n" +
    "       AND es.EXPLAIN_TIME = eo.EXPLAIN_TIME\n" +
    "       AND es.EXPLAIN_LEVEL = eo.EXPLAIN_LEVEL\n" +
    "       AND es.SOURCE_NAME = eo.SOURCE_NAME";

}
