/*
 * Holds the lookup tables used while walking a DB2 plan graph, plus a cursor into that graph.
 * Shared maps streams by their source and target nodes, operators by id and objects by identifier.
 * Each state pairs that shared data with the stream just followed, and the current node is that
 * stream's source. nextObjectsIds finds the streams feeding the current node and keeps those whose
 * source is an object, and nextObjects resolves those ids through objectById. NodeId and ObjectId
 * compare by value, so freshly built keys find existing map entries.
 */
package com.intellij.database.plan.db2;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.containers.ContainerUtil;

import gnu.trove.TIntObjectHashMap;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class Db2BuilderState {
  public final Shared shared;
  /**
   * Stream whose source is the current node; null means the walk has not followed any stream yet.
   */
  public final @Nullable Stream prevStream;

  public Db2BuilderState(Shared shared, @Nullable Db2BuilderState.Stream prevStream) {
    this.shared = shared;
    this.prevStream = prevStream;
  }

  public List<ObjectId> nextObjectsIds() {
    List<ObjectId> res = ContainerUtil.newArrayList();
    // Streams are keyed by target, so this finds the inputs flowing into the current node; a node
    // with no entry gives an empty result.
    List<Stream> streams = shared.streamsByTargetId.get(getCurrentNodeId());
    if (streams != null) {
      for (Stream stream : streams) {
        // Only object-sourced streams count here; a stream coming from another operator has a null
        // objectId and is skipped.
        if (stream.sourceId.objectId != null) {
          res.add(stream.sourceId.objectId);
        }
      }
    }
    return res;
  }

  public List<Obj> nextObjects() {
    // Ids with no entry in objectById are dropped instead of appearing as nulls, so the result can
    // be shorter than nextObjectsIds.
    return ContainerUtil.mapNotNull(nextObjectsIds(), (id) -> shared.objectById.get(id));
  }

  @Nullable
  public NodeId getCurrentNodeId() {
    // With no stream followed, the walk starts at operator 1; a new NodeId is built each call and
    // matches map keys through value equality.
    if (prevStream == null) return new NodeId(1);
    return prevStream.sourceId;
  }

  public static class Shared {
    public final Map<NodeId, Stream> streamBySourceId = ContainerUtil.newHashMap();
    public final Map<NodeId, List<Stream>> streamsByTargetId = ContainerUtil.newHashMap();
    public final TIntObjectHashMap<Operator> operatorById = new TIntObjectHashMap<>();
    public final Map<ObjectId, Obj> objectById = ContainerUtil.newHashMap();
  }

  public static class Stream {
    public final int id;
    public final int predId;
    public final BigDecimal numRows;
    /**
     * Data flows from sourceId into targetId, so streamBySourceId and streamsByTargetId index the
     * two ends of the same edge.
     */
    @NotNull public final NodeId sourceId;
    @NotNull public final NodeId targetId;

    public Stream(int id, BigDecimal numRows, int predId, NodeId sourceId, NodeId targetId) {
      this.id = id;
      this.numRows = numRows;
      this.predId = predId;
      this.sourceId = sourceId;
      this.targetId = targetId;
    }
  }

  public static class Operator {
    public final int id;
    public final String type;
    public final double totalCost;
    public final double ioCost;
    public final double cpuCost;
    public final double firstRowCost;

    public Operator(int id, String type, double totalCost, double ioCost, double cpuCost, double firstRowCost) {
      this.id = id;
      this.type = type;
      this.totalCost = totalCost;
      this.ioCost = ioCost;
      this.cpuCost = cpuCost;
      this.firstRowCost = firstRowCost;
    }
  }

  public static class Obj {
    @NotNull public final Db2BuilderState.ObjectId id;
    public final String type;

    public Obj(Db2BuilderState.ObjectId id, String type) {
      this.id = id;
      this.type = type;
    }
  }

  public static class NodeId {
    /**
     * Each constructor sets exactly one of operatorId and objectId and leaves the other null, so a
     * node is either an operator or an object.
     */
    public final Integer operatorId;
    public final ObjectId objectId;

    public NodeId(@NotNull Integer operatorId) {
      this.operatorId = operatorId;
      this.objectId = null;
    }

    public NodeId(@NotNull ObjectId objectId) {
      this.operatorId = null;
      this.objectId = objectId;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      NodeId id = (NodeId)o;

      // Null-safe comparison, so two ids that both lack an operatorId are still equal on that
      // field.
      if (operatorId != null ? !operatorId.equals(id.operatorId) : id.operatorId != null) return false;
      if (objectId != null ? !objectId.equals(id.objectId) : id.objectId != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = operatorId != null ? operatorId.hashCode() : 0;
      result = 31 * result + (objectId != null ? objectId.hashCode() : 0);
      return result;
    }
  }

  public static class ObjectId {
    public final String schema;
    public final String name;

    public ObjectId(String schema, String name) {
      this.schema = schema;
      this.name = name;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      ObjectId id = (ObjectId)o;

      if (schema != null ? !schema.equals(id.schema) : id.schema != null) return false;
      if (name != null ? !name.equals(id.name) : id.name != null) return false;

      return true;
    }

    @Override
    public int hashCode() {
      int result = schema != null ? schema.hashCode() : 0;
      result = 31 * result + (name != null ? name.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      // Example: schema "S" with a null name gives "S.", while a null schema with name "T" gives
      // "T".
      if (schema == null) return StringUtil.notNullize(name);
      return schema + "." + StringUtil.notNullize(name);
    }
  }
}
