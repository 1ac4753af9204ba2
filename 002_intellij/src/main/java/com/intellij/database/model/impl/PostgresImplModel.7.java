package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.postgres.PostgresModArgument;
import com.intellij.database.model.postgres.PostgresModModel;
import com.intellij.database.model.postgres.PostgresModOperator;
import com.intellij.database.model.postgres.PostgresModRoutine;
import com.intellij.database.model.properties.PostgresOperatorKind;
import com.intellij.database.model.properties.PostgresVolatilityKind;
import com.intellij.database.model.properties.SourceError;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class holds the Postgres-specific element classes of the model. Each property setter
 * follows the same compare, modifying(), assign pattern.
 */
final class PostgresImplModel extends BaseModel implements PostgresModModel {

  /**
   * A routine is owned by a schema through its parent family and owns an ordered family of
   * arguments.
   */
  final class Routine extends BaseRegularNamedElement implements PostgresModRoutine {

    private final class Arguments extends BasePositioningNamingFamily<Argument> {

      private Arguments(@NotNull Routine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        // New arguments are created with this family as their parent, which makes the owning
        // routine reachable from each one.
        return new Argument(this);
      }
    }

    private Routine(@NotNull BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // The cast relies on every routine family being owned by a Schema.
      return (Schema) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Routine> getParentFamily() {
      // The cast assumes the family passed to the constructor is a naming-identifying family, even
      // though the constructor accepts any BaseFamily.
      return (ModNamingIdentifyingFamily<Routine>) myParentFamily;
    }

    /**
     * The family is created once with this routine as its owner, so getArguments always returns
     * the same instance.
     */
    private final Arguments myArguments = new Arguments(this);

    @Override
    @NotNull
    public Arguments getArguments() {
      return myArguments;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // ARGUMENT is the only child kind of a routine, so every other kind yields null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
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
      // Every setter returns early when the value is unchanged, so modifying() runs only on a real
      // change and always before the field is written.
      if (BaseModel.eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    @NotNull
    private List<SourceError> myErrors = Collections.emptyList();

    @Override
    @NotNull
    public List<SourceError> getErrors() {
      return myErrors;
    }

    @Override
    public void setErrors(@Nullable List<SourceError> errors) {
      // The incoming list is copied into an immutable list, so later changes to the caller's list
      // do not reach this element. A null argument is stored as the shared empty list, which keeps
      // getErrors non-null.
      final List<SourceError> x = errors != null ? ImmutableList.copyOf(errors) : Collections.<SourceError>emptyList();
      // The only no-op case is when both lists are empty. Two equal non-empty lists still call
      // modifying() and replace the field, unlike the equality check used by the other setters.
      if (x.isEmpty() && myErrors.isEmpty()) {
        return;
      }
      modifying();
      myErrors = x;
    }

    private boolean myInvalid = false;

    @Override
    public boolean isInvalid() {
      return myInvalid;
    }

    @Override
    public void setInvalid(boolean invalid) {
      if (myInvalid == invalid) {
        return;
      }
      modifying();
      myInvalid = invalid;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }

    @Nullable
    private PostgresVolatilityKind myVolatilityKind = null;

    @Override
    @Nullable
    public PostgresVolatilityKind getVolatilityKind() {
      return myVolatilityKind;
    }

    @Override
    public void setVolatilityKind(@Nullable PostgresVolatilityKind volatilityKind) {
      if (BaseModel.eq(myVolatilityKind, volatilityKind)) {
        return;
      }
      modifying();
      myVolatilityKind = volatilityKind;
    }

    @Nullable
    private String myArgumentsDefinition = null;

    @Override
    @Nullable
    public String getArgumentsDefinition() {
      return myArgumentsDefinition;
    }

    @Override
    public void setArgumentsDefinition(@Nullable String argumentsDefinition) {
      if (BaseModel.eq(myArgumentsDefinition, argumentsDefinition)) {
        return;
      }
      modifying();
      myArgumentsDefinition = argumentsDefinition;
    }

    @Nullable
    private String myResultsDefinition = null;

    @Override
    @Nullable
    public String getResultsDefinition() {
      return myResultsDefinition;
    }

    @Override
    public void setResultsDefinition(@Nullable String resultsDefinition) {
      if (BaseModel.eq(myResultsDefinition, resultsDefinition)) {
        return;
      }
      modifying();
      myResultsDefinition = resultsDefinition;
    }

    @Nullable
    private String myLanguageName = null;

    @Override
    @Nullable
    public String getLanguageName() {
      return myLanguageName;
    }

    @Override
    public void setLanguageName(@Nullable String languageName) {
      if (BaseModel.eq(myLanguageName, languageName)) {
        return;
      }
      modifying();
      myLanguageName = languageName;
    }

    /**
     * NONE is the starting value, so getRoutineKind never returns null.
     */
    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      // Calling equals on the current value is safe only because the field starts non-null and the
      // parameter is declared @NotNull.
      if (myRoutineKind.equals(routineKind)) {
        return;
      }
      modifying();
      myRoutineKind = routineKind;
    }

    private boolean myReturnsSet = false;

    @Override
    public boolean isReturnsSet() {
      return myReturnsSet;
    }

    @Override
    public void setReturnsSet(boolean returnsSet) {
      if (myReturnsSet == returnsSet) {
        return;
      }
      modifying();
      myReturnsSet = returnsSet;
    }

    /**
     * Long.MIN_VALUE marks an element that has no object id assigned yet.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      // the database indexes elements by object id, so re-register under the new one
      final Database database = parent(Database.class);
      // The old id must be deregistered before the field is overwritten, because it is the only
      // reference to the previous key. An element still at Long.MIN_VALUE deregisters that value
      // on its first assignment.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }

  /**
   * An argument belongs to a routine's argument family and carries its position, direction, type
   * and default.
   */
  final class Argument extends BaseRegularNamedElement implements PostgresModArgument {

    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Routine getRoutine() {
      return (Routine) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      // The cast assumes the family passed to the constructor is a positioning-naming family.
      return (ModPositioningNamingFamily<Argument>) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Arguments have no child families, so every kind yields null.
      return null;
    }

    /**
     * The position is a short that defaults to 0, and the setter does not check its range.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    @Override
    public void setPosition(short position) {
      if (myPosition == position) {
        return;
      }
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
      if (BaseModel.eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * New arguments default to the IN direction.
     */
    @NotNull
    private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @Override
    @NotNull
    public DasArgument.Direction getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection) {
      if (myArgumentDirection.equals(argumentDirection)) {
        return;
      }
      modifying();
      myArgumentDirection = argumentDirection;
    }

    /**
     * NO_DATA_TYPE stands for an unset type, so getDataType never returns null.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      if (myDataType.equals(dataType)) {
        return;
      }
      modifying();
      myDataType = dataType;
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
      if (BaseModel.eq(myDefaultExpression, defaultExpression)) {
        return;
      }
      modifying();
      myDefaultExpression = defaultExpression;
    }
  }

  /**
   * An operator is owned by a schema and records its left, right and result types along with the
   * name of the routine it calls.
   */
  final class Operator extends BaseRegularNamedElement implements PostgresModOperator {

    private Operator(@NotNull BaseFamily<? extends Operator> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Schema getSchema() {
      // The cast relies on every operator family being owned by a Schema.
      return (Schema) myParentFamily.owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Operator> getParentFamily() {
      // The cast assumes the family passed to the constructor is a naming-identifying family, even
      // though the constructor accepts any BaseFamily.
      return (ModNamingIdentifyingFamily<Operator>) myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Operators have no child families, so every kind yields null.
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
      if (BaseModel.eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    private long myStateNumber = 0L;

    @Override
    public long getStateNumber() {
      return myStateNumber;
    }

    @Override
    public void setStateNumber(long stateNumber) {
      if (myStateNumber == stateNumber) {
        return;
      }
      modifying();
      myStateNumber = stateNumber;
    }

    /**
     * UNKNOWN is the starting value, so getOperatorKind never returns null.
     */
    @NotNull
    private PostgresOperatorKind myOperatorKind = PostgresOperatorKind.UNKNOWN;

    @Override
    @NotNull
    public PostgresOperatorKind getOperatorKind() {
      return myOperatorKind;
    }

    @Override
    public void setOperatorKind(@NotNull PostgresOperatorKind operatorKind) {
      if (myOperatorKind.equals(operatorKind)) {
        return;
      }
      modifying();
      myOperatorKind = operatorKind;
    }

    @Nullable
    private String myCallRoutineName = null;

    @Override
    @Nullable
    public String getCallRoutineName() {
      return myCallRoutineName;
    }

    @Override
    public void setCallRoutineName(@Nullable String callRoutineName) {
      if (BaseModel.eq(myCallRoutineName, callRoutineName)) {
        return;
      }
      modifying();
      myCallRoutineName = callRoutineName;
    }

    /**
     * NO_DATA_TYPE stands for an unset type, so this field is never null.
     */
    @NotNull
    private DataType myLeftType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getLeftType() {
      return myLeftType;
    }

    @Override
    public void setLeftType(@NotNull DataType leftType) {
      if (myLeftType.equals(leftType)) {
        return;
      }
      modifying();
      myLeftType = leftType;
    }

    @NotNull
    private DataType myRightType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getRightType() {
      return myRightType;
    }

    @Override
    public void setRightType(@NotNull DataType rightType) {
      if (myRightType.equals(rightType)) {
        return;
      }
      modifying();
      myRightType = rightType;
    }

    @NotNull
    private DataType myResultType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getResultType() {
      return myResultType;
    }

    @Override
    public void setResultType(@NotNull DataType resultType) {
      if (myResultType.equals(resultType)) {
        return;
      }
      modifying();
      myResultType = resultType;
    }

    /**
     * Long.MIN_VALUE marks an element that has no object id assigned yet.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    @Override
    public void setObjectId(long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      // the database indexes elements by object id, so re-register under the new one
      final Database database = parent(Database.class);
      // The old id must be deregistered before the field is overwritten, because it is the only
      // reference to the previous key. An element still at Long.MIN_VALUE deregisters that value
      // on its first assignment.
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }
  }
}
