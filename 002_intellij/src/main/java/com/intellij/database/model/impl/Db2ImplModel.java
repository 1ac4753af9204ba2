/*
 * Holds an in-memory, editable tree of Db2 database objects: a Root holds schemas; each schema
 * holds tables, views, routines, synonyms and object types; these in turn hold columns, indices,
 * keys, foreign keys, checks, triggers, arguments and type attributes. Each element is created by
 * its owning family's instantiate(), which passes that family in, and the element finds its owner
 * by casting the family's owner back to the expected type. Child families are exposed both through
 * typed getters and through familyOf(ObjectKind). Every setter skips unchanged values and calls
 * modifying() before writing a changed one. Synonyms and object types also carry a long object id,
 * which the Root keeps in a map so they can be found by id.
 */
package com.intellij.database.model.impl;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.SequenceIdentity;
import com.intellij.database.model.TrigEvent;
import com.intellij.database.model.TrigTurn;
import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.db2.Db2ModArgument;
import com.intellij.database.model.db2.Db2ModCheck;
import com.intellij.database.model.db2.Db2ModDefType;
import com.intellij.database.model.db2.Db2ModDefTypeAttribute;
import com.intellij.database.model.db2.Db2ModForeignKey;
import com.intellij.database.model.db2.Db2ModIndex;
import com.intellij.database.model.db2.Db2ModKey;
import com.intellij.database.model.db2.Db2ModModel;
import com.intellij.database.model.db2.Db2ModRoot;
import com.intellij.database.model.db2.Db2ModRoutine;
import com.intellij.database.model.db2.Db2ModSchema;
import com.intellij.database.model.db2.Db2ModSynonym;
import com.intellij.database.model.db2.Db2ModTable;
import com.intellij.database.model.db2.Db2ModTableColumn;
import com.intellij.database.model.db2.Db2ModTrigger;
import com.intellij.database.model.db2.Db2ModView;
import com.intellij.database.model.db2.Db2ModViewColumn;
import com.intellij.database.model.db2.Db2Root;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;

import gnu.trove.TLongObjectHashMap;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds exactly one Root, built by its own field initializer. All element classes are non-static
 * inner classes, so every element belongs to the Db2ImplModel instance whose Root it hangs under.
 * Upward navigation goes through each element's parent family and that family's owner.
 */
final class Db2ImplModel extends BaseModel implements Db2ModModel {

  /**
   * A column of a table, stored in the table's Columns family. That family is a positioning one,
   * so each column carries a short position as well as a name. A column owns no child families.
   */
  final class TableColumn extends BaseRegularNamedElement implements Db2ModTableColumn {

    private TableColumn(final @NotNull BaseFamily<? extends TableColumn> parentFamily) {
      super(parentFamily);
    }

    /**
     * Derives the table from the owner of the parent family, not from a field of its own. The cast
     * holds because Table.Columns.instantiate() builds each column with that family, and the
     * family's owner is the Table passed to its constructor. A null owner is reported as index 1,
     * which throws IllegalStateException.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table getTable() {
      final Table owner = (Table)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    /**
     * Returns the family the column was built with, cast to the positioning interface. The cast
     * relies on that family being Table.Columns; a family of another kind would make it throw
     * ClassCastException. A null field is reported as index 2.
     */
    @Override
    @NotNull
    public ModPositioningNamingFamily<TableColumn> getParentFamily() {
      final ModPositioningNamingFamily myParentFamily = (ModPositioningNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Columns have no children, so every non-null kind yields null. A null kind still throws
     * IllegalArgumentException through index 3, the same argument check that Table and View apply.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Position within the table, 0 for a new column. As a short it holds only values from -32768
     * to 32767, so callers that compute an int position must narrow it.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * Returns early when nothing changes, so modifying() runs only for a real change and runs
     * while the old position is still stored. For example, setPosition(3) on a column at 3 does
     * nothing, while setPosition(4) calls modifying() and then stores 4.
     */
    @Override
    public void setPosition(final short position) {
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

    /**
     * Compares through eq rather than ==, so a different String object with the same text is
     * treated as no change and modifying() is not called.
     */
    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    /**
     * Copies the field to a local and checks it. A null here is reported as index 4 and becomes an
     * IllegalStateException naming getDataType.
     */
    @Override
    @NotNull
    public DataType getDataType() {
      final DataType myDataType = this.myDataType;
      if (myDataType == null) {
        reportNull(4);
      }
      return myDataType;
    }

    /**
     * The argument check comes first, so a null dataType throws IllegalArgumentException (index 5)
     * before equals or the store can run. Equality uses DataType.equals, so an equal but distinct
     * instance leaves the old object in place and skips modifying().
     */
    @Override
    public void setDataType(final @NotNull DataType dataType) {
      if (dataType == null) {
        reportNull(5);
      }
      if (myDataType.equals(dataType)) {
        return;
      }
      modifying();
      myDataType = dataType;
    }

    /**
     * NOT NULL flag, false for a new column. The setter signals modifying() only when the flag
     * actually flips.
     */
    private boolean myNotNull = false;

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (myNotNull == notNull) {
        return;
      }
      modifying();
      myNotNull = notNull;
    }

    /**
     * Sequence identity of the column, null until set. The setter compares through eq, so passing
     * an equal identity again changes nothing.
     */
    @Nullable
    private SequenceIdentity mySequenceIdentity = null;

    @Override
    @Nullable
    public SequenceIdentity getSequenceIdentity() {
      return mySequenceIdentity;
    }

    @Override
    public void setSequenceIdentity(final @Nullable SequenceIdentity sequenceIdentity) {
      if (eq(mySequenceIdentity, sequenceIdentity)) {
        return;
      }
      modifying();
      mySequenceIdentity = sequenceIdentity;
    }

    /**
     * Default expression text, null until set. It is stored as given, without parsing.
     */
    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(final @Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) {
        return;
      }
      modifying();
      myDefaultExpression = defaultExpression;
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 4:
        case 1:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 5:
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      // The array length must equal the number of %s placeholders in the chosen message: two for
      // the return message, three for the argument message. With too few arguments, String.format
      // would throw MissingFormatArgumentException instead of the intended exception.
      Object[] args;
      switch (index) {
        case 2:
        case 4:
        case 1:
          args = new Object[2];
          break;
        case 5:
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 4:
        case 1:
          // Slot 0 holds the class path for getter indices but the parameter name for argument
          // indices, because the two templates put those first.
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$TableColumn";
          break;
        case 5:
          args[0] = "dataType";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDataType";
          break;
        case 1:
          args[1] = "getTable";
          break;
        case 5:
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$TableColumn";
          break;
      }
      // Getter indices leave this switch empty because their array has only two slots. Writing
      // args[2] for them would throw ArrayIndexOutOfBoundsException.
      switch (index) {
        case 2:
        case 4:
        case 1:
          break;
        case 5:
          args[2] = "setDataType";
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      // Uses the same grouping as the message switch, so the exception type always matches the
      // text: return messages go with IllegalStateException and argument messages with
      // IllegalArgumentException.
      switch (index) {
        case 2:
        case 4:
        case 1:
          exception = new IllegalStateException(formatted);
          break;
        case 5:
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A column of a view, kept in the View's positioning Columns family. Unlike a table column it
   * has no sequence identity and no default expression; it has only a position, a comment, a data
   * type and a NOT NULL flag.
   */
  final class ViewColumn extends BaseRegularNamedElement implements Db2ModViewColumn {

    private ViewColumn(final @NotNull BaseFamily<? extends ViewColumn> parentFamily) {
      super(parentFamily);
    }

    /**
     * Casts the parent family's owner to View. This holds because View.Columns is constructed with
     * its View as owner and is the only family that instantiates ViewColumn here. A null owner is
     * reported as index 1.
     */
    @Override
    @NotNull
    public Db2ImplModel.View getView() {
      final View owner = (View)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    /**
     * Casts the stored family to the positioning interface, matching View.Columns. A null field is
     * reported as index 2, which throws IllegalStateException.
     */
    @Override
    @NotNull
    public ModPositioningNamingFamily<ViewColumn> getParentFamily() {
      final ModPositioningNamingFamily myParentFamily = (ModPositioningNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * A view column has no children, so every non-null kind returns null. A null kind is reported
     * as index 3.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Zero-based default position within the view; the short type limits it to 32767.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * modifying() is called only when the value differs, and before the write, so it runs while
     * the old position is still stored.
     */
    @Override
    public void setPosition(final short position) {
      if (myPosition == position) {
        return;
      }
      modifying();
      myPosition = position;
    }

    /**
     * Comment text of the view column, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Starts as ModelConsts.NO_DATA_TYPE so that getDataType has a non-null answer from
     * construction on.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    @Override
    @NotNull
    public DataType getDataType() {
      final DataType myDataType = this.myDataType;
      if (myDataType == null) {
        reportNull(4);
      }
      return myDataType;
    }

    /**
     * Rejects null through index 5 before comparing. An equal DataType leaves the stored instance
     * untouched.
     */
    @Override
    public void setDataType(final @NotNull DataType dataType) {
      if (dataType == null) {
        reportNull(5);
      }
      if (myDataType.equals(dataType)) {
        return;
      }
      modifying();
      myDataType = dataType;
    }

    /**
     * NOT NULL flag, false by default; only a flip calls modifying().
     */
    private boolean myNotNull = false;

    @Override
    public boolean isNotNull() {
      return myNotNull;
    }

    @Override
    public void setNotNull(final boolean notNull) {
      if (myNotNull == notNull) {
        return;
      }
      modifying();
      myNotNull = notNull;
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 4:
        case 1:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 5:
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 4:
        case 1:
          args = new Object[2];
          break;
        case 5:
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 4:
        case 1:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$ViewColumn";
          break;
        case 5:
          args[0] = "dataType";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 4:
          args[1] = "getDataType";
          break;
        case 1:
          args[1] = "getView";
          break;
        case 5:
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$ViewColumn";
          break;
      }
      switch (index) {
        case 2:
        case 4:
        case 1:
          break;
        case 5:
          args[2] = "setDataType";
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 4:
        case 1:
          exception = new IllegalStateException(formatted);
          break;
        case 5:
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A view in a schema's Views family. It owns one child family, its columns, which are the only
   * elements reachable from it through familyOf.
   */
  final class View extends BaseRegularNamedElement implements Db2ModView {

    private View(final @NotNull BaseFamily<? extends View> parentFamily) {
      super(parentFamily);
    }

    /**
     * Casts the parent family's owner to Schema, which Schema.Views supplies when it instantiates
     * views. A null owner is reported as index 1.
     */
    @Override
    @NotNull
    public Db2ImplModel.Schema getSchema() {
      final Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    /**
     * Casts the stored family to ModNamingFamily, since Schema.Views is a naming family without
     * positions. A null field is reported as index 2.
     */
    @Override
    @NotNull
    public ModNamingFamily<View> getParentFamily() {
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Created during construction with this view as owner, right after the superclass constructor
     * returns. So every View has its column family before any caller can reach it, and being final
     * the family is never swapped.
     */
    private final Columns myColumns = new Columns(this);

    /**
     * Returns the family created at construction; a null here is reported as index 3.
     */
    @Override
    @NotNull
    public Db2ImplModel.View.Columns getColumns() {
      final Columns myColumns = this.myColumns;
      if (myColumns == null) {
        reportNull(3);
      }
      return myColumns;
    }

    /**
     * Compares kinds with ==, so only ObjectKind.COLUMN returns the column family. Any other kind,
     * such as ObjectKind.INDEX, yields null, and a null kind throws through index 4.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(4);
      }
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      return null;
    }

    /**
     * Comment of the view, null until set; the setter skips values that eq reports as equal.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * System flag, false for a new view. The setter calls modifying() only when the value changes.
     */
    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(final boolean system) {
      if (mySystem == system) {
        return;
      }
      modifying();
      mySystem = system;
    }

    /**
     * Positioning family of ViewColumn. Its instantiate() returns a new ViewColumn bound to this
     * family, which is what lets ViewColumn.getView() cast the family owner back to this View.
     */
    private final class Columns extends BasePositioningNamingFamily<ViewColumn> {

      private Columns(final @NotNull View owner) {
        super(owner);
      }

      @Override
      protected ViewColumn instantiate() {
        return new ViewColumn(this);
      }
    }

    /**
     * In this class index 3 stands for getColumns and index 4 for familyOf's kind. Indices 1 to 3
     * throw IllegalStateException; 0, 4 and any other value throw IllegalArgumentException.
     */
    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 3:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 4:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 3:
          args = new Object[2];
          break;
        case 4:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$View";
          break;
        case 4:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getSchema";
          break;
        case 3:
          args[1] = "getColumns";
          break;
        case 4:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$View";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
          break;
        case 4:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 3:
          exception = new IllegalStateException(formatted);
          break;
        case 4:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * An index of a table, kept in the table's Indices naming family, so it has no position. It
   * stores a list of column names, a separate set returned by getReverseColNames, and a unique
   * flag.
   */
  final class Index extends BaseRegularNamedElement implements Db2ModIndex {

    private Index(final @NotNull BaseFamily<? extends Index> parentFamily) {
      super(parentFamily);
    }

    /**
     * Casts the owner of Table.Indices back to Table. A null owner is reported as index 1.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table getTable() {
      final Table owner = (Table)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    /**
     * Casts to ModNamingFamily, matching the BaseNamingFamily that Table.Indices extends; a null
     * field is reported as index 2.
     */
    @Override
    @NotNull
    public ModNamingFamily<Index> getParentFamily() {
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * An index has no child families, so every non-null kind maps to null. A null kind throws
     * through index 3.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Free-text comment of the index, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Starts as the shared Collections.emptyList() and otherwise holds an ImmutableList built by
     * the setter. So the list returned by getColNames is always one that callers cannot modify.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    /**
     * Reads the field through a raw-typed local before the null check. A null is reported as index
     * 4.
     */
    @Override
    @NotNull
    public List<String> getColNames() {
      final List myColNames = this.myColNames;
      if (myColNames == null) {
        reportNull(4);
      }
      return myColNames;
    }

    /**
     * Copies the input into an ImmutableList first, so later changes to the caller's list do not
     * reach the index; a null element makes copyOf throw NullPointerException, and a null list
     * becomes empty. The early return fires only when both old and new are empty. So
     * setColNames(null) on a fresh index does nothing, while setting ["A","B"] twice calls
     * modifying() both times, because the contents are not compared.
     */
    @Override
    public void setColNames(final @Nullable List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) {
        return;
      }
      modifying();
      myColNames = x;
    }

    /**
     * Starts as Collections.emptySet(); the setter only ever stores an ImmutableSet or the empty
     * set.
     */
    @NotNull
    private Set<String> myReverseColNames = Collections.emptySet();

    /**
     * Returns the stored set, which callers cannot modify. A null is reported as index 5.
     */
    @Override
    @NotNull
    public Set<String> getReverseColNames() {
      final Set myReverseColNames = this.myReverseColNames;
      if (myReverseColNames == null) {
        reportNull(5);
      }
      return myReverseColNames;
    }

    /**
     * ImmutableSet.copyOf keeps the input's iteration order and rejects null elements. As with
     * setColNames, only an update from empty to empty is skipped; any non-empty set replaces the
     * stored one after modifying().
     */
    @Override
    public void setReverseColNames(final @Nullable Set<String> reverseColNames) {
      final Set<String> x = reverseColNames != null ? ImmutableSet.copyOf(reverseColNames) : Collections.<String>emptySet();
      if (x.isEmpty() && myReverseColNames.isEmpty()) {
        return;
      }
      modifying();
      myReverseColNames = x;
    }

    /**
     * Unique flag, false by default; modifying() runs only when it flips.
     */
    private boolean myUnique = false;

    @Override
    public boolean isUnique() {
      return myUnique;
    }

    @Override
    public void setUnique(final boolean unique) {
      if (myUnique == unique) {
        return;
      }
      modifying();
      myUnique = unique;
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          args = new Object[2];
          break;
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Index";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getTable";
          break;
        case 4:
          args[1] = "getColNames";
          break;
        case 5:
          args[1] = "getReverseColNames";
          break;
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Index";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          exception = new IllegalStateException(formatted);
          break;
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A key of a table, kept in the table's Keys naming family. It holds an ordered list of column
   * names and a primary flag, and owns no child families.
   */
  final class Key extends BaseRegularNamedElement implements Db2ModKey {

    private Key(final @NotNull BaseFamily<? extends Key> parentFamily) {
      super(parentFamily);
    }

    /**
     * Casts the owner of Table.Keys back to Table. A null owner is reported as index 1.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table getTable() {
      final Table owner = (Table)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    /**
     * Casts to ModNamingFamily, matching Table.Keys; a null field is reported as index 2.
     */
    @Override
    @NotNull
    public ModNamingFamily<Key> getParentFamily() {
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Keys have no children, so every non-null kind returns null. A null kind throws
     * IllegalArgumentException through index 3.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Comment of the key, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Column names of the key in the given order, empty for a new key. It only ever holds an
     * immutable list.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    /**
     * Returns the stored immutable list; a null is reported as index 4.
     */
    @Override
    @NotNull
    public List<String> getColNames() {
      final List myColNames = this.myColNames;
      if (myColNames == null) {
        reportNull(4);
      }
      return myColNames;
    }

    /**
     * Follows the same copy-and-skip rule as Index.setColNames. A null list on a key with no
     * columns returns at once, while any non-empty list, even one equal to the stored one,
     * replaces it after modifying().
     */
    @Override
    public void setColNames(final @Nullable List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) {
        return;
      }
      modifying();
      myColNames = x;
    }

    /**
     * Primary flag, false by default. The setter signals modifying() only when the value flips.
     */
    private boolean myPrimary = false;

    @Override
    public boolean isPrimary() {
      return myPrimary;
    }

    @Override
    public void setPrimary(final boolean primary) {
      if (myPrimary == primary) {
        return;
      }
      modifying();
      myPrimary = primary;
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
          args = new Object[2];
          break;
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Key";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getTable";
          break;
        case 4:
          args[1] = "getColNames";
          break;
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Key";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A foreign key of a table. It stores its own column names plus the referenced schema, table,
   * key and column names, all as plain strings; nothing here resolves them to model elements.
   */
  final class ForeignKey extends BaseRegularNamedElement implements Db2ModForeignKey {

    private ForeignKey(final @NotNull BaseFamily<? extends ForeignKey> parentFamily) {
      super(parentFamily);
    }

    /**
     * Casts the owner of Table.ForeignKeys back to Table. A null owner is reported as index 1.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table getTable() {
      final Table owner = (Table)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    /**
     * Casts to ModNamingFamily, matching Table.ForeignKeys; a null field is reported as index 2.
     */
    @Override
    @NotNull
    public ModNamingFamily<ForeignKey> getParentFamily() {
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Foreign keys have no children, so every non-null kind returns null. A null kind throws
     * through index 3.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Comment of the foreign key, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Columns on the referencing side, stored as an immutable list and empty at first.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      // A null stored list is reported as index 4.
      final List myColNames = this.myColNames;
      if (myColNames == null) {
        reportNull(4);
      }
      return myColNames;
    }

    /**
     * The input is copied to an ImmutableList, and null becomes empty. Only an update from empty
     * to empty skips modifying().
     */
    @Override
    public void setColNames(final @Nullable List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) {
        return;
      }
      modifying();
      myColNames = x;
    }

    /**
     * Name of the referenced schema, null when unknown or not set.
     */
    @Nullable
    private String myRefSchemaName = null;

    @Override
    @Nullable
    public String getRefSchemaName() {
      return myRefSchemaName;
    }

    /**
     * The eq comparison means an equal name is no change, so modifying() is not called.
     */
    @Override
    public void setRefSchemaName(final @Nullable String refSchemaName) {
      if (eq(myRefSchemaName, refSchemaName)) {
        return;
      }
      modifying();
      myRefSchemaName = refSchemaName;
    }

    /**
     * Name of the referenced table, held as a string only.
     */
    @Nullable
    private String myRefTableName = null;

    @Override
    @Nullable
    public String getRefTableName() {
      return myRefTableName;
    }

    @Override
    public void setRefTableName(final @Nullable String refTableName) {
      if (eq(myRefTableName, refTableName)) {
        return;
      }
      modifying();
      myRefTableName = refTableName;
    }

    /**
     * Name of the referenced key, null until set.
     */
    @Nullable
    private String myRefKeyName = null;

    @Override
    @Nullable
    public String getRefKeyName() {
      return myRefKeyName;
    }

    @Override
    public void setRefKeyName(final @Nullable String refKeyName) {
      if (eq(myRefKeyName, refKeyName)) {
        return;
      }
      modifying();
      myRefKeyName = refKeyName;
    }

    /**
     * Referenced column names, stored independently of myColNames. Nothing here ties the lengths
     * of the two lists together.
     */
    @NotNull
    private List<String> myRefColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getRefColNames() {
      // A null stored list is reported as index 5, which names getRefColNames in the message.
      final List myRefColNames = this.myRefColNames;
      if (myRefColNames == null) {
        reportNull(5);
      }
      return myRefColNames;
    }

    /**
     * Copies into an ImmutableList, so null elements throw NullPointerException and a null list
     * becomes empty. Only an update from empty to empty is skipped without modifying().
     */
    @Override
    public void setRefColNames(final @Nullable List<String> refColNames) {
      final List<String> x = refColNames != null ? ImmutableList.copyOf(refColNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myRefColNames.isEmpty()) {
        return;
      }
      modifying();
      myRefColNames = x;
    }

    /**
     * Index 4 names getColNames and index 5 names getRefColNames; both are IllegalStateException
     * cases. Index 3 is familyOf's kind and gives IllegalArgumentException.
     */
    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          args = new Object[2];
          break;
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$ForeignKey";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getTable";
          break;
        case 4:
          args[1] = "getColNames";
          break;
        case 5:
          args[1] = "getRefColNames";
          break;
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$ForeignKey";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 5:
          exception = new IllegalStateException(formatted);
          break;
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A check of a table, kept in Table.Checks. It stores the names of the columns involved and a
   * predicate string, and owns no child families.
   */
  final class Check extends BaseRegularNamedElement implements Db2ModCheck {

    private Check(final @NotNull BaseFamily<? extends Check> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Table getTable() {
      // Casts the owner of Table.Checks back to Table. A null owner is reported as index 1.
      final Table owner = (Table)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Check> getParentFamily() {
      // Casts to ModNamingFamily, matching the BaseNamingFamily that Table.Checks extends.
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      // A check has no child families, so every non-null kind yields null. A null kind is reported
      // as index 3.
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Comment of the check, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Column names of the check, an immutable list that starts empty.
     */
    @NotNull
    private List<String> myColNames = Collections.emptyList();

    @Override
    @NotNull
    public List<String> getColNames() {
      // A null stored list is reported as index 4.
      final List myColNames = this.myColNames;
      if (myColNames == null) {
        reportNull(4);
      }
      return myColNames;
    }

    /**
     * Same rule as the other column-name setters: the input is copied, null becomes empty, and
     * only an update from empty to empty is skipped.
     */
    @Override
    public void setColNames(final @Nullable List<String> colNames) {
      final List<String> x = colNames != null ? ImmutableList.copyOf(colNames) : Collections.<String>emptyList();
      if (x.isEmpty() && myColNames.isEmpty()) {
        return;
      }
      modifying();
      myColNames = x;
    }

    /**
     * Predicate text kept exactly as set, with no parsing; null until set.
     */
    @Nullable
    private String myPredicate = null;

    @Override
    @Nullable
    public String getPredicate() {
      return myPredicate;
    }

    /**
     * Compares with eq, so setting an equal predicate string does not call modifying().
     */
    @Override
    public void setPredicate(final @Nullable String predicate) {
      if (eq(myPredicate, predicate)) {
        return;
      }
      modifying();
      myPredicate = predicate;
    }

    /**
     * Indices 1, 2 and 4 (getTable, getParentFamily, getColNames) give IllegalStateException.
     * Index 3 (familyOf's kind) and any other value give IllegalArgumentException.
     */
    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
          args = new Object[2];
          break;
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Check";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getTable";
          break;
        case 4:
          args[1] = "getColNames";
          break;
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Check";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A routine in a schema's Routines family. It owns an ordered Arguments family and a routine
   * kind, which starts at DasRoutine.Kind.NONE.
   */
  final class Routine extends BaseRegularNamedElement implements Db2ModRoutine {

    private Routine(final @NotNull BaseFamily<? extends Routine> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Schema getSchema() {
      // Casts the owner of Schema.Routines back to Schema. A null owner is reported as index 1.
      final Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Routine> getParentFamily() {
      // Casts to ModNamingFamily, matching Schema.Routines; a null field is reported as index 2.
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Created during construction with this routine as owner. The family exists from the start and
     * is never replaced.
     */
    private final Arguments myArguments = new Arguments(this);

    /**
     * Returns the argument family; a null is reported as index 3.
     */
    @Override
    @NotNull
    public Db2ImplModel.Routine.Arguments getArguments() {
      final Arguments myArguments = this.myArguments;
      if (myArguments == null) {
        reportNull(3);
      }
      return myArguments;
    }

    /**
     * Only ObjectKind.ARGUMENT, compared with ==, returns the argument family; every other kind
     * yields null. A null kind throws through index 4.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(4);
      }
      if (kind == ObjectKind.ARGUMENT) {
        return myArguments;
      }
      return null;
    }

    /**
     * Comment of the routine, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Starts at DasRoutine.Kind.NONE rather than null, so getRoutineKind has a value before the
     * kind is set.
     */
    @NotNull
    private DasRoutine.Kind myRoutineKind = DasRoutine.Kind.NONE;

    /**
     * A null field is reported as index 5, which throws IllegalStateException.
     */
    @Override
    @NotNull
    public DasRoutine.Kind getRoutineKind() {
      final DasRoutine.Kind myRoutineKind = this.myRoutineKind;
      if (myRoutineKind == null) {
        reportNull(5);
      }
      return myRoutineKind;
    }

    /**
     * The null check (index 6) precedes equals, so a null argument throws IllegalArgumentException
     * instead of being stored. An equal kind returns without calling modifying().
     */
    @Override
    public void setRoutineKind(final @NotNull DasRoutine.Kind routineKind) {
      if (routineKind == null) {
        reportNull(6);
      }
      if (myRoutineKind.equals(routineKind)) {
        return;
      }
      modifying();
      myRoutineKind = routineKind;
    }

    /**
     * Positioning family of Argument. Its instantiate() binds each new Argument to this family,
     * which is how Argument.getRoutine() reaches this routine.
     */
    private final class Arguments extends BasePositioningNamingFamily<Argument> {

      private Arguments(final @NotNull Routine owner) {
        super(owner);
      }

      @Override
      protected Argument instantiate() {
        return new Argument(this);
      }
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 5:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 4:
        case 6:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 5:
          args = new Object[2];
          break;
        case 4:
        case 6:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 5:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Routine";
          break;
        case 4:
          args[0] = "kind";
          break;
        case 6:
          args[0] = "routineKind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getSchema";
          break;
        case 3:
          args[1] = "getArguments";
          break;
        case 5:
          args[1] = "getRoutineKind";
          break;
        case 4:
        case 6:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Routine";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 5:
          break;
        case 4:
          args[2] = "familyOf";
          break;
        case 6:
          args[2] = "setRoutineKind";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 5:
          exception = new IllegalStateException(formatted);
          break;
        case 4:
        case 6:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * An argument of a routine, kept in the routine's positioning Arguments family. It stores a
   * position, a comment, a direction that defaults to IN, a data type and a default expression.
   */
  final class Argument extends BaseRegularNamedElement implements Db2ModArgument {

    private Argument(final @NotNull BaseFamily<? extends Argument> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Routine getRoutine() {
      // Casts the owner of Routine.Arguments back to Routine. A null owner is reported as index 1.
      final Routine owner = (Routine)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<Argument> getParentFamily() {
      // Casts to ModPositioningNamingFamily, which Routine.Arguments matches as a
      // BasePositioningNamingFamily.
      final ModPositioningNamingFamily myParentFamily = (ModPositioningNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      // Arguments own no child families, so every non-null kind returns null. A null kind is
      // reported as index 3.
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Position of the argument in the routine, 0 by default and limited to the short range.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * An unchanged position returns early; a changed one calls modifying() before the store.
     */
    @Override
    public void setPosition(final short position) {
      if (myPosition == position) {
        return;
      }
      modifying();
      myPosition = position;
    }

    /**
     * Comment of the argument, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Direction starts at DasArgument.Direction.IN, so an argument whose direction was never set
     * reads as IN and not as null.
     */
    @NotNull
    private DasArgument.Direction myArgumentDirection = DasArgument.Direction.IN;

    /**
     * A null direction is reported as index 4, which gives IllegalStateException.
     */
    @Override
    @NotNull
    public DasArgument.Direction getArgumentDirection() {
      final DasArgument.Direction myArgumentDirection = this.myArgumentDirection;
      if (myArgumentDirection == null) {
        reportNull(4);
      }
      return myArgumentDirection;
    }

    /**
     * Rejects null through index 5 before comparing with equals. An equal direction leaves the
     * field and modifying() untouched.
     */
    @Override
    public void setArgumentDirection(final @NotNull DasArgument.Direction argumentDirection) {
      if (argumentDirection == null) {
        reportNull(5);
      }
      if (myArgumentDirection.equals(argumentDirection)) {
        return;
      }
      modifying();
      myArgumentDirection = argumentDirection;
    }

    /**
     * Data type of the argument, starting at ModelConsts.NO_DATA_TYPE.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    /**
     * A null field here is reported as index 6, not 4, because this class numbers getDataType
     * after getArgumentDirection.
     */
    @Override
    @NotNull
    public DataType getDataType() {
      final DataType myDataType = this.myDataType;
      if (myDataType == null) {
        reportNull(6);
      }
      return myDataType;
    }

    /**
     * A null argument is reported as index 7. An equal data type returns without modifying().
     */
    @Override
    public void setDataType(final @NotNull DataType dataType) {
      if (dataType == null) {
        reportNull(7);
      }
      if (myDataType.equals(dataType)) {
        return;
      }
      modifying();
      myDataType = dataType;
    }

    /**
     * Default expression of the argument, stored verbatim and null until set.
     */
    @Nullable
    private String myDefaultExpression = null;

    @Override
    @Nullable
    public String getDefaultExpression() {
      return myDefaultExpression;
    }

    @Override
    public void setDefaultExpression(final @Nullable String defaultExpression) {
      if (eq(myDefaultExpression, defaultExpression)) {
        return;
      }
      modifying();
      myDefaultExpression = defaultExpression;
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 6:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 5:
        case 7:
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 6:
          args = new Object[2];
          break;
        case 5:
        case 7:
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 6:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Argument";
          break;
        case 5:
          args[0] = "argumentDirection";
          break;
        case 7:
          args[0] = "dataType";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getRoutine";
          break;
        case 4:
          args[1] = "getArgumentDirection";
          break;
        case 6:
          args[1] = "getDataType";
          break;
        case 5:
        case 7:
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Argument";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 6:
          break;
        case 5:
          args[2] = "setArgumentDirection";
          break;
        case 7:
          args[2] = "setDataType";
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
        case 6:
          exception = new IllegalStateException(formatted);
          break;
        case 5:
        case 7:
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A trigger of a table, kept in Table.Triggers. It stores a TrigTurn that may be null and a set
   * of TrigEvent values, and owns no child families.
   */
  final class Trigger extends BaseRegularNamedElement implements Db2ModTrigger {

    private Trigger(final @NotNull BaseFamily<? extends Trigger> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Table getTable() {
      // Casts the owner of Table.Triggers back to Table. A null owner is reported as index 1.
      final Table owner = (Table)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Trigger> getParentFamily() {
      // Casts to ModNamingFamily, matching Table.Triggers; a null field is reported as index 2.
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      // A trigger has no child families, so every non-null kind yields null. A null kind throws
      // through index 3.
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Comment of the trigger, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Nullable TrigTurn; null stands for "not set", and the setter accepts null.
     */
    @Nullable
    private TrigTurn myTurn = null;

    @Override
    @Nullable
    public TrigTurn getTurn() {
      return myTurn;
    }

    @Override
    public void setTurn(final @Nullable TrigTurn turn) {
      if (eq(myTurn, turn)) {
        return;
      }
      modifying();
      myTurn = turn;
    }

    /**
     * Events of the trigger, starting as Collections.emptySet() and otherwise an ImmutableSet
     * built by setEvents.
     */
    @NotNull
    private Set<TrigEvent> myEvents = Collections.emptySet();

    @Override
    @NotNull
    public Set<TrigEvent> getEvents() {
      // Returns the stored set; a null field is reported as index 4.
      final Set myEvents = this.myEvents;
      if (myEvents == null) {
        reportNull(4);
      }
      return myEvents;
    }

    /**
     * Copies the input into an ImmutableSet, keeping its iteration order; a null set becomes empty
     * and a null element throws NullPointerException. Only an update from empty to empty returns
     * early, so setting the same non-empty set again still calls modifying().
     */
    @Override
    public void setEvents(final @Nullable Set<TrigEvent> events) {
      final Set<TrigEvent> x = events != null ? ImmutableSet.copyOf(events) : Collections.<TrigEvent>emptySet();
      if (x.isEmpty() && myEvents.isEmpty()) {
        return;
      }
      modifying();
      myEvents = x;
    }

    /**
     * Indices 1, 2 and 4 (getTable, getParentFamily, getEvents) give IllegalStateException. Index
     * 3 (familyOf's kind), 0 and any other value give IllegalArgumentException.
     */
    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
          args = new Object[2];
          break;
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Trigger";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getTable";
          break;
        case 4:
          args[1] = "getEvents";
          break;
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Trigger";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A synonym in the schema's Synonyms family, which is an identifying family. It names its target
   * by schema name, object kind and object name, and carries an object id that the Root keeps in
   * its map.
   */
  final class Synonym extends BaseRegularNamedElement implements Db2ModSynonym {

    private Synonym(final @NotNull BaseFamily<? extends Synonym> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Schema getSchema() {
      // Casts the owner of Schema.Synonyms back to Schema. A null owner is reported as index 1.
      final Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<Synonym> getParentFamily() {
      // Casts to ModNamingIdentifyingFamily, matching the BaseNamingIdentifyingFamily that
      // Schema.Synonyms extends.
      final ModNamingIdentifyingFamily myParentFamily = (ModNamingIdentifyingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      // A synonym owns no child families, so every non-null kind returns null. A null kind throws
      // through index 3.
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Comment of the synonym, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Schema name of the target, a plain string that is not resolved here.
     */
    @Nullable
    private String myTargetSchemaName = null;

    @Override
    @Nullable
    public String getTargetSchemaName() {
      return myTargetSchemaName;
    }

    @Override
    public void setTargetSchemaName(final @Nullable String targetSchemaName) {
      if (eq(myTargetSchemaName, targetSchemaName)) {
        return;
      }
      modifying();
      myTargetSchemaName = targetSchemaName;
    }

    @NotNull
    private ObjectKind myTargetObjectKind = ObjectKind.NONE;

    /**
     * A null field is reported as index 4, which gives IllegalStateException.
     */
    @Override
    @NotNull
    public ObjectKind getTargetObjectKind() {
      final ObjectKind myTargetObjectKind = this.myTargetObjectKind;
      if (myTargetObjectKind == null) {
        reportNull(4);
      }
      return myTargetObjectKind;
    }

    /**
     * Rejects null through index 5 before equals. An equal kind returns without calling
     * modifying().
     */
    @Override
    public void setTargetObjectKind(final @NotNull ObjectKind targetObjectKind) {
      if (targetObjectKind == null) {
        reportNull(5);
      }
      if (myTargetObjectKind.equals(targetObjectKind)) {
        return;
      }
      modifying();
      myTargetObjectKind = targetObjectKind;
    }

    /**
     * Name of the target object, null until set.
     */
    @Nullable
    private String myTargetObjectName = null;

    @Override
    @Nullable
    public String getTargetObjectName() {
      return myTargetObjectName;
    }

    @Override
    public void setTargetObjectName(final @Nullable String targetObjectName) {
      if (eq(myTargetObjectName, targetObjectName)) {
        return;
      }
      modifying();
      myTargetObjectName = targetObjectName;
    }

    /**
     * Starts at Long.MIN_VALUE. Because of this, the first setObjectId call finds nothing to
     * remove from the Root's map.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * modifying() runs first. Then the old id is removed from the Root's map before the field is
     * overwritten, and the new id is added after; removing after the overwrite would leave the old
     * key pointing at this synonym. For example: from MIN_VALUE to 42, only 42 is put; from 42 to
     * 7, 42 is removed and 7 is put; from 7 back to MIN_VALUE, 7 is removed and nothing is put.
     * The map's put replaces any element already stored under the new id.
     */
    @Override
    public void setObjectId(final long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Index 4 names getTargetObjectKind and index 5 names setTargetObjectKind's targetObjectKind.
     * The first gives IllegalStateException, the second IllegalArgumentException.
     */
    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 5:
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
          args = new Object[2];
          break;
        case 5:
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Synonym";
          break;
        case 5:
          args[0] = "targetObjectKind";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getSchema";
          break;
        case 4:
          args[1] = "getTargetObjectKind";
          break;
        case 5:
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Synonym";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          break;
        case 5:
          args[2] = "setTargetObjectKind";
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        case 5:
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * An object type in a schema, kept in the identifying DefTypes family. It owns a positioning
   * Attributes family and, like Synonym, an object id that is kept in the Root's map.
   */
  final class DefType extends BaseRegularNamedElement implements Db2ModDefType {

    private DefType(final @NotNull BaseFamily<? extends DefType> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Schema getSchema() {
      // Casts the owner of Schema.DefTypes back to Schema. A null owner is reported as index 1.
      final Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModNamingIdentifyingFamily<DefType> getParentFamily() {
      // Casts to ModNamingIdentifyingFamily, matching Schema.DefTypes.
      final ModNamingIdentifyingFamily myParentFamily = (ModNamingIdentifyingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Created during construction with this type as owner, so attributes can be added from the
     * moment the type exists.
     */
    private final Attributes myAttributes = new Attributes(this);

    /**
     * Returns the attribute family; a null is reported as index 3.
     */
    @Override
    @NotNull
    public Db2ImplModel.DefType.Attributes getAttributes() {
      final Attributes myAttributes = this.myAttributes;
      if (myAttributes == null) {
        reportNull(3);
      }
      return myAttributes;
    }

    /**
     * Only ObjectKind.OBJECT_ATTRIBUTE returns the attribute family. Every other kind, such as
     * ObjectKind.COLUMN, yields null, and a null kind throws through index 4.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(4);
      }
      if (kind == ObjectKind.OBJECT_ATTRIBUTE) {
        return myAttributes;
      }
      return null;
    }

    /**
     * Comment of the object type, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Positioning family of DefTypeAttribute. Its instantiate() binds each attribute to this
     * family, so DefTypeAttribute.getDefType() can cast the owner back to this type.
     */
    private final class Attributes extends BasePositioningNamingFamily<DefTypeAttribute> {

      private Attributes(final @NotNull DefType owner) {
        super(owner);
      }

      @Override
      protected DefTypeAttribute instantiate() {
        return new DefTypeAttribute(this);
      }
    }

    /**
     * Object id, Long.MIN_VALUE until set; the Root's register and deregister calls ignore that
     * value.
     */
    private long myObjectId = Long.MIN_VALUE;

    @Override
    public long getObjectId() {
      return myObjectId;
    }

    /**
     * Uses the same remove-then-put order as Synonym.setObjectId. Changing from 10 to 11 removes
     * 10 from the Root's map, stores 11, and maps 11 to this type.
     */
    @Override
    public void setObjectId(final long objectId) {
      if (myObjectId == objectId) {
        return;
      }
      modifying();
      Root database = parent(Root.class);
      database.deregisterIdentifiedElement(myObjectId);
      myObjectId = objectId;
      database.registerIdentifiedElement(myObjectId, this);
    }

    /**
     * Indices 1, 2 and 3 (getSchema, getParentFamily, getAttributes) give IllegalStateException.
     * Index 4 (familyOf's kind), 0 and any other value give IllegalArgumentException.
     */
    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 3:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 4:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 3:
          args = new Object[2];
          break;
        case 4:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$DefType";
          break;
        case 4:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getSchema";
          break;
        case 3:
          args[1] = "getAttributes";
          break;
        case 4:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$DefType";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
          break;
        case 4:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 3:
          exception = new IllegalStateException(formatted);
          break;
        case 4:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * An attribute of an object type, kept in the type's positioning Attributes family. It holds a
   * position, a comment and a data type, and owns no child families.
   */
  final class DefTypeAttribute extends BaseRegularNamedElement implements Db2ModDefTypeAttribute {

    private DefTypeAttribute(final @NotNull BaseFamily<? extends DefTypeAttribute> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.DefType getDefType() {
      // Casts the owner of DefType.Attributes back to DefType. A null owner is reported as index
      // 1.
      final DefType owner = (DefType)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModPositioningNamingFamily<DefTypeAttribute> getParentFamily() {
      // Casts to ModPositioningNamingFamily, matching DefType.Attributes; a null field is reported
      // as index 2.
      final ModPositioningNamingFamily myParentFamily = (ModPositioningNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      // Attributes have no children, so every non-null kind yields null. A null kind is reported
      // as index 3.
      if (kind == null) {
        reportNull(3);
      }
      return null;
    }

    /**
     * Position of the attribute within its type, 0 at first and limited to the short range.
     */
    private short myPosition = 0;

    @Override
    public short getPosition() {
      return myPosition;
    }

    /**
     * A changed position calls modifying() and then stores the new value; an unchanged one returns
     * at once.
     */
    @Override
    public void setPosition(final short position) {
      if (myPosition == position) {
        return;
      }
      modifying();
      myPosition = position;
    }

    /**
     * Comment of the attribute, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * Data type of the attribute, starting at ModelConsts.NO_DATA_TYPE rather than null.
     */
    @NotNull
    private DataType myDataType = ModelConsts.NO_DATA_TYPE;

    /**
     * A null field is reported as index 4, which gives IllegalStateException.
     */
    @Override
    @NotNull
    public DataType getDataType() {
      final DataType myDataType = this.myDataType;
      if (myDataType == null) {
        reportNull(4);
      }
      return myDataType;
    }

    /**
     * Rejects null through index 5 before equals. An equal data type leaves the field unchanged
     * and skips modifying().
     */
    @Override
    public void setDataType(final @NotNull DataType dataType) {
      if (dataType == null) {
        reportNull(5);
      }
      if (myDataType.equals(dataType)) {
        return;
      }
      modifying();
      myDataType = dataType;
    }

    /**
     * Indices 1, 2 and 4 (getDefType, getParentFamily, getDataType) give IllegalStateException.
     * Indices 3 and 5 (familyOf's kind, setDataType's dataType), 0 and any other value give
     * IllegalArgumentException.
     */
    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 4:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 5:
        case 3:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 4:
          args = new Object[2];
          break;
        case 5:
        case 3:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$DefTypeAttribute";
          break;
        case 5:
          args[0] = "dataType";
          break;
        case 3:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getDefType";
          break;
        case 4:
          args[1] = "getDataType";
          break;
        case 5:
        case 3:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$DefTypeAttribute";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 4:
          break;
        case 5:
          args[2] = "setDataType";
          break;
        case 3:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 4:
          exception = new IllegalStateException(formatted);
          break;
        case 5:
        case 3:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A table in a schema's Tables family. It owns six child families, created at construction:
   * positioning columns, plus naming families for indices, keys, foreign keys, checks and
   * triggers.
   */
  final class Table extends BaseRegularNamedElement implements Db2ModTable {

    private Table(final @NotNull BaseFamily<? extends Table> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Schema getSchema() {
      // Casts the owner of Schema.Tables back to Schema. A null owner is reported as index 1.
      final Schema owner = (Schema)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Table> getParentFamily() {
      // Casts to ModNamingFamily, matching the BaseNamingFamily that Schema.Tables extends.
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Created during construction with this table as owner. TableColumn.getTable() depends on that
     * owner link.
     */
    private final Columns myColumns = new Columns(this);

    /**
     * Returns the column family; a null is reported as index 3.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table.Columns getColumns() {
      final Columns myColumns = this.myColumns;
      if (myColumns == null) {
        reportNull(3);
      }
      return myColumns;
    }

    /**
     * Index family, owned by this table; Index.getTable() casts its owner back.
     */
    private final Indices myIndices = new Indices(this);

    /**
     * A null is reported as index 4.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table.Indices getIndices() {
      final Indices myIndices = this.myIndices;
      if (myIndices == null) {
        reportNull(4);
      }
      return myIndices;
    }

    /**
     * Key family, created with this table as owner.
     */
    private final Keys myKeys = new Keys(this);

    /**
     * A null is reported as index 5.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table.Keys getKeys() {
      final Keys myKeys = this.myKeys;
      if (myKeys == null) {
        reportNull(5);
      }
      return myKeys;
    }

    /**
     * Foreign key family, created with this table as owner.
     */
    private final ForeignKeys myForeignKeys = new ForeignKeys(this);

    /**
     * A null is reported as index 6.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table.ForeignKeys getForeignKeys() {
      final ForeignKeys myForeignKeys = this.myForeignKeys;
      if (myForeignKeys == null) {
        reportNull(6);
      }
      return myForeignKeys;
    }

    /**
     * Check family, created with this table as owner.
     */
    private final Checks myChecks = new Checks(this);

    /**
     * A null is reported as index 7.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table.Checks getChecks() {
      final Checks myChecks = this.myChecks;
      if (myChecks == null) {
        reportNull(7);
      }
      return myChecks;
    }

    /**
     * Trigger family, created with this table as owner.
     */
    private final Triggers myTriggers = new Triggers(this);

    /**
     * A null is reported as index 8.
     */
    @Override
    @NotNull
    public Db2ImplModel.Table.Triggers getTriggers() {
      final Triggers myTriggers = this.myTriggers;
      if (myTriggers == null) {
        reportNull(8);
      }
      return myTriggers;
    }

    /**
     * Maps each of six kinds to its family by == comparison: COLUMN, INDEX, KEY, FOREIGN_KEY,
     * CHECK and TRIGGER. For example, familyOf(ObjectKind.FOREIGN_KEY) returns myForeignKeys,
     * while familyOf(ObjectKind.SCHEMA) falls through every test and returns null. A null kind
     * throws through index 9.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(9);
      }
      if (kind == ObjectKind.COLUMN) {
        return myColumns;
      }
      if (kind == ObjectKind.INDEX) {
        return myIndices;
      }
      if (kind == ObjectKind.KEY) {
        return myKeys;
      }
      if (kind == ObjectKind.FOREIGN_KEY) {
        return myForeignKeys;
      }
      if (kind == ObjectKind.CHECK) {
        return myChecks;
      }
      if (kind == ObjectKind.TRIGGER) {
        return myTriggers;
      }
      return null;
    }

    /**
     * Comment of the table, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * System flag, false for a new table; the setter calls modifying() only on a change.
     */
    private boolean mySystem = false;

    @Override
    public boolean isSystem() {
      return mySystem;
    }

    @Override
    public void setSystem(final boolean system) {
      if (mySystem == system) {
        return;
      }
      modifying();
      mySystem = system;
    }

    /**
     * Temporary flag, false by default.
     */
    private boolean myTemporary = false;

    @Override
    public boolean isTemporary() {
      return myTemporary;
    }

    /**
     * Returns early when the flag already has this value; otherwise modifying() runs before the
     * flag flips.
     */
    @Override
    public void setTemporary(final boolean temporary) {
      if (myTemporary == temporary) {
        return;
      }
      modifying();
      myTemporary = temporary;
    }

    /**
     * Positioning family of TableColumn; each instantiate() call returns a new column bound to
     * this family.
     */
    private final class Columns extends BasePositioningNamingFamily<TableColumn> {

      private Columns(final @NotNull Table owner) {
        super(owner);
      }

      @Override
      protected TableColumn instantiate() {
        return new TableColumn(this);
      }
    }

    /**
     * Naming family of Index, without positions. Its instantiate() binds each index to this
     * family.
     */
    private final class Indices extends BaseNamingFamily<Index> {

      private Indices(final @NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Index instantiate() {
        return new Index(this);
      }
    }

    /**
     * Naming family of Key; a new key is bound to this family and so to this table.
     */
    private final class Keys extends BaseNamingFamily<Key> {

      private Keys(final @NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Key instantiate() {
        return new Key(this);
      }
    }

    /**
     * Naming family of ForeignKey, owned by this table.
     */
    private final class ForeignKeys extends BaseNamingFamily<ForeignKey> {

      private ForeignKeys(final @NotNull Table owner) {
        super(owner);
      }

      @Override
      protected ForeignKey instantiate() {
        return new ForeignKey(this);
      }
    }

    /**
     * Naming family of Check, owned by this table.
     */
    private final class Checks extends BaseNamingFamily<Check> {

      private Checks(final @NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Check instantiate() {
        return new Check(this);
      }
    }

    /**
     * Naming family of Trigger, owned by this table.
     */
    private final class Triggers extends BaseNamingFamily<Trigger> {

      private Triggers(final @NotNull Table owner) {
        super(owner);
      }

      @Override
      protected Trigger instantiate() {
        return new Trigger(this);
      }
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 9:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          args = new Object[2];
          break;
        case 9:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Table";
          break;
        case 9:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getSchema";
          break;
        case 3:
          args[1] = "getColumns";
          break;
        case 4:
          args[1] = "getIndices";
          break;
        case 5:
          args[1] = "getKeys";
          break;
        case 6:
          args[1] = "getForeignKeys";
          break;
        case 7:
          args[1] = "getChecks";
          break;
        case 8:
          args[1] = "getTriggers";
          break;
        case 9:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Table";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          break;
        case 9:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
          exception = new IllegalStateException(formatted);
          break;
        case 9:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * A schema in the Root's Schemas family. It owns five child families (tables, views, routines,
   * synonyms, object types) plus flags and a Date read by getIntrospectionTimestamp.
   */
  final class Schema extends BaseRegularNamedElement implements Db2ModSchema {

    private Schema(final @NotNull BaseFamily<? extends Schema> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public Db2ImplModel.Root getRoot() {
      // Casts the owner of Root.Schemas to Root. That owner is the Root itself, not the
      // Db2ImplModel.
      final Root owner = (Root)myParentFamily.owner;
      if (owner == null) {
        reportNull(1);
      }
      return owner;
    }

    @Override
    @NotNull
    public ModNamingFamily<Schema> getParentFamily() {
      // Casts to ModNamingFamily, matching Root.Schemas; a null field is reported as index 2.
      final ModNamingFamily myParentFamily = (ModNamingFamily)this.myParentFamily;
      if (myParentFamily == null) {
        reportNull(2);
      }
      return myParentFamily;
    }

    /**
     * Table family, created with this schema as owner during construction.
     */
    private final Tables myTables = new Tables(this);

    /**
     * A null is reported as index 3.
     */
    @Override
    @NotNull
    public Db2ImplModel.Schema.Tables getTables() {
      final Tables myTables = this.myTables;
      if (myTables == null) {
        reportNull(3);
      }
      return myTables;
    }

    /**
     * View family of the schema; View.getSchema() casts its owner back.
     */
    private final Views myViews = new Views(this);

    @Override
    @NotNull
    public Db2ImplModel.Schema.Views getViews() {
      final Views myViews = this.myViews;
      if (myViews == null) {
        reportNull(4);
      }
      return myViews;
    }

    /**
     * Routine family of the schema.
     */
    private final Routines myRoutines = new Routines(this);

    @Override
    @NotNull
    public Db2ImplModel.Schema.Routines getRoutines() {
      final Routines myRoutines = this.myRoutines;
      if (myRoutines == null) {
        reportNull(5);
      }
      return myRoutines;
    }

    /**
     * Synonym family, an identifying family whose members also appear in the Root's id map once
     * they have an id.
     */
    private final Synonyms mySynonyms = new Synonyms(this);

    @Override
    @NotNull
    public Db2ImplModel.Schema.Synonyms getSynonyms() {
      final Synonyms mySynonyms = this.mySynonyms;
      if (mySynonyms == null) {
        reportNull(6);
      }
      return mySynonyms;
    }

    /**
     * Object type family, also identifying; its members carry object ids like synonyms.
     */
    private final DefTypes myDefTypes = new DefTypes(this);

    @Override
    @NotNull
    public Db2ImplModel.Schema.DefTypes getDefTypes() {
      final DefTypes myDefTypes = this.myDefTypes;
      if (myDefTypes == null) {
        reportNull(7);
      }
      return myDefTypes;
    }

    /**
     * Maps TABLE, VIEW, ROUTINE, SYNONYM and OBJECT_TYPE by ==. The last goes to myDefTypes, which
     * the getter calls getDefTypes. Any other kind, for example ObjectKind.COLUMN, returns null,
     * and a null kind throws through index 8.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(8);
      }
      if (kind == ObjectKind.TABLE) {
        return myTables;
      }
      if (kind == ObjectKind.VIEW) {
        return myViews;
      }
      if (kind == ObjectKind.ROUTINE) {
        return myRoutines;
      }
      if (kind == ObjectKind.SYNONYM) {
        return mySynonyms;
      }
      if (kind == ObjectKind.OBJECT_TYPE) {
        return myDefTypes;
      }
      return null;
    }

    /**
     * Comment of the schema, null until set.
     */
    @Nullable
    private String myComment = null;

    @Override
    @Nullable
    public String getComment() {
      return myComment;
    }

    @Override
    public void setComment(final @Nullable String comment) {
      if (eq(myComment, comment)) {
        return;
      }
      modifying();
      myComment = comment;
    }

    /**
     * The Date read by getIntrospectionTimestamp, null until set.
     */
    @Nullable
    private Date myIntrospectionTimestamp = null;

    @Override
    @Nullable
    public Date getIntrospectionTimestamp() {
      return myIntrospectionTimestamp;
    }

    /**
     * Compares through eq and then stores the caller's Date reference itself. Later changes made
     * to that Date object are therefore seen through the getter.
     */
    @Override
    public void setIntrospectionTimestamp(final @Nullable Date introspectionTimestamp) {
      if (eq(myIntrospectionTimestamp, introspectionTimestamp)) {
        return;
      }
      modifying();
      myIntrospectionTimestamp = introspectionTimestamp;
    }

    /**
     * Current flag, false for a new schema.
     */
    private boolean myCurrent = false;

    @Override
    public boolean isCurrent() {
      return myCurrent;
    }

    @Override
    public void setCurrent(final boolean current) {
      if (myCurrent == current) {
        return;
      }
      modifying();
      myCurrent = current;
    }

    /**
     * Visible flag, false for a new schema; only a change calls modifying().
     */
    private boolean myVisible = false;

    @Override
    public boolean isVisible() {
      return myVisible;
    }

    @Override
    public void setVisible(final boolean visible) {
      if (myVisible == visible) {
        return;
      }
      modifying();
      myVisible = visible;
    }

    /**
     * Naming family of Table; each new table is bound to this family and through it to this
     * schema.
     */
    private final class Tables extends BaseNamingFamily<Table> {

      private Tables(final @NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Table instantiate() {
        return new Table(this);
      }
    }

    /**
     * Naming family of View, owned by this schema.
     */
    private final class Views extends BaseNamingFamily<View> {

      private Views(final @NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected View instantiate() {
        return new View(this);
      }
    }

    /**
     * Naming family of Routine, owned by this schema.
     */
    private final class Routines extends BaseNamingFamily<Routine> {

      private Routines(final @NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Routine instantiate() {
        return new Routine(this);
      }
    }

    /**
     * Identifying family of Synonym; the synonyms it creates register their ids through the Root.
     */
    private final class Synonyms extends BaseNamingIdentifyingFamily<Synonym> {

      private Synonyms(final @NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected Synonym instantiate() {
        return new Synonym(this);
      }
    }

    /**
     * Identifying family of DefType, owned by this schema.
     */
    private final class DefTypes extends BaseNamingIdentifyingFamily<DefType> {

      private DefTypes(final @NotNull Schema owner) {
        super(owner);
      }

      @Override
      protected DefType instantiate() {
        return new DefType(this);
      }
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          message = "@NotNull method %s.%s must not return null";
          break;
        case 8:
        case 0:
        default:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
      }
      Object[] args;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          args = new Object[2];
          break;
        case 8:
        case 0:
        default:
          args = new Object[3];
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Schema";
          break;
        case 8:
          args[0] = "kind";
          break;
        case 0:
        default:
          args[0] = "parentFamily";
          break;
      }
      switch (index) {
        case 2:
          args[1] = "getParentFamily";
          break;
        case 1:
          args[1] = "getRoot";
          break;
        case 3:
          args[1] = "getTables";
          break;
        case 4:
          args[1] = "getViews";
          break;
        case 5:
          args[1] = "getRoutines";
          break;
        case 6:
          args[1] = "getSynonyms";
          break;
        case 7:
          args[1] = "getDefTypes";
          break;
        case 8:
        case 0:
        default:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Schema";
          break;
      }
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          break;
        case 8:
          args[2] = "familyOf";
          break;
        case 0:
        default:
          args[2] = "<init>";
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 2:
        case 1:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
          exception = new IllegalStateException(formatted);
          break;
        case 8:
        case 0:
        default:
          exception = new IllegalArgumentException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * Top of the element tree. It holds the schema family and the map from object id to element that
   * Synonym and DefType update through register and deregister calls.
   */
  final class Root extends BaseRoot implements Db2ModRoot {

    /**
     * Private, so only code inside Db2ImplModel can create a Root. Here the myRoot field is where
     * that happens.
     */
    private Root() {
      super();
    }

    /**
     * Schema family with this Root as owner, which Schema.getRoot() casts back.
     */
    private final Schemas mySchemas = new Schemas(this);

    /**
     * Returns the schema family. A null is reported as index 0, which in this class means a
     * getter.
     */
    @Override
    @NotNull
    public Db2ImplModel.Root.Schemas getSchemas() {
      final Schemas mySchemas = this.mySchemas;
      if (mySchemas == null) {
        reportNull(0);
      }
      return mySchemas;
    }

    /**
     * Only ObjectKind.SCHEMA returns a family. Every other kind yields null, and a null kind
     * throws through index 1.
     */
    @Override
    @Nullable
    public ModFamily<? extends BasicModElement> familyOf(final @NotNull ObjectKind kind) {
      if (kind == null) {
        reportNull(1);
      }
      if (kind == ObjectKind.SCHEMA) {
        return mySchemas;
      }
      return null;
    }

    /**
     * Naming family of Schema; each new schema is bound to this family and so to this Root.
     */
    private final class Schemas extends BaseNamingFamily<Schema> {

      private Schemas(final @NotNull Root owner) {
        super(owner);
      }

      @Override
      protected Schema instantiate() {
        return new Schema(this);
      }
    }

    // Long.MIN_VALUE marks an element without an object id; such elements are not indexed
    final void registerIdentifiedElement(final long objectId, final @NotNull BasicIdentifiedElement identifiedElement) {
      // A null element is reported as index 2 and throws before anything reaches the map.
      if (identifiedElement == null) {
        reportNull(2);
      }
      // The map's put replaces whatever was stored under the same id. So if two elements are given
      // id 5, the later registration wins.
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.put(objectId, identifiedElement);
      }
    }

    /**
     * Primitive long keys mean ids are not boxed. Each element is stored under its id as set by
     * setObjectId.
     */
    private final TLongObjectHashMap<BasicIdentifiedElement> myIdentifiedElements = new TLongObjectHashMap<>();

    /**
     * Removes by key only. Whatever element is stored under that id is dropped, even if it is not
     * the one making the call.
     */
    final void deregisterIdentifiedElement(final long objectId) {
      if (objectId != Long.MIN_VALUE) {
        myIdentifiedElements.remove(objectId);
      }
    }

    /**
     * Looks up the id directly. Returns null for an id that was never registered, including
     * Long.MIN_VALUE, which register never stores.
     */
    @Override
    @Nullable
    public BasicIdentifiedElement findIdentifiedElement(final long objectId) {
      return myIdentifiedElements.get(objectId);
    }

    private static void reportNull(final int index) {
      String message;
      switch (index) {
        case 1:
        case 2:
          message = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
          break;
        case 0:
        default:
          message = "@NotNull method %s.%s must not return null";
          break;
      }
      Object[] args;
      switch (index) {
        case 1:
        case 2:
          args = new Object[3];
          break;
        case 0:
        default:
          args = new Object[2];
          break;
      }
      switch (index) {
        case 1:
          args[0] = "kind";
          break;
        case 2:
          args[0] = "identifiedElement";
          break;
        case 0:
        default:
          args[0] = "com/intellij/database/model/impl/Db2ImplModel$Root";
          break;
      }
      switch (index) {
        case 1:
        case 2:
          args[1] = "com/intellij/database/model/impl/Db2ImplModel$Root";
          break;
        case 0:
        default:
          args[1] = "getSchemas";
          break;
      }
      switch (index) {
        case 1:
          args[2] = "familyOf";
          break;
        case 2:
          args[2] = "registerIdentifiedElement";
          break;
        case 0:
        default:
          break;
      }
      final String formatted = String.format(message, args);
      RuntimeException exception;
      switch (index) {
        case 1:
        case 2:
          exception = new IllegalArgumentException(formatted);
          break;
        case 0:
        default:
          exception = new IllegalStateException(formatted);
          break;
      }
      throw exception;
    }
  }

  /**
   * Exposes the Root as the public Db2Root type. A null field is reported as index 0, which throws
   * IllegalStateException.
   */
  @Override
  @NotNull
  public Db2Root getRoot() {
    final Root myRoot = this.myRoot;
    if (myRoot == null) {
      reportNull(0);
    }
    return myRoot;
  }

  /**
   * Created when the model is constructed. Because Root is an inner class, this model instance
   * becomes its enclosing instance.
   */
  private final Root myRoot = new Root();

  /**
   * Has a single case only, since getRoot is the one checked method at this level. The message
   * always names Db2ImplModel.getRoot and the call always throws IllegalStateException.
   */
  private static void reportNull(final int index) {
    String message = "@NotNull method %s.%s must not return null";
    Object[] args = new Object[2];
    args[0] = "com/intellij/database/model/impl/Db2ImplModel";
    args[1] = "getRoot";
    final String formatted = String.format(message, args);
    throw new IllegalStateException(formatted);
  }
}
