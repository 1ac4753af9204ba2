/*
 * Builds a plan model for a DB2 statement by running EXPLAIN PLAN under a random query tag and
 * reading that run's stream, operator and object rows from the SYSTOOLS explain tables into one
 * shared state. It then walks the plan top-down from the RETURN operator. Each node's inputs are
 * the streams whose target is that node. Operators supply types and costs, streams supply row
 * estimates, and objects supply relation and index names. processRaw must fill the shared state
 * before any parse method or dump runs, because all of them read it.
 */
package com.intellij.database.plan.db2;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TIntObjectIterator;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.intellij.lang.annotations.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.plan.PlanModel.NodeType.*;
import static com.intellij.util.Functions.identity;
import static com.intellij.util.containers.ContainerUtil.newArrayListWithCapacity;
import static com.intellij.util.containers.ContainerUtil.newHashMap;
import static com.intellij.util.containers.ContainerUtil.newHashSet;

/**
 * Each parse method receives a Db2BuilderState, which pairs the shared explain data with the
 * stream leading into the node being parsed.
 */
public class Db2PlanModelBuilder extends AbstractPlanModelBuilder<Db2BuilderState> {
  /**
   * Keys are trimmed OPERATOR_TYPE values; parsePlan maps any type missing here to UNKNOWN, and
   * several types also map to UNKNOWN explicitly.
   */
  @SuppressWarnings("SpellCheckingInspection") private static final Map<String, PlanModel.NodeType> TYPE_MAPPING = newHashMap();
  /**
   * Operator types listed here make parseStatement emit a DML node and attach the operator's
   * inputs directly, instead of nesting the operator under a SELECT node.
   */
  private static final Map<String, PlanModel.NodeType> STATEMENT_MAPPING = newHashMap();
  /**
   * OBJECT_TYPE codes that parseAccessIndex reports as the index of a node; more than one matching
   * object per node is rejected as unsupported.
   */
  private static final Set<String> INDICES = newHashSet();
  /**
   * OBJECT_TYPE codes that parseAccessRelation reports as the accessed relation; as with indices,
   * at most one may match.
   */
  private static final Set<String> RELATIONS = newHashSet();

  static {
    TYPE_MAPPING.put("TBFUNC", TABLE_FUNCTION);
    TYPE_MAPPING.put("EISCAN", INDEX_SCAN);
    TYPE_MAPPING.put("FETCH", ROWID_ACCESS);
    TYPE_MAPPING.put("FILTER", FILTER);
    TYPE_MAPPING.put("GENROW", VALUE);
    TYPE_MAPPING.put("CMPEXP", VALUE);
    TYPE_MAPPING.put("GRPBY", GROUP_BY);
    TYPE_MAPPING.put("HSJOIN", HASH_JOIN);
    TYPE_MAPPING.put("IXAND", BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("IXSCAN", INDEX_SCAN);
    TYPE_MAPPING.put("MSJOIN", MERGE_JOIN);
    TYPE_MAPPING.put("NLJOIN", NESTED_LOOPS);
    TYPE_MAPPING.put("RIDSCN", ROWID_ACCESS);
    TYPE_MAPPING.put("RPD", UNKNOWN); // TODO: revise this
    TYPE_MAPPING.put("SHIP", UNKNOWN);
    TYPE_MAPPING.put("SORT", SORT);
    TYPE_MAPPING.put("TBSCAN", SEQ_SCAN);
    TYPE_MAPPING.put("TEMP", TEMPORARY);
    TYPE_MAPPING.put("TQ", UNKNOWN);
    TYPE_MAPPING.put("UNION", UNION);
    TYPE_MAPPING.put("UNIQUE", UNIQUE);
    TYPE_MAPPING.put("XISCAN", UNKNOWN); // TODO: AggregateScan
    TYPE_MAPPING.put("XSCAN", UNKNOWN);
    TYPE_MAPPING.put("XANDOR", UNKNOWN); // TODO: BitIor, BitAnd

    STATEMENT_MAPPING.put("UPDATE", UPDATE);
    STATEMENT_MAPPING.put("DELETE", DELETE);
    STATEMENT_MAPPING.put("INSERT", INSERT);

    // IXSCAN include here to delete index info from table
    INDICES.add("IX");
    INDICES.add("RX"); // TODO: this one has specific scan operator
    INDICES.add("XI"); // TODO: this one has specific scan operator, IXSCAN has XI too
    INDICES.add("PI"); // TODO: IXSCAN has PI too
    INDICES.add("LI");
    INDICES.add("LX");
    INDICES.add("LP");

    RELATIONS.add("NK");
    RELATIONS.add("DP");
    RELATIONS.add("TA");
    RELATIONS.add("TF");
    RELATIONS.add("+A");
    RELATIONS.add("+C");
    RELATIONS.add("+F");
    RELATIONS.add("+G");
    RELATIONS.add("+N");
    RELATIONS.add("+T");
    RELATIONS.add("+V");
  }

  /**
   * Appended verbatim after FOR in the EXPLAIN PLAN command.
   */
  private final String myStatement;
  /**
   * Assigned in processRaw; dump dereferences it, so dump needs processRaw to have run first.
   */
  private Db2BuilderState.Shared myShared;

  public Db2PlanModelBuilder(@NotNull DataRequest.OwnerEx owner, @NotNull Consumer<PlanModel> consumer, @NotNull String statement) {
    super(owner, consumer, EnumSet.noneOf(PlanModel.Feature.class));
    myStatement = statement;
  }

  /**
   * Turns each EXPLAIN_STREAM row into a Stream between two node ids. Streams are indexed by
   * target as a list, since a node can have several inputs, and by source as a single value, where
   * a later row with the same source replaces the earlier one.
   */
  private void extractStreams(@Nullable ResultSet set, @NotNull Db2BuilderState.Shared shared) throws SQLException {
    if (set == null) unsupportedFormat();
    while (set.next()) {
      int streamId = set.getInt("STREAM_ID");
      String sourceType = set.getString("SOURCE_TYPE");
      int sourceId = set.getInt("SOURCE_ID");
      String targetType = set.getString("TARGET_TYPE");
      int targetId = set.getInt("TARGET_ID");
      String objectSchema = set.getString("OBJECT_SCHEMA");
      String objectName = set.getString("OBJECT_NAME");
      BigDecimal streamCount = set.getBigDecimal("STREAM_COUNT");
      int predId = set.getInt("PREDICATE_ID");

      Db2BuilderState.NodeId sid;
      // Source type "O" means an operator identified by SOURCE_ID; any other type identifies a
      // schema-qualified object. Example: SOURCE_TYPE "O", SOURCE_ID 3, TARGET_TYPE "O", TARGET_ID
      // 1 gives a stream from operator 3 into operator 1.
      if (sourceType.equals("O")) {
        if (sourceId == -1) unsupportedFormat();
        sid = new Db2BuilderState.NodeId(sourceId);
      } else {
        sid = new Db2BuilderState.NodeId(new Db2BuilderState.ObjectId(objectSchema, objectName));
      }

      Db2BuilderState.NodeId tid;
      if (targetType.equals("O")) {
        if (targetId == -1) unsupportedFormat();
        tid = new Db2BuilderState.NodeId(targetId);
      } else {
        if (sourceId == -1) unsupportedFormat();
        tid = new Db2BuilderState.NodeId(new Db2BuilderState.ObjectId(objectSchema, objectName));
      }

      Db2BuilderState.Stream stream = new Db2BuilderState.Stream(streamId, streamCount, predId, sid, tid);
      // The list for a target is created lazily on that target's first stream, then every further
      // stream into the same target is appended.
      List<Db2BuilderState.Stream> streamsList = shared.streamsByTargetId.get(tid);
      if (streamsList == null) {
        shared.streamsByTargetId.put(tid, streamsList = newArrayListWithCapacity(2));
      }
      streamsList.add(stream);
      shared.streamBySourceId.put(sid, stream);
    }
  }

  /**
   * Stores one Operator per OPERATOR_ID with its four costs; a repeated id keeps the last row.
   */
  private void extractOperators(@Nullable ResultSet set, @NotNull Db2BuilderState.Shared shared) throws SQLException {
    if (set == null) unsupportedFormat();
    while (set.next()) {
      int operatorId = set.getInt("OPERATOR_ID");
      // trim strips surrounding spaces so map lookups and the "RETURN" comparison match exact
      // strings.
      String operatorType = set.getString("OPERATOR_TYPE").trim();
      double totalCost = set.getDouble("TOTAL_COST");
      double ioCost = set.getDouble("IO_COST");
      double cpuCost = set.getDouble("CPU_COST");
      double firstRowCost = set.getDouble("FIRST_ROW_COST");

      Db2BuilderState.Operator operator = new Db2BuilderState.Operator(operatorId, operatorType, totalCost, ioCost, cpuCost, firstRowCost);
      shared.operatorById.put(operatorId, operator);
    }
  }

  /**
   * Objects are keyed by schema and name, and a repeated pair keeps the type from the last row.
   */
  private void extractObjects(@Nullable ResultSet set, @NotNull Db2BuilderState.Shared shared) throws SQLException {
    if (set == null) unsupportedFormat();
    while (set.next()) {
      String objectSchema = set.getString("OBJECT_SCHEMA");
      String objectName = set.getString("OBJECT_NAME");
      String objectType = set.getString("OBJECT_TYPE");

      Db2BuilderState.Obj object = new Db2BuilderState.Obj(new Db2BuilderState.ObjectId(objectSchema, objectName), objectType);
      shared.objectById.put(object.id, object);
    }
  }

  /**
   * All three queries run one after another on the same Statement, and each result set is consumed
   * through useResults before the next execute. Every query joins EXPLAIN_STATEMENT to a detail
   * table on STMTNO, SECTNO, EXPLAIN_TIME and EXPLAIN_LEVEL, and filters on the query tag. The
   * objects query also matches SOURCE_NAME.
   */
  private void fillSharedData(@NotNull DatabaseConnection connection, @NotNull Db2BuilderState.Shared shared) {
    useStatementWithPreserved(connection, new ResourceUser<Statement>() {
      @Override
      public void use(Statement statement) throws PlanRetrievalException, SQLException {
        // The first 20 characters of a random id tag this EXPLAIN run, so the later queries pick
        // up only its rows and not those of other runs stored in the same tables.
        String tag = randomShorterUUID().substring(0, 20);
        statement.execute("EXPLAIN PLAN SET QUERYTAG = '" + tag + "' FOR " + myStatement);

        @SuppressWarnings("SqlResolve") @Language("SQL") String streamQuery =
          "SELECT STREAM_ID, SOURCE_TYPE, SOURCE_ID, TARGET_TYPE, TARGET_ID, OBJECT_SCHEMA, OBJECT_NAME, STREAM_COUNT, PREDICATE_ID\n" +
          "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
          "  JOIN SYSTOOLS.EXPLAIN_STREAM ess\n" +
          "    ON es.STMTNO = ess.STMTNO\n" +
          "       AND es.SECTNO = ess.SECTNO\n" +
          "       AND es.EXPLAIN_TIME = ess.EXPLAIN_TIME\n" +
          "       AND es.EXPLAIN_LEVEL = ess.EXPLAIN_LEVEL" +
          " WHERE QUERYTAG = '" + tag + "'";
        // Streams are read first, but nothing is resolved until parsing, so the order of the three
        // reads does not matter to the maps.
        statement.execute(streamQuery);
        useResults(statement, new ResourceUser<ResultSet>() {
          @Override
          public void use(ResultSet set) throws PlanRetrievalException, SQLException {
            extractStreams(set, shared);
          }
        });

        @SuppressWarnings("SqlResolve") @Language("SQL") String operatorsQuery =
          "SELECT OPERATOR_ID, OPERATOR_TYPE, eos.TOTAL_COST, IO_COST, CPU_COST, FIRST_ROW_COST\n" +
          "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
          "  JOIN SYSTOOLS.EXPLAIN_OPERATOR eos\n" +
          "    ON es.STMTNO = eos.STMTNO\n" +
          "       AND es.SECTNO = eos.SECTNO\n" +
          "       AND es.EXPLAIN_TIME = eos.EXPLAIN_TIME\n" +
          "       AND es.EXPLAIN_LEVEL = eos.EXPLAIN_LEVEL" +
          " WHERE QUERYTAG = '" + tag + "'";
        statement.execute(operatorsQuery);
        useResults(statement, new ResourceUser<ResultSet>() {
          @Override
          public void use(ResultSet set) throws PlanRetrievalException, SQLException {
            extractOperators(set, shared);
          }
        });

        @SuppressWarnings("SqlResolve") @Language("SQL") String objectsQuery =
          "SELECT OBJECT_SCHEMA, OBJECT_NAME, OBJECT_TYPE\n" +
          "FROM SYSTOOLS.EXPLAIN_STATEMENT es\n" +
          "  JOIN SYSTOOLS.EXPLAIN_OBJECT eo\n" +
          "    ON es.STMTNO = eo.STMTNO\n" +
          "       AND es.SECTNO = eo.SECTNO\n" +
          "       AND es.EXPLAIN_TIME = eo.EXPLAIN_TIME\n" +
          "       AND es.EXPLAIN_LEVEL = eo.EXPLAIN_LEVEL\n" +
          "       AND es.SOURCE_NAME = eo.SOURCE_NAME" +
          " WHERE QUERYTAG = '" + tag + "'";
        statement.execute(objectsQuery);
        useResults(statement, new ResourceUser<ResultSet>() {
          @Override
          public void use(ResultSet set) throws PlanRetrievalException, SQLException {
            extractObjects(set, shared);
          }
        });
      }
    });
  }

  /**
   * Writes three sections separated by blank lines: objects as schema, name and type; operators
   * with their four costs; and streams with row estimate and both endpoints.
   */
  @NotNull
  @Override
  protected String dump() {
    StringBuilder sb = new StringBuilder();
    for (Db2BuilderState.Obj obj : myShared.objectById.values()) {
      sb.append(obj.id.schema).append(" ").append(obj.id.name).append(" ").append(obj.type).append("\n");
    }
    sb.append("\n");
    TIntObjectIterator<Db2BuilderState.Operator> it = myShared.operatorById.iterator();
    while (it.hasNext()) {
      it.advance();
      Db2BuilderState.Operator o = it.value();
      sb.append(o.id).append(" ").append(o.type).append(" ").append(o.cpuCost).append(" ")
        .append(o.firstRowCost).append(" ").append(o.ioCost).append(" ").append(o.totalCost).append("\n");
    }
    sb.append("\n");
    // streams are reachable from both maps, print each one once
    Set<Db2BuilderState.Stream> streamSet = newHashSet();
    // Streams by target are flattened from their lists and then chained with streams by source, so
    // a stream present in both is met twice.
    for (Db2BuilderState.Stream s : JBIterable.from(myShared.streamsByTargetId.values()).flatten(identity())
      .append(myShared.streamBySourceId.values())) {
      if (!streamSet.add(s)) continue;
      sb.append(s.id).append(" ").append(s.predId).append(" ").append(s.numRows).append(" ")
        .append(s.sourceId.objectId).append(" ").append(s.sourceId.operatorId).append(" ")
        .append(s.targetId.objectId).append(" ").append(s.targetId.operatorId).append("\n");
    }

    return sb.toString();
  }

  @Override
  public void processRaw(@NotNull DataRequest.Context context, @NotNull DatabaseConnection connection) throws Exception {
    // A fresh Shared is created on every call, so a second call does not reuse maps from the
    // first.
    myShared = new Db2BuilderState.Shared();
    fillSharedData(connection, myShared);
    showRaw();
    // The root state carries no stream; parseRoot requires that its current node is the RETURN
    // operator.
    parseRoot(new Db2BuilderState(myShared, null));
    modelReady();
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull Db2BuilderState state) {
    StringBuilder sb = new StringBuilder();
    for (Db2BuilderState.ObjectId id : state.nextObjectsIds()) {
      sb.append(id.toString()).append(";\n");
    }
    return sb.toString();
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull Db2BuilderState state) {
    // Only objects whose type is in RELATIONS count. None yields null, one yields its id as text,
    // and two or more are treated as an unsupported format.
    List<Db2BuilderState.Obj> objects = ContainerUtil.filter(state.nextObjects(), obj -> RELATIONS.contains(obj.type));
    if (objects.size() > 1) unsupportedFormat();
    return objects.isEmpty() ? null : objects.get(0).id.toString();
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull Db2BuilderState state) {
    // The row estimate belongs to the stream leading into this node, so the root state, which has
    // no stream, gets null.
    return state.prevStream == null ? null : state.prevStream.numRows;
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull Db2BuilderState state) {
    // Same selection as parseAccessRelation, but over the index object types.
    List<Db2BuilderState.Obj> objects = ContainerUtil.filter(state.nextObjects(), obj -> INDICES.contains(obj.type));
    if (objects.size() > 1) unsupportedFormat();
    return objects.isEmpty() ? null : objects.get(0).id.toString();
  }

  @Nullable
  private static Db2BuilderState.Operator getOperator(@NotNull Db2BuilderState state) {
    Db2BuilderState.NodeId nodeId = state.getCurrentNodeId();
    return nodeId != null && nodeId.operatorId != null? state.shared.operatorById.get(nodeId.operatorId) : null;
  }

  @Override
  protected void parsePlan(@NotNull Db2BuilderState state) {
    Db2BuilderState.Operator op = getOperator(state);
    if (op == null) return;
    openNode();
    parseSubPlans(state);
    // The raw type text goes to createNode along with the mapped type, so operators mapped to
    // UNKNOWN, such as "SHIP" and "TQ", keep their own names.
    String type = op.type;
    PlanModel.NodeType nodeType = TYPE_MAPPING.get(op.type);
    if (nodeType == null) {
      nodeType = UNKNOWN;
    }
    PlanModel.GenericNode node = createNode(state, nodeType, type);
    closeNode(node);
  }

  @Override
  protected void parseSubPlans(@NotNull Db2BuilderState state) {
    // Each stream into the current node becomes a child state carrying that stream, and parsePlan
    // recurses through it until it reaches nodes that have no inputs.
    List<Db2BuilderState.Stream> streams = state.shared.streamsByTargetId.get(state.getCurrentNodeId());
    if (streams == null) return;
    for (Db2BuilderState.Stream stream : streams) {
      parsePlan(new Db2BuilderState(state.shared, stream));
    }
  }

  protected void parseRoot(@NotNull Db2BuilderState state) {
    // The plan must start at a RETURN operator; anything else is an unsupported format.
    Db2BuilderState.Operator op = getOperator(state);
    if (op == null || !"RETURN".equals(op.type)) unsupportedFormat();
    List<Db2BuilderState.Stream> streams = state.shared.streamsByTargetId.get(state.getCurrentNodeId());
    openNode();
    // Each input of RETURN becomes one statement node, and all of them are closed under a single
    // ROOT node.
    for (Db2BuilderState.Stream stream : streams) {
      parseStatement(new Db2BuilderState(state.shared, stream));
    }
    closeNode(new PlanModel.GenericNode((ROOT), null));
  }

  @Override
  protected void parseStatement(@NotNull Db2BuilderState state) {
    Db2BuilderState.Operator op = getOperator(state);
    if (op == null) unsupportedFormat();
    openNode();
    PlanModel.NodeType nodeType = STATEMENT_MAPPING.get(op.type);
    if (nodeType == null) {
      nodeType = SELECT;
      parsePlan(state);
    } else {
      parseSubPlans(state);
    }
    closeNode(createNode(state, nodeType, null));
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull Db2BuilderState state) {
    // Taken from the operator row's TOTAL_COST; non-operator nodes have no cost.
    Db2BuilderState.Operator o = getOperator(state);
    return o == null ? null : o.totalCost;
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull Db2BuilderState state) {
    // Startup cost is the operator's FIRST_ROW_COST.
    Db2BuilderState.Operator o = getOperator(state);
    return o == null ? null : o.firstRowCost;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull Db2BuilderState state) {
    return false;
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull Db2BuilderState state) {
    return false;
  }
}
