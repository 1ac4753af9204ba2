/*
 * Builds a tree-shaped plan model from MySQL's tabular EXPLAIN output. Rows come either from
 * running EXPLAIN EXTENDED on a connection (processRaw) or from parsing the tab-separated text
 * that dump() writes (processDump), and both paths end in processData. processData records where
 * runs start in union id lists, then groups rows by select id into MetaNodes, wraps them in sort
 * and temporary nodes, joins and unions the groups, attaches derived and scalar subqueries, and
 * walks the finished tree through the base class's openNode, createNode and closeNode calls.
 * myRows is the shared state: MetaNode.rowId indexes into it, and every parse* accessor reads it,
 * so it must be filled before processData runs.
 */
package com.intellij.database.plan.mysql;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.plan.AbstractPlanModelBuilder;
import com.intellij.database.plan.PlanModel;
import com.intellij.database.plan.PlanRetrievalException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntObjectHashMap;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MysqlPlanModelBuilder extends AbstractPlanModelBuilder<MysqlPlanModelBuilder.MetaNode> {
  /**
   * Maps MySQL's access type column to plan node kinds; a type missing here becomes ACCESS in
   * parsePlan, with the raw string kept as the node's type text.
   */
  private static final Map<String, PlanModel.NodeType> TYPE_MAPPING = ContainerUtil.newHashMap();
  /**
   * Keys are whole clauses of the Extra column after it is split on "; ", so only an exact clause
   * such as "Using filesort" matches; each match adds a wrapper node in expandStructure.
   */
  private static final Map<String, PlanModel.NodeType> EXTRA_MAPPING = ContainerUtil.newHashMap();

  static {
    TYPE_MAPPING.put("system", PlanModel.NodeType.VALUE);
    TYPE_MAPPING.put("const", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("eq_ref", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("ref", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("fulltext", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("ref_or_null", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("index_merge", PlanModel.NodeType.BITMAP_INDEX_SCAN);
    TYPE_MAPPING.put("unique_subquery", PlanModel.NodeType.UNIQUE_INDEX_SCAN);
    TYPE_MAPPING.put("index_subquery", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("range", PlanModel.NodeType.INDEX_SCAN);
    TYPE_MAPPING.put("index", PlanModel.NodeType.FULL_INDEX_SCAN);
    TYPE_MAPPING.put("ALL", PlanModel.NodeType.SEQ_SCAN);

    EXTRA_MAPPING.put("Using filesort", PlanModel.NodeType.SORT);
    EXTRA_MAPPING.put("Using temporary", PlanModel.NodeType.TEMPORARY);
  }

  /**
   * rowId is a position in myRows, not an EXPLAIN select id, and is -1 only for the scalar
   * subquery placeholders made in bindScalarSubqueryItem; the parse* accessors return empty or
   * null for those.
   */
  public static class MetaNode {
    public final int rowId;
    /**
     * For SUBQUERY nodes, the select id whose plan becomes this node's child; -1 for every other
     * node.
     */
    public final int subId;
    public final Type type;
    public final PlanModel.NodeType nodeType;
    public final String nodeTypeStr;
    /**
     * Filled after construction by wrapping, joining, union building and subquery binding.
     */
    public final List<MetaNode> children = ContainerUtil.newArrayListWithCapacity(0);

    /**
     * nodeType stays null here because parsePlan reads it only for TYPE nodes.
     */
    private MetaNode(int id, Type type, int subId) {
      rowId = id;
      this.type = type;
      this.subId = subId;
      nodeType = null;
      nodeTypeStr = null;
    }

    /**
     * Synthetic node of a fixed kind (value, sort, temporary, nested loops or union) that borrows
     * a rowId so its row's details are shown on it.
     */
    private MetaNode(@NotNull PlanModel.NodeType type, @Nullable String typeStr, int rowId) {
      this.rowId = rowId;
      this.type = Type.TYPE;
      subId = -1;
      nodeType = type;
      nodeTypeStr = typeStr;
    }

    /**
     * SELECT maps the row's access type, SUBQUERY holds another select's plan as its child, and
     * TYPE carries a fixed node kind.
     */
    enum Type {SELECT, SUBQUERY, TYPE}
  }

  /**
   * One EXPLAIN row; id is the select id, which every row of the same SELECT shares.
   */
  private static class PlanRow {
    // @formatter:off
    public final int id;
    public final int keyLen;
    public final BigDecimal rows;
    public final double filtered;
    public final String selectType;
    public final String table;
    public final String type;
    public final String possibleKeys;
    public final String key;
    public final String ref;
    public final String extra;
    // @formatter:on

    private PlanRow(int id,
                    int keyLen,
                    double filter,
                    String selectType,
                    String table,
                    String type,
                    String possibleKeys,
                    String key,
                    String ref,
                    BigDecimal rows,
                    String extra) {
      this.id = id;
      this.keyLen = keyLen;
      this.filtered = filter;
      this.selectType = selectType;
      this.table = table;
      this.type = type;
      this.possibleKeys = possibleKeys;
      this.key = key;
      this.ref = ref;
      this.rows = rows;
      this.extra = extra;
    }
  }

  private final String myStatement;
  /**
   * Kept in EXPLAIN result order, which the scalar subquery binding relies on.
   */
  private final List<PlanRow> myRows = ContainerUtil.newArrayList();
  /**
   * Set by processData before parseStructure, which needs it to expand a trailing "..." in a union
   * list.
   */
  private Slicing mySlicing;

  public MysqlPlanModelBuilder(@NotNull DataRequest.OwnerEx owner,
                               @NotNull Consumer<PlanModel> consumer,
                               @NotNull String statement) {
    super(owner, consumer, EnumSet.of(PlanModel.Feature.TOTAL_COST, PlanModel.Feature.STARTUP_COST));
    myStatement = statement;
  }

  private void getData(@NotNull final DatabaseConnection connection) {
    useStatementWithPreserved(connection, new ResourceUser<Statement>() {
      @Override
      public void use(Statement resource) throws PlanRetrievalException, SQLException {
        // EXTENDED adds the filtered column read below.
        resource.execute("EXPLAIN EXTENDED " + myStatement);
        useResults(resource, new ResourceUser<ResultSet>() {
          @Override
          public void use(ResultSet resultSet) throws PlanRetrievalException, SQLException {
            if (resultSet == null) {
              throw new PlanRetrievalException("No data returned for plan query");
            }
            while (resultSet.next()) {
              // getInt and getDouble yield 0 for SQL NULL, so id, key_len and filtered are never
              // null, while the text and rows columns may be; Extra becomes an empty string so
              // expandStructure can split it.
              myRows.add(new PlanRow(
                resultSet.getInt("id"),
                resultSet.getInt("key_len"),
                resultSet.getDouble("filtered"),
                resultSet.getString("select_type"),
                resultSet.getString("table"),
                resultSet.getString("type"),
                resultSet.getString("possible_keys"),
                resultSet.getString("key"),
                resultSet.getString("ref"),
                resultSet.getBigDecimal("rows"),
                StringUtil.notNullize(resultSet.getString("Extra"))));
            }
            // Later steps read myRows.get(0), so an empty plan is rejected here.
            if (myRows.isEmpty()) {
              throw new PlanRetrievalException("Database returned empty plan");
            }
          }
        });
      }
    });
  }

  @NotNull
  @Override
  protected String dump() {
    // Each row becomes a line starting with a tab, then eleven tab-separated fields in the order
    // parseDump reads them; null fields print as "null", which parseDump maps back to null.
    StringBuilder inner = new StringBuilder();
    for (PlanRow row : myRows) {
      inner.append("\t").
        append(row.id).
        append("\t").
        append(row.selectType).
        append("\t").
        append(row.table).
        append("\t").
        append(row.type).
        append("\t").
        append(row.possibleKeys).
        append("\t").
        append(row.key).
        append("\t").
        append(row.keyLen).
        append("\t").
        append(row.ref).
        append("\t").
        append(row.rows).
        append("\t").
        append(row.filtered).
        append("\t").
        append(row.extra).
        append("\n");
    }

    return inner.toString();
  }

  @Override
  public void processRaw(@NotNull DataRequest.Context context, @NotNull DatabaseConnection connection) throws Exception {
    getData(connection);
    showRaw();
    processData();
  }

  @Override
  public void processDump(@NotNull String dump) {
    parseDump(dump);
    processData();
  }

  private void parseDump(@NotNull String dump) {
    // Clearing lets the same builder parse another dump without mixing rows; String.split drops
    // the empty string left after the final newline.
    myRows.clear();
    for (final String row : dump.split("\\n")) {
      // Empty strings are kept, so the leading tab yields an empty first item and a line gives
      // twelve items, with the id at index 1 and Extra at index 11.
      final List<String> s = StringUtil.split(row, "\t", true, false);
      assert (s.size() == 12);

      myRows.add(new PlanRow(
        Integer.parseInt(s.get(1)),
        Integer.parseInt(s.get(7)),
        Double.parseDouble(s.get(10)),
        s.get(2),
        "null".equals(s.get(3)) ? null : s.get(3),
        "null".equals(s.get(4)) ? null : s.get(4),
        "null".equals(s.get(5)) ? null : s.get(5),
        "null".equals(s.get(6)) ? null : s.get(6),
        "null".equals(s.get(8)) ? null : s.get(8),
        "null".equals(s.get(9)) ? null : new BigDecimal(s.get(9)),
        s.get(11)));
    }
  }

  private void processData() {
    // The largest select id is what Slicing.next returns when no later slice point exists.
    int max = -1;
    for (PlanRow row : myRows) {
      max = Math.max(max, row.id);
    }

    mySlicing = new Slicing(max);

    // Marks where each run of consecutive ids starts in every union list. A "..." reads as -1 and
    // never breaks a run. Example: "<union1,3,4>" slices at 1 and 3, while "<union1,2,...,5>"
    // slices only at 1.
    for (PlanRow row : myRows) {
      if (!"UNION RESULT".equals(row.selectType)) continue;

      final Matcher matcher = UNION_RESULT_PATTERN.matcher(row.table);
      if (!matcher.matches()) continue;

      final String[] sids = matcher.group(1).split(",");
      if (sids.length == 0) continue;

      int i = 0;
      int cur = Integer.parseInt(sids[0]);
      while (i < sids.length) {
        int prev = cur;
        i++;
        while (i < sids.length) {
          int next = "...".equals(sids[i]) ? -1 : Integer.parseInt(sids[i]);
          boolean gap = prev != -1 && next != -1 && next != prev + 1;
          prev = next;
          if (gap) break;
          i++;
        }
        // cur is the first id of the run just scanned; the next run starts at prev, the id that
        // broke it.
        mySlicing.slice(cur);
        cur = prev;
      }
    }

    // parseStructure reads mySlicing, so every slice point must be recorded first.
    final MetaNode structure = parseStructure();
    // The nested openNode and closeNode pairs wrap the parsed tree in a SELECT node, which sits
    // under a ROOT node.
    openNode();
    {
      openNode();
      {
        parsePlan(structure);
      }
      closeNode(createNode(null, PlanModel.NodeType.SELECT, null));
    }
    closeNode(new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null));

    modelReady();
  }

  private void parseStructureItem(int rowId,
                                  List<TIntArrayList> unionResults,
                                  TIntObjectHashMap<List<MetaNode>> metaQueries, TIntObjectHashMap<MetaNode> metaQueriesRoot,
                                  List<MetaNode> delayed, TIntHashSet usedSubqueries) {
    PlanRow curRow = myRows.get(rowId);
    // usedSubqueries holds ids reachable from a union, a derived table or the top select; the
    // binding of scalar subqueries stops at these ids and starts from them.
    if ("UNION RESULT".equals(curRow.selectType)) {
      Matcher matcher = UNION_RESULT_PATTERN.matcher(curRow.table);

      if (!matcher.matches()) {
        unsupportedFormat("`" + curRow.table + "` does not match `" + UNION_RESULT_PATTERN.pattern() + "`");
      }

      final TIntArrayList res = new TIntArrayList();
      final String[] sids = matcher.group(1).split(",");
      for (int i = 0; i < sids.length; i++) {
        int from, to;
        if (sids[i].equals("...")) {
          // "..." stands for every id from the previous listed id up to the next listed one, or up
          // to the next slice point when none follows. For example, "1,...,5" expands to 2..4
          // here, and 1 and 5 are added on their own entries. The pattern never lets "..." come
          // first, so i-1 is in range.
          from = Integer.parseInt(sids[i - 1]) + 1;
          // The end is exclusive. Example: slice points {1, 6}, max 9, "<union1,2,...>": from is
          // 3, to is next(2), which is 6, so ids 3, 4 and 5 are added.
          to = i + 1 < sids.length ? Integer.parseInt(sids[i + 1]) : mySlicing.next(from - 1);
        }
        else {
          from = Integer.parseInt(sids[i]);
          to = from + 1;
        }
        for (int id = from; id < to; ++id) {
          usedSubqueries.add(id);
          res.add(id);
        }
      }

      unionResults.add(res);
    } else {
      MetaNode node;

      // A row without a table becomes a VALUE node carrying its access type text; a "<derivedN>"
      // table becomes a SUBQUERY node for select N, and any other table becomes a SELECT access
      // node.
      if (curRow.table != null) {
        Matcher matcher = DERIVED_PATTERN.matcher(curRow.table);
        MetaNode.Type type;
        int subId = -1;

        if (matcher.matches()) {
          type = MetaNode.Type.SUBQUERY;
          subId = Integer.parseInt(matcher.group(1));
          usedSubqueries.add(subId);
        }
        else {
          type = MetaNode.Type.SELECT;
        }

        node = new MetaNode(rowId, type, subId);
      }
      else {
        node = new MetaNode(PlanModel.NodeType.VALUE, curRow.type, rowId);
      }

      if (node.type == MetaNode.Type.SUBQUERY) { // this will be joined later when subquery info is present
        delayed.add(node);
      }


      // The first node of each select id is also kept as its root for scalar subqueries. It is
      // stored before expandStructure, so subqueries attach to the bare access node and not to a
      // sort or temporary wrapper.
      List<MetaNode> others = metaQueries.get(curRow.id);
      if (others == null) {
        metaQueriesRoot.put(curRow.id, node);
        metaQueries.put(curRow.id, others = ContainerUtil.newArrayList());
      }
      others.add(expandStructure(node));
    }
  }

  @NotNull
  private MetaNode expandStructure(@NotNull MetaNode node) {
    if (node.rowId != -1) {
      final String[] clauses = myRows.get(node.rowId).extra.split("; ");
      // Each matching clause wraps the current node, so later clauses end up outermost. Example:
      // "Using where; Using temporary; Using filesort" gives SORT over TEMPORARY over the access
      // node, and "Using where" adds nothing.
      for (String clause : clauses) {
        PlanModel.NodeType type = EXTRA_MAPPING.get(clause);
        if (type != null) {
          MetaNode tmp = new MetaNode(type, clause, node.rowId);
          tmp.children.add(node);
          node = tmp;
        }
      }
    }
    return node;
  }

  /**
   * Attaches subqueries that follow row from and that no union, derived table or top select names.
   * It skips rows of from's select and stops, returning the index, at an id that is already used
   * or lower than from's. Any other id becomes a placeholder under from's root, and the recursion
   * then claims the rows after it, so a following higher id nests in the previous subquery.
   * Example: ids 1, 2, 3 with only 1 used give 1 over 2 over 3.
   */
  private int bindScalarSubqueryItem(TIntObjectHashMap<MetaNode> metaQueriesRoot,
                                     TIntHashSet usedSubqueries, List<MetaNode> delayed,
                                     int from) {
    MetaNode target = metaQueriesRoot.get(myRows.get(from).id);
    // Each placeholder in this call goes in at this same index, which puts later ones in front.
    // Example: ids 1, 3, 2 attach 3 and then insert 2 before it, giving children [2, 3].
    final int targetIdx = target.children.size();
    int i = from + 1;
    while (i < myRows.size()) {
      if (myRows.get(i).id == myRows.get(from).id) {
        i++;
        continue;
      }

      if (usedSubqueries.contains(myRows.get(i).id)) return i;
      if (myRows.get(i).id < myRows.get(from).id) return i;

      // The placeholder has no row; its child, that select's plan, is added along with the other
      // delayed nodes.
      MetaNode node = new MetaNode(-1, MetaNode.Type.SUBQUERY, myRows.get(i).id);
      target.children.add(targetIdx, node);
      delayed.add(node);
      i = bindScalarSubqueryItem(metaQueriesRoot, usedSubqueries, delayed, i);
    }
    return i;
  }

  private void bindScalarSubqueries(TIntObjectHashMap<MetaNode> metaQueriesRoot,
                                    TIntHashSet usedSubqueries, List<MetaNode> delayed) {
    // The walk assumes the first row belongs to the top select, id 1.
    if (myRows.get(0).id != 1) {
      unsupportedFormat();
    }

    int i = 0;
    while (i < myRows.size()) {
      if (usedSubqueries.contains(myRows.get(i).id)) i = bindScalarSubqueryItem(metaQueriesRoot, usedSubqueries, delayed, i);
      else i++;
    }
  }

  private MetaNode parseStructure() {
    final List<TIntArrayList> unionResults = ContainerUtil.newArrayList();
    final List<MetaNode> delayed = ContainerUtil.newArrayList();
    final TIntHashSet usedSubqueries = new TIntHashSet();
    // Id 1 is the top query, which parseStructure returns, so it is reachable from the start.
    usedSubqueries.add(1);
    final TIntObjectHashMap<List<MetaNode>> metaQueries = new TIntObjectHashMap<List<MetaNode>>();
    final TIntObjectHashMap<MetaNode> metaQueriesRoot = new TIntObjectHashMap<MetaNode>();

    for (int i = 0; i < myRows.size(); i++) parseStructureItem(i, unionResults, metaQueries, metaQueriesRoot, delayed, usedSubqueries);
    // Binding needs the complete set of used ids, which is known only after every row is read.
    bindScalarSubqueries(metaQueriesRoot, usedSubqueries, delayed);

    // Unions are built before delayed subqueries are filled, because createUnionNodes puts the
    // UNION node in the first member's list, so a derived table naming that id receives the whole
    // union.
    for (TIntArrayList result : unionResults) createUnionNodes(result, metaQueries);
    for (MetaNode node : delayed) {
      assert node.subId != -1;
      // createJoinNodes leaves one node in the list, so get(0) is the whole plan of that select.
      node.children.add(createJoinNodes(node.subId, metaQueries).get(0));
    }

    return createJoinNodes(1, metaQueries).get(0);
  }

  /**
   * When a select has several nodes, this replaces its list in place with one NESTED_LOOPS node
   * holding them, so repeat calls for the id return that same node. The loop takes the first
   * node's rowId. Example: three tables under id 2 become one NESTED_LOOPS with three children.
   */
  private List<MetaNode> createJoinNodes(int id, TIntObjectHashMap<List<MetaNode>> metaQueries) {
    final List<MetaNode> nodes = metaQueries.get(id);
    if (nodes == null) unsupportedFormat();
    if (nodes.size() != 1) {
      MetaNode loop = new MetaNode(PlanModel.NodeType.NESTED_LOOPS, null, nodes.get(0).rowId);
      loop.children.addAll(nodes);
      nodes.clear();
      nodes.add(loop);
    }
    return nodes;
  }

  /**
   * The first member's list from the map serves as output, so afterwards that id's entry holds the
   * UNION node, with each member's joined plan as a child in list order.
   */
  private void createUnionNodes(@NotNull final TIntArrayList result, TIntObjectHashMap<List<MetaNode>> metaQueries) {
    List<MetaNode> output = createJoinNodes(result.get(0), metaQueries);
    for (int i = 1; i < result.size(); i++) {
      output.add(createJoinNodes(result.get(i), metaQueries).get(0));
    }

    if (output.size() != 1) {
      MetaNode loop = new MetaNode(PlanModel.NodeType.UNION, null, output.get(0).rowId);
      loop.children.addAll(output);
      output.clear();
      output.add(loop);
    }
  }

  @NotNull
  @Override
  protected String parseRawDescription(@NotNull MetaNode node) {
    // Placeholders with rowId -1 have no row, so this accessor and the ones below give empty or
    // null for them.
    return node.rowId == -1 ? "" : myRows.get(node.rowId).extra;
  }

  @Nullable
  @Override
  protected String parseAccessRelation(@NotNull MetaNode node) {
    return node.rowId == -1 ? null : myRows.get(node.rowId).table;
  }

  @Nullable
  @Override
  protected BigDecimal parsePlanNumRows(@NotNull MetaNode node) {
    return node.rowId == -1 ? null : myRows.get(node.rowId).rows;
  }

  @Nullable
  @Override
  protected String parseAccessIndex(@NotNull MetaNode node) {
    return node.rowId == -1 ? "" : myRows.get(node.rowId).key;
  }

  @Override
  protected void parsePlan(@NotNull MetaNode node) {
    // Children are emitted after openNode and before this node is created, so they nest under it.
    openNode();
    parseSubPlans(node);
    PlanModel.NodeType type = PlanModel.NodeType.UNKNOWN;
    String typeStr = null;
    switch (node.type) {
      case SELECT:
        // typeStr keeps MySQL's raw access type, such as "eq_ref", while type holds its mapped
        // kind.
        type = TYPE_MAPPING.get(typeStr = myRows.get(node.rowId).type);
        if (type == null) type = PlanModel.NodeType.ACCESS;
        break;
      case TYPE:
        type = node.nodeType;
        typeStr = node.nodeTypeStr;
        break;
      case SUBQUERY:
        type = PlanModel.NodeType.SUBQUERY;
        break;
    }
    PlanModel.GenericNode res = createNode(node, type, typeStr);
    closeNode(res);
  }

  /**
   * A union list starts with a number, followed by comma-separated numbers or "...", as in
   * "<union1,2,...,5>"; group 1 is the list inside the brackets.
   */
  private static final Pattern UNION_RESULT_PATTERN = Pattern.compile("<union(\\d+(,(\\d+|\\.\\.\\.))*)>");
  private static final Pattern DERIVED_PATTERN = Pattern.compile("<derived(\\d+)>");

  @Override
  protected void parseSubPlans(@NotNull MetaNode node) {
    for (MetaNode child : node.children) parsePlan(child);
  }

  @Override
  protected void parseStatement(@NotNull MetaNode node) {
  }

  @Nullable
  @Override
  protected Double parseTotalCost(@NotNull MetaNode node) {
    // No cost is read from the rows, so none is given.
    return null;
  }

  @Nullable
  @Override
  protected Double parseStartupCost(@NotNull MetaNode node) {
    return null;
  }

  @Override
  protected boolean parseSubqueryCorrelated(@NotNull MetaNode node) {
    // The plan child is the one whose row has the node's select id, and exactly one must match;
    // placeholders are skipped. The subquery counts as correlated when that row's select_type
    // starts with "DEPENDENT", as in "DEPENDENT SUBQUERY".
    MetaNode target = null;
    for (MetaNode child : node.children) {
      if (child.rowId == -1) continue;
      PlanRow row = myRows.get(child.rowId);
      if (node.subId == row.id) {
        if (target != null) unsupportedFormat();
        target = child;
      }
    }
    if (target == null) unsupportedFormat();
    return myRows.get(target.rowId).selectType.startsWith("DEPENDENT");
  }

  @Override
  protected boolean parseSubqueryScalar(@NotNull MetaNode node) {
    return false;
  }

  /**
   * Sorted ids where runs in union lists begin, used to find where a trailing "..." ends.
   */
  public static class Slicing {
    private final int myMax;
    private final SortedSet<Integer> mySlicePoints = ContainerUtil.newTreeSet();

    private Slicing(int max) {
      myMax = max;
    }

    public void slice(int point) {
      mySlicePoints.add(point);
    }

    /**
     * Returns the smallest slice point greater than point, or the largest select id when there is
     * none. Example: points {1, 6}, max 9: next(2) is 6 and next(6) is 9.
     */
    public int next(int point) {
      SortedSet<Integer> head = mySlicePoints.tailSet(point + 1);
      return head.isEmpty() ? myMax : head.first();
    }
  }
}
