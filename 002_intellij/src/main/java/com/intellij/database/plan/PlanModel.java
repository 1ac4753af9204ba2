/*
 * Models a query plan as a tree of GenericNode objects plus the set of Feature figures the
 * database leaves out. createNode picks the node class from a NodeType by walking the type's
 * parent chain, so a plan reader only has to know the type. Nodes are mutable holders filled
 * through setters and linked through setChildren. A PlanVisitor walks them, and each node class
 * calls the visitor overload that matches its own class.
 */
package com.intellij.database.plan;

import com.intellij.openapi.util.text.StringUtil;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A query plan: a tree of typed nodes plus the set of figures the database does not report.
 */
public class PlanModel {
  private final GenericNode myRoot;
  private final Set<Feature> myUnsupported;

  public PlanModel(@NotNull GenericNode root, @NotNull EnumSet<Feature> unsupported) {
    myRoot = root;
    // The parameter is an EnumSet, so the EnumSet overload of copyOf runs; an empty set is
    // accepted, and later changes to the caller's set do not reach the model.
    myUnsupported = EnumSet.copyOf(unsupported);
  }

  @NotNull
  public GenericNode getRoot() {
    return myRoot;
  }

  /**
   * Figures the plan does not carry; their columns are left out of the view.
   */
  @NotNull
  public Set<Feature> getUnsupported() {
    return myUnsupported;
  }

  /**
   * Creates the node class matching the type: subqueries, index scans and other accesses get their
   * own classes, the rest are generic nodes.
   */
  @NotNull
  @SuppressWarnings("unchecked")
  public static <T extends GenericNode> T createNode(@NotNull NodeType type, @Nullable String typeStr) {
    GenericNode node;
    // The order of checks matters because INDEX_SCAN is itself a kind of ACCESS. Checking it
    // before ACCESS gives UNIQUE_INDEX_SCAN (parent INDEX_SCAN) an IndexScanNode, whereas SEQ_SCAN
    // only reaches ACCESS and gets a GenericAccessNode.
    if (type.isKindOf(NodeType.SUBQUERY)) {
      node = new SubQueryNode(type, typeStr);
    }
    else if (type.isKindOf(NodeType.INDEX_SCAN)) {
      node = new IndexScanNode(type, typeStr);
    }
    else if (type.isKindOf(NodeType.ACCESS)) {
      node = new GenericAccessNode(type, typeStr);
    }
    else {
      node = new GenericNode(type, typeStr);
    }
    // The cast is unchecked, so the caller's T must be a supertype of the class picked above, or
    // the assignment at the call site throws ClassCastException.
    return (T)node;
  }

  /**
   * Each constant names a figure that GenericNode carries: row count, total cost and startup cost.
   */
  public enum Feature {
    NUM_ROWS,
    TOTAL_COST,
    STARTUP_COST
  }

  /**
   * Node types form a tree: each type is a kind of itself and of all its ancestors.
   */
  public enum NodeType {
    /**
     * These three have no parent, so each is the top of its own branch and is a kind of nothing
     * but itself.
     */
    ROOT(null),
    UNKNOWN(null),
    OPERATION(null),

    STATEMENT(OPERATION),
    SELECT(STATEMENT),
    INSERT(STATEMENT),
    UPDATE(STATEMENT),
    DELETE(STATEMENT),
    MERGE(STATEMENT),
    DIRECT_LOAD(STATEMENT),

    DATA(OPERATION),
    ACCESS(DATA),
    SEQ_SCAN(ACCESS),
    ROWID_ACCESS(ACCESS),
    TABLE_FUNCTION(ACCESS),
    INDEX_SCAN(ACCESS),
    UNIQUE_INDEX_SCAN(INDEX_SCAN),
    FULL_INDEX_SCAN(INDEX_SCAN),
    BITMAP_INDEX_SCAN(INDEX_SCAN),
    TEMPORARY(DATA),
    VALUE(DATA),

    SUBQUERY(OPERATION),

    JOIN(OPERATION),
    NESTED_LOOPS(JOIN),
    HASH_JOIN(JOIN),
    MERGE_JOIN(JOIN),

    SET_OP(OPERATION),
    UNION(SET_OP),
    UNION_ALL(SET_OP),
    INTERSECT(SET_OP),
    EXCEPT(SET_OP),
    SEQUENTIALLY(SET_OP),

    TRANSFORM(OPERATION),
    SORT(TRANSFORM),
    SORT_UNIQUE(SORT),
    ORDER_BY(SORT),
    GROUP_BY(TRANSFORM),
    AGGREGATE(TRANSFORM),
    UNIQUE(TRANSFORM),
    HASH_UNIQUE(UNIQUE),
    FILTER(TRANSFORM),
    LOCK_ROWS(TRANSFORM);

    /**
     * A parent is passed to the constructor, so every parent constant has to be declared above its
     * children; a later constant cannot be referenced there.
     */
    private final NodeType myParent;

    NodeType(@Nullable NodeType parent) {
      myParent = parent;
    }

    @Nullable
    public NodeType getParent() {
      return myParent;
    }

    public boolean isKindOf(@NotNull NodeType type) {
      // Walks up the parent chain from this type. FULL_INDEX_SCAN.isKindOf(ACCESS) goes
      // FULL_INDEX_SCAN, INDEX_SCAN, ACCESS and returns true, while isKindOf(JOIN) goes on through
      // DATA and OPERATION to null and returns false.
      for (NodeType t = this; t != null; t = t.myParent) {
        if (t == type) return true;
      }
      return false;
    }

    /**
     * Readable name, e.g. "Index scan" for INDEX_SCAN.
     */
    @NotNull
    public String getPresentableName() {
      // SORT_UNIQUE becomes "sort_unique", then "sort unique", then "Sort unique".
      return StringUtil.capitalize(StringUtil.toLowerCase(name()).replace('_', ' '));
    }
  }

  /**
   * Each node class overrides accept to pass itself, so the overload for its own static type runs
   * (double dispatch).
   */
  public interface PlanVisitor {
    void visit(@NotNull GenericNode node);

    void visit(@NotNull GenericAccessNode node);

    void visit(@NotNull IndexScanNode node);

    void visit(@NotNull SubQueryNode node);
  }

  /**
   * Shared by every node whose children were never set; its length is zero, so sharing it cannot
   * leak elements between nodes.
   */
  private static final GenericNode[] EMPTY_NODES = new GenericNode[0];

  public static class GenericNode {
    private final NodeType myType;
    private final String myTypeStr;
    private GenericNode[] myChildren = EMPTY_NODES;
    private String myRawDescription;
    private BigDecimal myPlanNumRows;
    private Double myTotalCost;
    private Double myStartupCost;

    /**
     * @param typeStr the operation as the database names it, or null to use the type's name
     */
    public GenericNode(@NotNull NodeType type, @Nullable String typeStr) {
      myType = type;
      myTypeStr = typeStr;
    }

    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    @NotNull
    public NodeType getType() {
      return myType;
    }

    /**
     * The database's own name of the operation when known, the type's name otherwise.
     */
    @NotNull
    public String getTitle() {
      // An empty database name also falls back to the type's name.
      return StringUtil.isEmpty(myTypeStr) ? myType.getPresentableName() : myTypeStr;
    }

    @NotNull
    public String getDisplayTitle() {
      // Subclasses add markers here while getTitle stays plain; toString uses getTitle.
      return getTitle();
    }

    /**
     * Extra parameters shown beside the operation, e.g. the table or index it reads.
     */
    @Nullable
    public String getExtraInfo() {
      return null;
    }

    @NotNull
    public GenericNode[] getChildren() {
      return myChildren;
    }

    public void setChildren(@NotNull GenericNode[] children) {
      // The array is stored as given, so later changes to it by the caller show in the tree.
      myChildren = children;
    }

    @Nullable
    public String getRawDescription() {
      return myRawDescription;
    }

    public void setRawDescription(@Nullable String rawDescription) {
      myRawDescription = rawDescription;
    }

    @Nullable
    public BigDecimal getPlanNumRows() {
      return myPlanNumRows;
    }

    public void setPlanNumRows(@Nullable BigDecimal planNumRows) {
      myPlanNumRows = planNumRows;
    }

    @Nullable
    public Double getTotalCost() {
      return myTotalCost;
    }

    public void setTotalCost(@Nullable Double totalCost) {
      myTotalCost = totalCost;
    }

    @Nullable
    public Double getStartupCost() {
      return myStartupCost;
    }

    public void setStartupCost(@Nullable Double startupCost) {
      myStartupCost = startupCost;
    }

    @Override
    public String toString() {
      // For example, "HASH_JOIN (Hash join)" when the database gave no name of its own.
      return myType + " (" + getTitle() + ")";
    }
  }

  /**
   * A node reading a relation.
   */
  public static class GenericAccessNode extends GenericNode {
    private String myRelation;

    public GenericAccessNode(@NotNull NodeType type, @Nullable String typeStr) {
      super(type, typeStr);
    }

    @Override
    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    @Nullable
    public String getRelation() {
      return myRelation;
    }

    public void setRelation(@Nullable String relation) {
      myRelation = relation;
    }

    @Nullable
    @Override
    public String getExtraInfo() {
      // The relation alone serves as the extra info; IndexScanNode adds the index.
      return myRelation;
    }
  }

  /**
   * A relation access going through an index.
   */
  public static class IndexScanNode extends GenericAccessNode {
    private String myIndex;

    public IndexScanNode(@NotNull NodeType type, @Nullable String typeStr) {
      super(type, typeStr);
    }

    @Override
    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    @Nullable
    public String getIndex() {
      return myIndex;
    }

    public void setIndex(@Nullable String index) {
      myIndex = index;
    }

    /**
     * "relation.index" when both are known, whichever one is known otherwise.
     */
    @Nullable
    @Override
    public String getExtraInfo() {
      String relation = getRelation();
      // Relation "emp" with index "emp_pk" gives "emp.emp_pk"; a missing or empty index gives just
      // "emp", and null when both are missing.
      if (StringUtil.isEmpty(myIndex)) return relation;
      if (StringUtil.isEmpty(relation)) return myIndex;
      return relation + "." + myIndex;
    }
  }

  public static class SubQueryNode extends GenericNode {
    private boolean myCorrelated;
    private boolean myScalar;

    public SubQueryNode(@NotNull NodeType type, @Nullable String typeStr) {
      super(type, typeStr);
    }

    @Override
    public void accept(@NotNull PlanVisitor visitor) {
      visitor.visit(this);
    }

    public boolean isCorrelated() {
      return myCorrelated;
    }

    public void setCorrelated(boolean correlated) {
      myCorrelated = correlated;
    }

    public boolean isScalar() {
      return myScalar;
    }

    public void setScalar(boolean scalar) {
      myScalar = scalar;
    }

    @NotNull
    @Override
    public String getDisplayTitle() {
      String title = getTitle();
      // Markers come scalar first, then correlated: "Subquery (scalar) (correlated)".
      if (myScalar) title += " (scalar)";
      if (myCorrelated) title += " (correlated)";
      return title;
    }
  }
}
