package com.intellij.database.model.impl;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.oracle.OraModArgument;
import com.intellij.database.model.oracle.OraModModel;
import com.intellij.database.model.oracle.OraModObjectTypeRoutine;
import com.intellij.database.model.oracle.OraModPackageRoutine;
import com.intellij.database.model.oracle.OraModRoutine;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class OracleImplModel extends BaseModel implements OraModModel {

  final class PackageRoutine extends BaseRegularNamedElement implements OraModPackageRoutine {
    private PackageRoutine(@NotNull BaseFamily<? extends PackageRoutine> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull Package getPackage() {
      // The cast holds because this routine is only created by a family whose owner is a Package;
      // placing it under another owner would fail here with ClassCastException.
      return (Package) myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingFamily<PackageRoutine> getParentFamily() {
      return (ModNamingFamily<PackageRoutine>) myParentFamily;
    }

    /**
     * Created with the element and never replaced, so the family returned by getArguments and
     * familyOf is always the same object.
     */
    private final Arguments myArguments = new Arguments(this);

    @Override
    public @NotNull Arguments getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child kind; every other kind returns null, meaning this element
      // holds no family for it.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      // Setting an equal value returns before modifying(), so no change is reported and no state
      // is touched; eq treats two nulls as equal.
      if (eq(myComment, comment)) return;
      // modifying() runs before the field is written, so it sees the element still holding its old
      // value.
      modifying();
      myComment = comment;
    }

    private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      myRoutineKind = routineKind;
    }

    private boolean myDeterministic = false;

    @Override
    public boolean isDeterministic() {
      return myDeterministic;
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDeterministic == deterministic) return;
      modifying();
      myDeterministic = deterministic;
    }

    /**
     * Arguments are kept in a positioning family, so their order is tracked alongside their names.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull PackageRoutine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        // Each argument is created with this family as its parent, which is what makes getRoutine
        // resolve to the owning routine.
        return new Argument(this);
      }
    }
  }

  final class ObjectTypeRoutine extends BaseRegularNamedElement implements OraModObjectTypeRoutine {
    private ObjectTypeRoutine(@NotNull BaseFamily<? extends ObjectTypeRoutine> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull ObjectType getObjectType() {
      // The cast holds because this routine is only created by a family whose owner is an
      // ObjectType.
      return (ObjectType) myParentFamily.owner;
    }

    @Override
    public @NotNull ModNamingFamily<ObjectTypeRoutine> getParentFamily() {
      return (ModNamingFamily<ObjectTypeRoutine>) myParentFamily;
    }

    private final Arguments myArguments = new Arguments(this);

    @Override
    public @NotNull Arguments getArguments() {
      return myArguments;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      // Arguments are the only child kind; every other kind returns null.
      if (kind == ObjectKind.ARGUMENT) return myArguments;
      return null;
    }

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    private @NotNull DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    @Override
    public @NotNull DasRoutine.Kind getRoutineKind() {
      return myRoutineKind;
    }

    @Override
    public void setRoutineKind(@NotNull DasRoutine.Kind routineKind) {
      if (myRoutineKind.equals(routineKind)) return;
      modifying();
      myRoutineKind = routineKind;
    }

    private boolean myDeterministic = false;

    @Override
    public boolean isDeterministic() {
      return myDeterministic;
    }

    @Override
    public void setDeterministic(boolean deterministic) {
      if (myDeterministic == deterministic) return;
      modifying();
      myDeterministic = deterministic;
    }

    private final class Arguments extends BasePositioningNamingFamily<Argument> {
      private Arguments(@NotNull ObjectTypeRoutine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }
  }

  /**
   * Leaf element: familyOf always returns null because an argument has no child families.
   */
  final class Argument extends BaseRegularNamedElement implements OraModArgument {
    private Argument(@NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    @Override
    public @NotNull OraModRoutine getRoutine() {
      // Argument is shared by PackageRoutine and ObjectTypeRoutine, so the owner is cast only to
      // the common OraModRoutine; the owner must always be one of those routines.
      return (OraModRoutine) myParentFamily.owner;
    }

    @Override
    public @NotNull ModPositioningNamingFamily<Argument> getParentFamily() {
      return (ModPositioningNamingFamily<Argument>) myParentFamily;
    }

    @Override
    public @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind) {
      return null;
    }

    /**
     * Stored as a short, so a position must fit in -32768..32767; the default is 0 until set.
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

    private @Nullable String myComment = null;

    @Override
    public @Nullable String getComment() {
      return myComment;
    }

    @Override
    public void setComment(@Nullable String comment) {
      if (eq(myComment, comment)) return;
      modifying();
      myComment = comment;
    }

    /**
     * A new argument reads as IN until a direction is set.
     */
    private @NotNull DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    @Override
    public @NotNull DasArgument.Direction getArgumentDirection() {
      return myArgumentDirection;
    }

    @Override
    public void setArgumentDirection(@NotNull DasArgument.Direction argumentDirection) {
      if (myArgumentDirection.equals(argumentDirection)) return;
      modifying();
      myArgumentDirection = argumentDirection;
    }

    /**
     * Starts as the NO_DATA_TYPE placeholder rather than null, so getDataType never returns null.
     */
    private @NotNull DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    public @NotNull DataType getDataType() {
      return myDataType;
    }

    @Override
    public void setDataType(@NotNull DataType dataType) {
      // Compared with equals, so a distinct but equal DataType instance does not count as a
      // change.
      if (myDataType.equals(dataType)) return;
      modifying();
      myDataType = dataType;
    }

    /**
     * Null means no default expression; setting null again is a no-op.
     */
    private @Nullable String myDefaultExpression = null;

    @Override
    public @Nullable String getDefaultExpression() {
      return myDefaultExpression;

    }

    @Override
    public void setDefaultExpression(@Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) return;
      modifying();
      myDefaultExpression = defaultExpression;
    }
  }
}
