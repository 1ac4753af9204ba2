package com.intellij.database.model.impl;

import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.model.oracle.OraModMatLog;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModTableColumn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Oracle model with inner element classes; each element reaches its owner through myParentFamily,
 * and its setters return early on an unchanged value so modifying() runs only for real changes.
 */
final class OracleImplModel extends BaseModel implements OraModModel {
  final class MatLog extends BaseRegularNamedElement implements OraModMatLog {
    private MatLog(@NotNull BaseFamily<? extends MatLog> parentFamily) {
      super(parentFamily);
    }

    @NotNull
    @Override
    public Table getTable() {
      // The owning family's owner is cast to Table unchecked; a MatLog placed in a family not
      // owned by a Table fails here with ClassCastException.
      return (Table)myParentFamily.owner;
    }

    @NotNull
    @Override
    public ModSingletonFamily<MatLog> getParentFamily() {
      // A materialized view log sits in a singleton family, so a table has at most one; the cast
      // assumes it was built with that family type.
      return (ModSingletonFamily<MatLog>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // A log has no child families, so every kind maps to null.
      return null;
    }

    @Nullable private String myComment = null;

    @Nullable
    @Override
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // eq compares nullable strings, so going from null to null or between equal texts is not
      // counted as a change.
      if (eq(myComment, comment)) return;
      // modifying() comes before the field is written, so whatever it does sees the old value
      // still in place.
      modifying();
      myComment = comment;
    }

    private boolean myWithRowId = false;

    @Override
    public boolean isWithRowId() {
      return myWithRowId;
    }

    @Override
    public void setWithRowId(boolean withRowId) {
      if (myWithRowId == withRowId) return;
      modifying();
      myWithRowId = withRowId;
    }

    private boolean myWithObjectId = false;

    @Override
    public boolean isWithObjectId() {
      return myWithObjectId;
    }

    @Override
    public void setWithObjectId(boolean withObjectId) {
      if (myWithObjectId == withObjectId) return;
      modifying();
      myWithObjectId = withObjectId;
    }

    private boolean myWithPrimaryKey = false;

    @Override
    public boolean isWithPrimaryKey() {
      return myWithPrimaryKey;
    }

    @Override
    public void setWithPrimaryKey(boolean withPrimaryKey) {
      if (myWithPrimaryKey == withPrimaryKey) return;
      modifying();
      myWithPrimaryKey = withPrimaryKey;
    }

    private boolean myWithSequence = false;

    @Override
    public boolean isWithSequence() {
      return myWithSequence;
    }

    @Override
    public void setWithSequence(boolean withSequence) {
      if (myWithSequence == withSequence) return;
      modifying();
      myWithSequence = withSequence;
    }

    private boolean myWithNewValues = false;

    @Override
    public boolean isWithNewValues() {
      return myWithNewValues;
    }

    @Override
    public void setWithNewValues(boolean withNewValues) {
      if (myWithNewValues == withNewValues) return;
      modifying();
      myWithNewValues = withNewValues;
    }
  }

  final class TableColumn extends BaseRegularNamedElement implements OraModTableColumn {
    private TableColumn(@NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Table getTable() {
      // Same unchecked cast as the log: a column belongs to the family its table owns.
      return (Table)myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      // Columns live in a positioning naming family, which orders them by position as well as by
      // name.
      return (ModPositioningNamingFamily<TableColumn>)myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Starts at 0 until a position is set; a short caps positions at 32767.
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

    @Nullable private String myComment = null;

    @Nullable
    @Override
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
     * Never null: an unknown type is ModelConsts.NO_DATA_TYPE, so equals can be called on it
     * without a null check.
     */
    @NotNull private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @NotNull
    @Override
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Uses DataType.equals rather than identity, so an equal but separate instance does not mark
      // the model modified.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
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

    private boolean myAutoInc = false;

    @Override
    public boolean isAutoInc() {
      return myAutoInc;
    }

    @Override
    public void setAutoInc(boolean autoInc) {
      if (myAutoInc == autoInc) return;
      modifying();
      myAutoInc = autoInc;
    }

    private boolean myDefaultOnNull = false;

    @Override
    public boolean isDefaultOnNull() {
      return myDefaultOnNull;
    }

    @Override
    public void setDefaultOnNull(boolean defaultOnNull) {
      if (myDefaultOnNull == defaultOnNull) return;
      modifying();
      myDefaultOnNull = defaultOnNull;
    }

    @Nullable private String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      // A null default expression means no default is recorded; it stays separate from the
      // defaultOnNull flag.
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }
  }
}
