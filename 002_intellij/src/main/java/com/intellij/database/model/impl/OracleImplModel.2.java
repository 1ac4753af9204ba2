package com.intellij.database.model.impl;

import com.intellij.database.model.ClusterType;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.oracle.OraModCluster;
import com.intellij.database.model.oracle.OraModClusterColumn;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModSequence;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {
  final class Cluster extends BaseModel.BaseRegularNamedElement implements OraModCluster {
    @Override
    @NotNull
    public Schema getSchema() {
      // The owner of the parent family is cast to Schema, so a cluster placed in a family owned by
      // anything else fails here with ClassCastException.
      Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) $$$reportNull$$$0(1);
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Cluster> getParentFamily() {
      ModNamingIdentifyingFamily myParentFamily = (ModNamingIdentifyingFamily)this.myParentFamily;
      if (myParentFamily == null) $$$reportNull$$$0(2);
      return myParentFamily;
    }

    /**
     * Columns keep positions as well as names; instantiate() builds the children that this family
     * owns.
     */
    private final class Columns extends BaseModel.BasePositioningNamingFamily<ClusterColumn> {
      private Columns(@NotNull OracleImplModel.Cluster owner) {
        super(owner);
        if (owner == null) $$$reportNull$$$0(0);
      }

      @Override
      protected ClusterColumn instantiate() {
        return new ClusterColumn(this);
      }

      private static void $$$reportNull$$$0(int index) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "owner",
                                       "com/intellij/database/model/impl/OracleImplModel$Cluster$Columns", "<init>");
        throw new IllegalArgumentException(message);
      }
    }
    /**
     * The initializer passes this while the cluster is still being built, so the Columns
     * constructor must not rely on cluster state that is set later.
     */
    private final Columns myColumns = new Columns(this);

    @Override
    @NotNull
    public OracleImplModel.Cluster.Columns getColumns() {
      Columns columns = myColumns;
      if (columns == null) $$$reportNull$$$0(3);
      return columns;
    }

    private final class Indices extends BaseModel.BaseSingletonFamily<ClusterIndex> {
      private Indices(@NotNull OracleImplModel.Cluster owner) {
        super(owner);
        if (owner == null) $$$reportNull$$$0(0);
      }

      @Override
      protected ClusterIndex instantiate() {
        return new ClusterIndex(this);
      }

      private static void $$$reportNull$$$0(int index) {
        String message = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", "owner",
                                       "com/intellij/database/model/impl/OracleImplModel$Cluster$Indices", "<init>");
        throw new IllegalArgumentException(message);
      }
    }
    /**
     * A singleton family holds at most one ClusterIndex for this cluster.
     */
    private final Indices myIndices = new Indices(this);

    @Override
    @NotNull
    public OracleImplModel.Cluster.Indices getIndices() {
      Indices indices = myIndices;
      if (indices == null) $$$reportNull$$$0(4);
      return indices;
    }

    /**
     * Only COLUMN and INDEX have child families. Any other kind gives null rather than an error.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(5);
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Equal values return early, so modifying() runs only on a real change. It runs before the
      // write, so it sees the element while the old value is still in place.
      if (BaseModel.eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (BaseModel.eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (BaseModel.eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @Nullable
    private String myTablespaceName = null;

    @Override
    @Nullable
    public String getTablespaceName() {
      return myTablespaceName;
    }

    @Override
    public void setTablespaceName(@Nullable String tablespaceName) {
      if (BaseModel.eq(myTablespaceName, tablespaceName)) return;
      modifying();
      myTablespaceName = tablespaceName;
    }

    @Nullable
    private ClusterType myClusterType = null;

    @Override
    @Nullable
    public ClusterType getClusterType() {
      return myClusterType;
    }

    @Override
    public void setClusterType(@Nullable ClusterType clusterType) {
      if (BaseModel.eq(myClusterType, clusterType)) return;
      modifying();
      myClusterType = clusterType;
    }

    /**
     * Primitive flags and counts start at false or 0 and are never null. Their setters compare
     * with == before marking the element modified.
     */
    private boolean mySingleTable = false;

    @Override
    public boolean isSingleTable() {
      return mySingleTable;
    }

    @Override
    public void setSingleTable(boolean singleTable) {
      if (mySingleTable == singleTable) return;
      modifying();
      mySingleTable = singleTable;
    }

    private int myBlockSize = 0;

    @Override
    public int getBlockSize() {
      return myBlockSize;
    }

    @Override
    public void setBlockSize(int blockSize) {
      if (myBlockSize == blockSize) return;
      modifying();
      myBlockSize = blockSize;
    }

    @Nullable
    private String myHashExpression = null;

    @Override
    @Nullable
    public String getHashExpression() {
      return myHashExpression;
    }

    @Override
    public void setHashExpression(@Nullable String hashExpression) {
      if (BaseModel.eq(myHashExpression, hashExpression)) return;
      modifying();
      myHashExpression = hashExpression;
    }

    private int myHashCardinality = 0;

    @Override
    public int getHashCardinality() {
      return myHashCardinality;
    }

    @Override
    public void setHashCardinality(int hashCardinality) {
      if (myHashCardinality == hashCardinality) return;
      modifying();
      myHashCardinality = hashCardinality;
    }

    /**
     * Long.MIN_VALUE marks an id that was never set. Use setObjectId to change it, so the root's
     * id registry stays in step with this field.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // The root is looked up before anything changes, so a cluster that is not under a Root fails
      // here, after modifying() has already run.
      Root database = parent(Root.class);
      // The old id is removed before the field changes, so the root never maps two ids to this
      // cluster. On the first call the old id is still Long.MIN_VALUE.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      // The new id is registered only after the field holds it, so the root's entry and
      // getObjectId() agree.
      database.registerIdentifiedElement(myObjectId, this);
    }

    private Cluster(@NotNull BaseModel.BaseFamily<? extends Cluster> parentFamily) {
      super(parentFamily);
      if (parentFamily == null) $$$reportNull$$$0(0);
    }

    private static void $$$reportNull$$$0(int index) {
      String message;
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      int argCount;
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
      // The array length must equal the number of %s markers in the chosen message, which is two
      // for result checks and three for parameter checks.
      Object[] args = new Object[argCount];
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          args[0] = "com/intellij/database/model/impl/OracleImplModel$Cluster";
          break;
        case 5:
          args[0] = "kind";
          break;
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 1:
          args[1] = "getSchema";
          break;
        case 2:
          args[1] = "getParentFamily";
          break;
        case 3:
          args[1] = "getColumns";
          break;
        case 4:
          args[1] = "getIndices";
          break;
        default:
          args[1] = "com/intellij/database/model/impl/OracleImplModel$Cluster";
          break;
      }
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          break;
        case 5:
          args[2] = "familyOf";
          break;
        default:
          args[2] = "<init>";
          break;
      }
      String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
        case 3:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }
  final class Sequence extends BaseModel.BaseRegularNamedElement implements OraModSequence {
    @Override
    @NotNull
    public Schema getSchema() {
      // The owner of the parent family must be a Schema, or this cast throws.
      Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) $$$reportNull$$$0(1);
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Sequence> getParentFamily() {
      ModNamingIdentifyingFamily myParentFamily = (ModNamingIdentifyingFamily)this.myParentFamily;
      if (myParentFamily == null) $$$reportNull$$$0(2);
      return myParentFamily;
    }

    /**
     * A sequence has no child families, so every kind gives null once it passes the null check.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(3);
      return null;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (BaseModel.eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    @Nullable
    private Date myCreatedTimestamp = null;

    @Override
    @Nullable
    public Date getCreatedTimestamp() {
      return myCreatedTimestamp;
    }

    @Override
    public void setCreatedTimestamp(@Nullable Date createdTimestamp) {
      if (BaseModel.eq(myCreatedTimestamp, createdTimestamp)) return;
      modifying();
      myCreatedTimestamp = createdTimestamp;
    }

    @Nullable
    private Date myModifiedTimestamp = null;

    @Override
    @Nullable
    public Date getModifiedTimestamp() {
      return myModifiedTimestamp;
    }

    @Override
    public void setModifiedTimestamp(@Nullable Date modifiedTimestamp) {
      if (BaseModel.eq(myModifiedTimestamp, modifiedTimestamp)) return;
      modifying();
      myModifiedTimestamp = modifiedTimestamp;
    }

    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity) {
      if (BaseModel.eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      mySequenceIdentity = sequenceIdentity;
    }

    private boolean myBelongsToColumn = false;

    @Override
    public boolean isBelongsToColumn() {
      return myBelongsToColumn;
    }

    @Override
    public void setBelongsToColumn(boolean belongsToColumn) {
      if (myBelongsToColumn == belongsToColumn) return;
      modifying();
      myBelongsToColumn = belongsToColumn;
    }

    private boolean myOrdered = false;

    @Override
    public boolean isOrdered() {
      return myOrdered;
    }

    @Override
    public void setOrdered(boolean ordered) {
      if (myOrdered == ordered) return;
      modifying();
      myOrdered = ordered;
    }

    private boolean myCycled = false;

    @Override
    public boolean isCycled() {
      return myCycled;
    }

    @Override
    public void setCycled(boolean cycled) {
      if (myCycled == cycled) return;
      modifying();
      myCycled = cycled;
    }

    private int myCacheSize = 0;

    @Override
    public int getCacheSize() {
      return myCacheSize;
    }

    @Override
    public void setCacheSize(int cacheSize) {
      if (myCacheSize == cacheSize) return;
      modifying();
      myCacheSize = cacheSize;
    }

    /**
     * Long.MIN_VALUE means no id yet. Change it only through setObjectId so the root's registry is
     * updated too.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      modifying();
      // Same order as in Cluster: find the root, drop the old id, store the new one, then register
      // it. The first call deregisters Long.MIN_VALUE.
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    private Sequence(@NotNull BaseModel.BaseFamily<? extends Sequence> parentFamily) {
      super(parentFamily);
      if (parentFamily == null) $$$reportNull$$$0(0);
    }

    /**
     * Same scheme as in Cluster. 1 is getSchema and 2 is getParentFamily, both
     * IllegalStateException. 3 is 'kind' in familyOf, and the rest are 'parentFamily' in the
     * constructor, both IllegalArgumentException.
     */
    private static void $$$reportNull$$$0(int index) {
      String message;
      switch (index) {
        case 1:
        case 2:
          message = "@NotNull method %s.%s must not return null";
          break;
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      int argCount;
      switch (index) {
        case 1:
        case 2:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
      Object[] args = new Object[argCount];
      switch (index) {
        case 1:
        case 2:
          args[0] = "com/intellij/database/model/impl/OracleImplModel$Sequence";
          break;
        case 3:
          args[0] = "kind";
          break;
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 1:
          args[1] = "getSchema";
          break;
        case 2:
          args[1] = "getParentFamily";
          break;
        default:
          args[1] = "com/intellij/database/model/impl/OracleImplModel$Sequence";
          break;
      }
      switch (index) {
        case 1:
        case 2:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        default:
          args[2] = "<init>";
          break;
      }
      String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
          exception = new IllegalStateException(formatted);
          break;
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }
  final class ClusterColumn extends BaseModel.BaseRegularNamedElement implements OraModClusterColumn {
    @Override
    @NotNull
    public Cluster getCluster() {
      // A cluster column's family must be owned by a Cluster, or this cast throws.
      Cluster owner = (Cluster)myParentFamily.owner;
      if (owner == null) $$$reportNull$$$0(1);
      return owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<ClusterColumn> getParentFamily() {
      ModPositioningNamingFamily myParentFamily = (ModPositioningNamingFamily)this.myParentFamily;
      if (myParentFamily == null) $$$reportNull$$$0(2);
      return myParentFamily;
    }

    /**
     * A cluster column has no child families, so this always returns null for a non-null kind.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == null) $$$reportNull$$$0(3);
      return null;
    }

    /**
     * Position is a short, so it can never hold a value above Short.MAX_VALUE.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      if (myPosition == position) return;
      modifying();
      myPosition = position;
    }

    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (BaseModel.eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * Starts at NO_DATA_TYPE so the getter never returns null before setDataType is called.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      DataType myDataType = this.myDataType;
      if (myDataType == null) $$$reportNull$$$0(4);
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (dataType == null) $$$reportNull$$$0(5);
      // The null check above runs first, so equals() here never gets null. myDataType starts at
      // NO_DATA_TYPE and only receives checked values, so it is never null.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    private boolean mySorted = false;

    @Override
    public boolean isSorted() {
      return mySorted;
    }

    @Override
    public void setSorted(boolean sorted) {
      if (mySorted == sorted) return;
      modifying();
      mySorted = sorted;
    }

    private ClusterColumn(@NotNull BaseModel.BaseFamily<? extends ClusterColumn> parentFamily) {
      super(parentFamily);
      if (parentFamily == null) $$$reportNull$$$0(0);
    }

    /**
     * Indexes 1, 2 and 4 are null results of getCluster, getParentFamily and getDataType, with a
     * two-argument message and IllegalStateException. 3 is 'kind' in familyOf, 5 is 'dataType' in
     * setDataType, and the rest are 'parentFamily' in the constructor, all
     * IllegalArgumentException.
     */
    private static void $$$reportNull$$$0(int index) {
      String message;
      switch (index) {
        case 1:
        case 2:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      int argCount;
      switch (index) {
        case 1:
        case 2:
        case 4:
          argCount = 2;
          break;
        default:
          argCount = 3;
          break;
      }
      Object[] args = new Object[argCount];
      switch (index) {
        case 1:
        case 2:
        case 4:
          args[0] = "com/intellij/database/model/impl/OracleImplModel$ClusterColumn";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 5:
          args[0] = "dataType";
          break;
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 1:
          args[1] = "getCluster";
          break;
        case 2:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDataType";
          break;
        default:
          args[1] = "com/intellij/database/model/impl/OracleImplModel$ClusterColumn";
          break;
      }
      switch (index) {
        case 1:
        case 2:
        case 4:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 5:
          args[2] = "setDataType";
          break;
        default:
          args[2] = "<init>";
          break;
      }
      String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }
}
