/*
 * Builds a PlanModel tree from a database's explain-plan output, and subclasses supply the parsing
 * of a per-node State. Parsers call openNode and closeNode in nested pairs, and call addLazyNode
 * for nodes that are built later. A stack of NodeDesc entries records which node is the parent of
 * each new one. The first getRootNode call resolves lazy nodes in two breadth-first passes, gives
 * each GenericNode that has no children the ones recorded for it, and rejects cycles. Static
 * helpers run JDBC work, then close statements and result sets and put back saved connection
 * settings.
 */
package com.intellij.database.plan;

import com.intellij.database.dataSource.DatabaseConnection;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Getter;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.Consumer;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBTreeTraverser;
import com.intellij.util.ui.UIUtil;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.bind.DatatypeConverter;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractPlanModelBuilder<State> extends DataRequest.RawRequest {
  protected static final Logger LOG = Logger.getInstance(AbstractPlanModelBuilder.class);
  /**
   * Child accessor that the tree traverser in expandNodes uses to walk NodeDesc entries.
   */
  public static final Function<NodeDesc, Iterable<? extends NodeDesc>> CHILDREN = desc -> desc.children;
  protected final Logger myLogger = Logger.getInstance(getClass());
  private final Consumer<PlanModel> myConsumer;
  private final EnumSet<PlanModel.Feature> myUnsupportedFeatures;
  /**
   * Stack of currently open entries; the last one is the parent of any node opened or added next.
   */
  private List<NodeDesc> myNodes = ContainerUtil.newArrayList();
  private NodeDesc myRoot;
  /**
   * Registry flag read once when the class loads; showRaw does nothing unless it is set.
   */
  protected static final boolean SHOW_RAW = Registry.is("database.explain_plan.show_raw", false);
  /**
   * True once expandNodes has run for the current root; resetRoot clears it.
   */
  private boolean myValid;


  protected AbstractPlanModelBuilder(@NotNull DataRequest.OwnerEx owner,
                                     @NotNull Consumer<PlanModel> consumer,
                                     @NotNull EnumSet<PlanModel.Feature> unsupportedFeatures) {
    super(owner);
    myConsumer = consumer;
    myUnsupportedFeatures = unsupportedFeatures;
  }

  @NotNull
  protected abstract String dump();

  /**
   * Pushes a new entry as a child of the current top entry, or with no parent when the stack is
   * empty; the GenericNode is set later by closeNode.
   */
  protected void openNode() {
    NodeDesc newNode = new NodeDesc();
    NodeDesc prev = ContainerUtil.getLastItem(myNodes);
    if (prev != null) {
      prev.children.add(newNode);
    }
    myNodes.add(newNode);
  }

  /**
   * Must pair with an earlier openNode, whose entry receives the node and is popped.
   */
  protected void closeNode(@NotNull PlanModel.GenericNode node) {
    NodeDesc current = ContainerUtil.getLastItem(myNodes);
    assert current != null;
    current.node = node;
    myNodes.remove(myNodes.size() - 1);
    if (myNodes.isEmpty()) {
      // Popping the last open entry makes it the root, so only one top-level node may be closed
      // per root.
      assert myRoot == null;
      myRoot = current;
    }
  }

  /**
   * Records a getter to run during expansion; the entry is attached to the current parent but not
   * pushed, so it needs no closeNode.
   */
  protected void addLazyNode(@NotNull Getter<PlanModel.GenericNode> lazy, boolean secondPass) {
    NodeDesc newNode = new NodeDesc();
    newNode.lazy = lazy;
    newNode.onSecondPass = secondPass;
    NodeDesc prev = ContainerUtil.getLastItem(myNodes);
    if (prev == null) {
      myRoot = newNode;
    } else {
      prev.children.add(newNode);
    }
  }

  /**
   * getRootNode runs any pending expansion before the model reaches the consumer.
   */
  protected void modelReady() {
    PlanModel model = new PlanModel(getRootNode(), myUnsupportedFeatures);
    myConsumer.consume(model);
  }

  /**
   * Two passes are needed because an entry marked onSecondPass is skipped in the first pass and
   * resolved only after every other lazy node has been built.
   */
  private void expandNodes() {
    JBIterable<NodeDesc> traversal = new JBTreeTraverser<>(CHILDREN).withRoot(myRoot).bfsTraversal();
    for (NodeDesc desc : traversal) {
      processLazyNode(desc, false);
    }
    // The traversal is walked again, so children added by first-pass getters are included here.
    for (final NodeDesc desc : traversal) {
      processLazyNode(desc, true);
    }
    // Every entry must have its node set by now.
    for (final NodeDesc desc : traversal) {
      // A node that already has children, for example ones a getter set itself, keeps them and is
      // not overwritten.
      if (desc.node.getChildren().length != 0) continue;
      final PlanModel.GenericNode[] children = new PlanModel.GenericNode[desc.children.size()];
      for (int i = 0; i < desc.children.size(); i++) {
        children[i] = desc.children.get(i).node;
      }
      desc.node.setChildren(children);
    }
    detectCycles();
    myValid = true;
  }

  /**
   * While the getter runs, desc is the only open entry, so any openNode or addLazyNode inside it
   * attaches children to desc.
   */
  private void processLazyNode(@NotNull NodeDesc desc, boolean secondPass) {
    if (desc.node != null || (desc.onSecondPass && !secondPass)) return;
    // Getters may not leave entries open; the stack must be empty before and hold only desc after.
    assert myNodes.isEmpty();
    myNodes.add(desc);
    desc.node = desc.lazy.get();
    assert myNodes.size() == 1;
    myNodes.clear();
  }

  /**
   * With no root, a bare ROOT node is created so the model is never empty.
   */
  @NotNull
  protected PlanModel.GenericNode getRootNode() {
    assert myNodes.isEmpty();
    // Expansion runs at most once per root, because myValid stays true until resetRoot.
    if (myRoot == null) {
      myRoot = new NodeDesc();
      myRoot.node = new PlanModel.GenericNode(PlanModel.NodeType.ROOT, null);
    } else if (!myValid) {
      expandNodes();
    }
    return myRoot.node;
  }
  
  /**
   * Expands the current tree, including its cycle check, before discarding it so that a new root
   * can be built.
   */
  protected void resetRoot() {
    getRootNode();
    myRoot = null;
    myValid = false;
  }

  /**
   * Replaces the root with a finished node, and open entries are not allowed.
   */
  protected void setRootNode(@NotNull final PlanModel.GenericNode node) {
    assert myNodes.isEmpty();
    myRoot = new NodeDesc();
    myRoot.node = node;
  }

  /**
   * A null state gives an empty node of the requested type; otherwise the visitor calls the
   * parseNode overload for the node's runtime class.
   */
  @NotNull
  protected <T extends PlanModel.GenericNode> T createNode(@Nullable final State state, @NotNull PlanModel.NodeType type, @Nullable String typeStr)
    throws PlanRetrievalException {
    final T node = PlanModel.createNode(type, typeStr);
    if (state != null) {
      node.accept(new PlanModel.PlanVisitor() {
        @Override
        public void visit(@NotNull PlanModel.GenericNode node) {
          parseNode(state, node);
        }

        @Override
        public void visit(@NotNull PlanModel.GenericAccessNode node) {
          parseNode(state, node);
        }

        @Override
        public void visit(@NotNull PlanModel.IndexScanNode node) {
          parseNode(state, node);
        }

        @Override
        public void visit(@NotNull PlanModel.SubQueryNode node) {
          parseNode(state, node);
        }
      });
    }
    return node;
  }

  /**
   * Hook that does nothing here.
   */
  public void processDump(@NotNull String dump) {}

  /**
   * invokeLaterIfNeeded shows the dialog on the UI thread, even when called from a background
   * thread.
   */
  protected void showRaw() {
    if (!SHOW_RAW) {
      return;
    }

    UIUtil.invokeLaterIfNeeded(() -> Messages.showInfoMessage(dump(), "Raw Explain Plan Data"));
  }

  @NotNull
  protected abstract String parseRawDescription(@NotNull State state);

  @Nullable
  protected abstract String parseAccessRelation(@NotNull State state);

  @Nullable
  protected abstract BigDecimal parsePlanNumRows(@NotNull State state);

  @Nullable
  protected abstract String parseAccessIndex(@NotNull State state);

  protected abstract void parsePlan(@NotNull State state);

  protected abstract void parseSubPlans(@NotNull State state);

  protected abstract void parseStatement(@NotNull State state);

  /**
   * Base step of every parse chain; it fills the description, row count and both costs.
   */
  protected void parseNode(@NotNull State state, @NotNull PlanModel.GenericNode node) {
    node.setRawDescription(parseRawDescription(state));
    node.setPlanNumRows(parsePlanNumRows(state));
    node.setTotalCost(parseTotalCost(state));
    node.setStartupCost(parseStartupCost(state));
  }

  @Nullable
  protected abstract Double parseTotalCost(@NotNull State state);

  @Nullable
  protected abstract Double parseStartupCost(@NotNull State state);

  /**
   * Each specific overload sets its own fields, then parseDown casts to the parent type to run the
   * next overload; an IndexScanNode goes index, then relation, then the generic fields.
   */
  protected void parseNode(@NotNull State state, @NotNull PlanModel.SubQueryNode node) {
    node.setCorrelated(parseSubqueryCorrelated(state));
    node.setScalar(parseSubqueryScalar(state));
    parseDown(state, node);
  }

  protected abstract boolean parseSubqueryCorrelated(@NotNull State state);

  protected abstract boolean parseSubqueryScalar(@NotNull State state);

  protected void parseNode(@NotNull State state, @NotNull PlanModel.GenericAccessNode node) {
    node.setRelation(parseAccessRelation(state));
    parseDown(state, node);
  }

  protected void parseNode(@NotNull State state, @NotNull PlanModel.IndexScanNode node) {
    node.setIndex(parseAccessIndex(state));
    parseDown(state, node);
  }

  /**
   * Overriding a parseDown method changes or stops the chain for that node type.
   */
  protected void parseDown(@NotNull State state, @NotNull PlanModel.IndexScanNode node) {
    parseNode(state, (PlanModel.GenericAccessNode)node);
  }

  protected void parseDown(@NotNull State state, @NotNull PlanModel.GenericAccessNode node) {
    parseNode(state, (PlanModel.GenericNode)node);
  }

  protected void parseDown(@NotNull State state, @NotNull PlanModel.SubQueryNode node) {
    parseNode(state, (PlanModel.GenericNode)node);
  }

  @Contract("->fail")
  protected void unsupportedFormat() {
    unsupportedFormat(null);
  }

  @Contract("_->fail")
  protected void unsupportedFormat(@Nullable String comment) {
    unsupportedFormat(null, comment);
  }

  /**
   * Logs the error with the raw dump attached, then always throws, so callers can treat the call
   * as ending their branch.
   */
  @Contract("_,_->fail")
  protected void unsupportedFormat(final Throwable e, @Nullable String comment) {
    myLogger.error("Database returned plan in unsupported format" + (comment == null ? "" : ": " + comment),
                 new Attachment("raw_plan.txt", dump()));

    throw new PlanRetrievalException("Database returned plan in unsupported format" + (comment == null ? "" : ": " + comment), 
                                     e);
  }

  /**
   * For example, the 16 bytes encode to 24 Base64 characters, two of them padding, while the usual
   * UUID string is 36 characters.
   */
  protected static String randomShorterUUID() {
    // Base64 of the 16 UUID bytes, least significant half first
    UUID uuid = UUID.randomUUID();
    return DatatypeConverter.printBase64Binary(ByteBuffer.allocate(16).
      putLong(uuid.getLeastSignificantBits()).
      putLong(uuid.getMostSignificantBits()).array());
  }

  /**
   * Entry for one plan node: either a node that is already built or a getter that supplies it,
   * along with its children in the order they were added.
   */
  private static class NodeDesc {
    public PlanModel.GenericNode node;
    public Getter<PlanModel.GenericNode> lazy;
    public boolean onSecondPass;
    public List<NodeDesc> children = ContainerUtil.newSmartList();
  }

  /**
   * Iterative depth-first search; 0 means pushed but not yet expanded, 1 means expanded and still
   * on the current path, and 2 means finished.
   */
  private void detectCycles() {
    Map<PlanModel.GenericNode, Integer> colors = ContainerUtil.newHashMap();
    List<PlanModel.GenericNode> stack = ContainerUtil.newArrayList();
    stack.add(myRoot.node);
    colors.put(myRoot.node, 0);
    while (!stack.isEmpty()) {
      PlanModel.GenericNode node = stack.get(stack.size() - 1);
      int color = colors.get(node);
      colors.put(node, color + 1);
      // On the first visit a node's unseen children are pushed and it stays on the stack; on the
      // second visit it is popped.
      if (color == 0) {
        colors.put(node, 1);
        for (PlanModel.GenericNode child : node.getChildren()) {
          Integer c = colors.get(child);
          if (c == null) {
            colors.put(child, 0);
            stack.add(child);
          } else if (c == 1) {
            StringBuilder sb = new StringBuilder();
            boolean inCycle = false;
            sb.append(child.getType());
            // Lists the stack entries after the repeated node; for a chain A to B to A the message
            // reads A, then B, then cycle.
            for (PlanModel.GenericNode item : stack) {
              if (inCycle) {
                sb.append("\n -> ").append(item.getType());
              }
              if (item == child) {
                inCycle = !inCycle;
              }
            }
            sb.append("\n -> cycle");
            throw new PlanRetrievalException("Cycle detected\n" + sb);
          }
        }
      } else {
        stack.remove(stack.size() - 1);
      }
    }
  }

  public interface StateSaver {
    void save(DatabaseConnection conn) throws PlanRetrievalException;

    void restore(DatabaseConnection conn);
  }

  public interface ResourceUser<T> {
    void use(T resource) throws PlanRetrievalException, SQLException;
  }

  /**
   * The saver records the connection's previous auto-commit value before switching it.
   */
  protected static StateSaver setAutoCommit(final boolean autoCommit) {
    return new StateSaver() {
      private Boolean myAutoCommit = null;

      @Override
      public void save(DatabaseConnection conn) throws PlanRetrievalException {
        try {
          myAutoCommit = conn.getAutoCommit();
          conn.setAutoCommit(autoCommit);
        }
        catch (SQLException e) {
          throw new PlanRetrievalException("Failed to set auto commit", e);
        }
      }

      @Override
      public void restore(DatabaseConnection conn) {
        try {
          // The value is null if save failed before reading it, because withPreserved restores
          // savers whose save threw.
          if (myAutoCommit != null) {
            conn.setAutoCommit(myAutoCommit);
          }
        }
        catch (SQLException ignored) {}
      }
    };
  }

  /**
   * Any SQLException from getting or using the result set is wrapped, and the result set is closed
   * in every case.
   */
  protected static void useResults(final Statement stmt, final ResourceUser<ResultSet> user) {
    ResultSet rs = null;
    try {
      rs = stmt.getResultSet();
      user.use(rs);
    }
    catch (SQLException e) {
      throw new PlanRetrievalException("Failed get result set", e);
    }
    finally {
      JdbcUtil.closeResultSetSafe(rs);
    }
  }

  /**
   * The statement is closed even when the user throws, and exceptions pass through unchanged.
   */
  protected static void useStatement(Statement stmt, ResourceUser<Statement> user) throws PlanRetrievalException, SQLException {
    try {
      user.use(stmt);
    }
    finally {
      JdbcUtil.closeStatementSafe(stmt);
    }
  }

  /**
   * The statement is created only after every saver has saved, and it is closed before the savers
   * restore.
   */
  protected static void useStatementWithPreserved(final DatabaseConnection conn,
                                                  final ResourceUser<Statement> user,
                                                  StateSaver... savers) throws PlanRetrievalException {
    withPreserved(conn, new ResourceUser<DatabaseConnection>() {
      @Override
      public void use(DatabaseConnection resource) throws PlanRetrievalException, SQLException {
        Statement statement;
        try {
          // A failure here is wrapped before withPreserved could wrap it with its more generic
          // message.
          statement = conn.createStatement();
        }
        catch (SQLException e) {
          throw new PlanRetrievalException("Failed create SQL statement", e);
        }

        useStatement(statement, user);
      }
    }, savers);
  }

  /**
   * Savers run in order before the user, and a SQLException from the user is wrapped in
   * PlanRetrievalException.
   */
  protected static void withPreserved(final DatabaseConnection conn,
                                      final ResourceUser<DatabaseConnection> user,
                                      StateSaver... savers) throws PlanRetrievalException {
    int preserved = 0;
    try {
      try {
        for (StateSaver saver : savers) {
          // The counter goes up before save, so a saver whose save throws is still restored; with
          // savers s1 and s2, if s2 fails then s2 and then s1 are restored.
          preserved++;
          saver.save(conn);
        }

        user.use(conn);
      }
      catch (SQLException e) {
        throw new PlanRetrievalException("Failed to execute plan retrieval SQL statement", e);
      }
    } finally {
      // restore in reverse order every saver that was reached
      for (int index = preserved - 1; index >= 0; index--) {
        // A failing restore is only logged, so the remaining savers still run and the original
        // exception is kept.
        try {
          savers[index].restore(conn);
        }
        catch (Exception e) {
          LOG.warn(e);
        }
      }
    }
  }
}
