package com.intellij.jpa.generation.ui;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.persistence.util.JavaContainerType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * A relationship the schema import adds between the entities of two tables: its two roles (the table, the attribute
 * and, for a to-many side, the container type of each side), the join table, if any, and the joined columns.
 */
public class DatabaseRelationshipData {
  /**
   * Roles are inner instances of this relationship, so getOppositeRole can find the other side.
   */
  private final Role mySource;
  private final Role myTarget;
  /**
   * Null when the relationship has no join table.
   */
  private DasTable myJoinTable;
  /**
   * Callers edit this list directly; it is never replaced.
   */
  private final List<Join> myJoins = new ArrayList<Join>();

  public DatabaseRelationshipData(DasTable sourceTable, String sourceAttribute, DasTable targetTable, String targetAttribute) {
    // An empty attribute means the side's entity gets no attribute.
    mySource = new Role(sourceTable, sourceAttribute);
    myTarget = new Role(targetTable, targetAttribute);
  }

  public Role getSource() {
    return mySource;
  }

  public Role getTarget() {
    return myTarget;
  }

  @Nullable
  public DasTable getJoinTable() {
    return myJoinTable;
  }

  public void setJoinTable(@Nullable DasTable joinTable) {
    myJoinTable = joinTable;
  }

  /** The joined columns; the list itself is edited. */
  public List<Join> getJoins() {
    return myJoins;
  }

  /** One side of the relationship: the attribute its table's entity gets (none when empty) and its container type (none for a to-one side). */
  public class Role {
    private DasTable myTable;
    private String myAttribute;
    private JavaContainerType myContainerType;

    Role(DasTable table, String attribute) {
      myTable = table;
      myAttribute = attribute;
    }

    public DasTable getTable() {
      return myTable;
    }

    public void setTable(DasTable table) {
      myTable = table;
    }

    public String getAttribute() {
      return myAttribute;
    }

    public void setAttribute(String attribute) {
      myAttribute = attribute;
    }

    @Nullable
    public JavaContainerType getContainerType() {
      return myContainerType;
    }

    public void setContainerType(@Nullable JavaContainerType containerType) {
      myContainerType = containerType;
    }

    public Role getOppositeRole() {
      // Compared by identity; any role that is not the source gets the source.
      return this == mySource ? myTarget : mySource;
    }
  }

  /** A row of joined columns: a source column to a target column, through two columns of the join table when there is one. */
  public static class Join {
    private DasColumn mySource;
    /**
     * mySourceJoin and myTargetJoin are columns of the join table, used only when there is one.
     */
    private DasColumn mySourceJoin;
    private DasColumn myTargetJoin;
    private DasColumn myTarget;

    public Join(DasColumn source, DasColumn sourceJoin, DasColumn targetJoin, DasColumn target) {
      mySource = source;
      mySourceJoin = sourceJoin;
      myTargetJoin = targetJoin;
      myTarget = target;
    }

    public DasColumn getSource() {
      return mySource;
    }

    public void setSource(DasColumn source) {
      mySource = source;
    }

    public DasColumn getSourceJoin() {
      return mySourceJoin;
    }

    public void setSourceJoin(DasColumn sourceJoin) {
      mySourceJoin = sourceJoin;
    }

    public DasColumn getTargetJoin() {
      return myTargetJoin;
    }

    public void setTargetJoin(DasColumn targetJoin) {
      myTargetJoin = targetJoin;
    }

    public DasColumn getTarget() {
      return myTarget;
    }

    public void setTarget(DasColumn target) {
      myTarget = target;
    }
  }
}
