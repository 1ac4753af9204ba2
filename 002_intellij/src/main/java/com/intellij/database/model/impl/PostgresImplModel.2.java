package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgres.PostgresModDefType;
import com.intellij.database.model.postgres.PostgresModDefTypeAttribute;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModSequence;
import com.intellij.database.model.properties.PostgresDataTypeSubCategory;
import com.intellij.database.model.properties.PostgresDataTypeSubKind;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PostgresImplModel extends BaseModel implements PostgresModModel {

  /**
   * Instances come only from a family's instantiate(), so the parent family always exists and its
   * owner is the schema.
   */
  final class Sequence extends BaseRegularNamedElement implements PostgresModSequence {
    private Sequence(@NotNull BaseFamily<? extends Sequence> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public PostgresImplModel.Schema getSchema() {
      // The cast holds because sequences are only created inside a schema's sequence family.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Sequence> getParentFamily() {
      return (ModNamingIdentifyingFamily<Sequence>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A sequence has no child families, so every kind yields null.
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
      // An unchanged value returns early so that the element is not marked modified; modifying()
      // runs before the write in every setter.
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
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
      if (eq(mySequenceIdentity, sequenceIdentity)) return;
      modifying();
      mySequenceIdentity = sequenceIdentity;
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

    /**
     * Long.MIN_VALUE marks an id that has not been assigned yet.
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
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      // The old id must be released before the field changes, since deregistration looks the
      // element up by the id it holds now; the first call releases the Long.MIN_VALUE placeholder.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  final class DefType extends BaseRegularNamedElement implements PostgresModDefType {
    private DefType(@NotNull BaseFamily<? extends DefType> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public PostgresImplModel.Schema getSchema() {
      // The cast holds because types are only created inside a schema's type family.
      return (Schema)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<DefType> getParentFamily() {
      return (ModNamingIdentifyingFamily<DefType>)myParentFamily;
    }

    private final Attributes myAttributes = new Attributes(this);

    @NotNull
    @Override
    public Attributes getAttributes() {
      return myAttributes;
    }

    private final Checks myChecks = new Checks(this);

    @NotNull
    @Override
    public Checks getChecks() {
      return myChecks;
    }

    /**
     * Only attributes and checks can be children of a type; any other kind yields null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) return myAttributes;
      if (kind == ObjectKind.CHECK) return myChecks;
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    private long myStateNumber = 0;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) return;
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * NONE is the unset value, which keeps the field non-null.
     */
    @NotNull
    private PostgresDataTypeSubKind mySubKind = PostgresDataTypeSubKind.NONE;

    @NotNull
    @Override
    public PostgresDataTypeSubKind getSubKind() {
      return mySubKind;
    }

    @Override
    public void setSubKind(@NotNull PostgresDataTypeSubKind subKind) {
      if (mySubKind.equals(subKind)) return;
      modifying();
      mySubKind = subKind;
    }

    /**
     * NONE is the unset value, which keeps the field non-null.
     */
    @NotNull
    private PostgresDataTypeSubCategory mySubCategory = PostgresDataTypeSubCategory.NONE;

    @NotNull
    @Override
    public PostgresDataTypeSubCategory getSubCategory() {
      return mySubCategory;
    }

    @Override
    public void setSubCategory(@NotNull PostgresDataTypeSubCategory subCategory) {
      if (mySubCategory.equals(subCategory)) return;
      modifying();
      mySubCategory = subCategory;
    }

    @Nullable
    private String myDefinition = null;

    @Override
    @Nullable
    public String getDefinition() {
      return myDefinition;
    }

    @Override
    public void setDefinition(@Nullable String definition) {
      if (eq(myDefinition, definition)) return;
      modifying();
      myDefinition = definition;
    }

    @NotNull
    private List<String> myLabels = Collections.emptyList();

    @NotNull
    @Override
    public List<String> getLabels() {
      return myLabels;
    }

    @Override
    public void setLabels(@Nullable List<String> labels) {
      // Null and an empty list are treated alike, and only an empty-to-empty update is skipped;
      // any non-empty list marks the type modified, even one equal to the current labels.
      final List<String> x = labels != null ? ImmutableList.copyOf(labels) : Collections.emptyList();
      if (x.isEmpty() && myLabels.isEmpty()) return;
      modifying();
      myLabels = x;
    }

    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }

    private boolean myNotNull = false;

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    @Override
    public void setNotNull(boolean notNull) {
      if (myNotNull == notNull) return;
      modifying();
      myNotNull = notNull;
    }

    /**
     * Attributes are kept by position as well as by name, matching the position each attribute
     * stores.
     */
    private final class Attributes extends BasePositioningNamingFamily<DefTypeAttribute> {
      private Attributes(@NotNull DefType owner) {
        super(owner);
      }

      @Override
      protected DefTypeAttribute instantiate() {
        return new DefTypeAttribute(this);
      }
    }

    /**
     * Checks are looked up by name and identity, not by position.
     */
    private final class Checks extends BaseNamingIdentifyingFamily<DefTypeCheck> {
      private Checks(@NotNull DefType owner) {
        super(owner);
      }

      @Override
      protected DefTypeCheck instantiate() {
        return new DefTypeCheck(this);
      }
    }

    /**
     * Long.MIN_VALUE marks an id that has not been assigned yet.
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
      // re-register this element in the database under its new id
      Database database = parent(Database.class);
      // The old id must be released before the field changes, since deregistration looks the
      // element up by the id it holds now; the first call releases the Long.MIN_VALUE placeholder.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  final class DefTypeAttribute extends BaseRegularNamedElement implements PostgresModDefTypeAttribute {
    private DefTypeAttribute(@NotNull BaseFamily<? extends DefTypeAttribute> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public PostgresImplModel.DefType getDefType() {
      // Attributes are only created by the Attributes family, whose owner is always a DefType.
      return (DefType)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<DefTypeAttribute> getParentFamily() {
      return (ModPositioningNamingFamily<DefTypeAttribute>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // An attribute has no child families, so every kind yields null.
      return null;
    }

    /**
     * Defaults to 0 until the family or loader assigns a position.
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
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * NO_DATA_TYPE stands in for an unset type so that the field is never null.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }
  }
}
