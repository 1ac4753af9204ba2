package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModTableColumn;
import com.intellij.database.model.postgres.PostgresModView;
import com.intellij.database.model.postgres.PostgresModViewColumn;
import com.intellij.database.model.properties.PostgresCheckOption;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PostgresImplModel extends BaseModel implements PostgresModModel {

  final class TableColumn extends BaseRegularNamedElement implements PostgresModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      // A column's parent family is owned by its table, so the owner can be cast to Table.
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Table columns own no child families, so every kind maps to null.
      return null;
    }

    private short myPosition;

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

    private String myComment;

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

    private boolean myNotNull;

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

    private long myStateNumber;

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

    private boolean myInherited;

    @Override
    public boolean isInherited() {
      return myInherited;
    }

    @Override
    public void setInherited(boolean inherited) {
      if (myInherited == inherited) return;
      modifying();

      myInherited = inherited;
    }

    private String mySequenceName;

    @Override
    @Nullable
    public String getSequenceName() {
      return mySequenceName;
    }

    @Override
    public void setSequenceName(@Nullable String sequenceName) {
      if (eq(mySequenceName, sequenceName)) return;
      modifying();

      mySequenceName = sequenceName;
    }

    private String myDefaultExpression;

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
  }

  final class View extends BaseRegularNamedElement implements PostgresModView {
    private View(@NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Schema getSchema() {
      // Views live in a family owned by a schema, so the owner is the Schema.
      return (Schema)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModNamingIdentifyingFamily<View> getParentFamily() {
      return (ModNamingIdentifyingFamily<View>)myParentFamily;
    }

    private final Columns myColumns = new Columns(this);

    @NotNull
    @Override
    public Columns getColumns() {
      return myColumns;
    }

    private final Rules myRules = new Rules(this);

    @NotNull
    @Override
    public Rules getRules() {
      return myRules;
    }

    private final Triggers myTriggers = new Triggers(this);

    @NotNull
    @Override
    public Triggers getTriggers() {
      return myTriggers;
    }

    /**
     * Only columns, rules and triggers are children of a view. Every other kind has no family here
     * and returns null.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      if (kind == ObjectKind.COLUMN) return myColumns;
      if (kind == ObjectKind.RULE) return myRules;
      if (kind == ObjectKind.TRIGGER) return myTriggers;
      return null;
    }

    /**
     * View columns are kept in a positioning family. Their order follows the position each
     * ViewColumn stores.
     */
    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {
      private Columns(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    private final class Rules extends BaseNamingIdentifyingFamily<Rule> {
      private Rules(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected Rule instantiate() {
        return new Rule(this);
      }
    }

    private final class Triggers extends BaseNamingIdentifyingFamily<Trigger> {
      private Triggers(@NotNull View owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    private String myComment;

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

    private boolean mySystem;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(boolean system) {
      if (mySystem == system) return;
      modifying();

      mySystem = system;
    }

    private long myStateNumber;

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
     * Long.MIN_VALUE is the id a view holds before setObjectId is first called. That value is what
     * the first call deregisters.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) return;
      // Every setter follows the same order: return when the value is unchanged, call modifying(),
      // then assign. Unchanged values therefore never report a modification, and modifying()
      // always runs before the state changes.
      modifying();

      // the owning database indexes its elements by object id
      Database database = parent(Database.class);
      // The old id is deregistered before the field changes, because the deregistration key is
      // read from myObjectId. Assigning first would drop the new id's registration and leave the
      // old one behind.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @NotNull
    @Override
    public List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // The incoming list is copied into an immutable list, so later changes to the caller's list
      // do not reach the model, and null is stored as an empty list. getErrors therefore never
      // returns null.
      List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // The setter returns early only when both the old and new lists are empty. Any non-empty
      // list on either side calls modifying(), even if the contents are equal.
      if (x.isEmpty() && myErrors.isEmpty()) return;
      modifying();

      myErrors = x;
    }

    private boolean myInvalid;

    @Override
    public boolean isInvalid() {
      return myInvalid;
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myInvalid == invalid) return;
      modifying();

      myInvalid = invalid;
    }

    @NotNull
    private PostgresCheckOption myCheckOption = PostgresCheckOption.NONE;

    @NotNull
    @Override
    public PostgresCheckOption getCheckOption() {
      return myCheckOption;
    }

    @Override
    public void setCheckOption(@NotNull PostgresCheckOption checkOption) {
      if (myCheckOption.equals(checkOption)) return;
      modifying();

      myCheckOption = checkOption;
    }
  }

  final class ViewColumn extends BaseRegularNamedElement implements PostgresModViewColumn {
    private ViewColumn(@NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public View getView() {
      // The parent family of a view column is the view's Columns family, whose owner is the View.
      return (View)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      return (ModPositioningNamingFamily<ViewColumn>)myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // View columns own no child families, so every kind maps to null.
      return null;
    }

    private short myPosition;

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

    private String myComment;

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

    private boolean myNotNull;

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

    private long myStateNumber;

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
  }
}
