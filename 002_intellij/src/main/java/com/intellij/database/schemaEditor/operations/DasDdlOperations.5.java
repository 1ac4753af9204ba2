package com.intellij.database.schemaEditor.operations;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraph;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.generation.DdlOperation;
import com.intellij.database.schemaEditor.generation.DdlOperationKey;
import com.intellij.database.schemaEditor.model.DeColumn;
import com.intellij.database.schemaEditor.model.DeForeignKey;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeTable;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;

import gnu.trove.TIntArrayList;
import gnu.trove.TObjectIntHashMap;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DasDdlOperations {

  public static final DdlOperation CREATE_TABLE = new DdlOperation("create-table", DdlOperation.CREATE);
  public static final DdlOperation CREATE_FOREIGN_KEY = new DdlOperation("create-foreign-key", DdlOperation.CREATE);
  public static final DdlOperation REORDER_COLUMNS = new DdlOperation("reorder-columns");

  public static class CreateTableOperation extends DdlOperationGeneratorSimple<DeTable> {
    // foreign keys that are created by separate CREATE_FOREIGN_KEY operations instead of inside the table creation
    public static final Key<Set<DeForeignKey>> DEFERRED_FKS = Key.create("DEFERRED_FKS");

    public CreateTableOperation() {
      this(CREATE_TABLE);
    }

    protected CreateTableOperation(@NotNull DdlOperation op) {
      super(op, DeTable.class, ObjectKind.TABLE);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      return builder.getDialect().sqlCreateTable(builder, Collections.singletonList(getView(object, data)), false, getDeferredFks(data))
        .newStatement();
    }

    /**
     * Hook for subclasses to hand the dialect a different table view; the default uses the table
     * unchanged.
     */
    @NotNull
    protected DeTable getView(@NotNull DeTable table, @Nullable UserDataHolder data) {
      return table;
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getImplemented(@NotNull DeTable object, @Nullable UserDataHolder data) {
      JBIterable<DdlOperationKey> res = super.getImplemented(object, data);
      // Deferred foreign keys are created by their own CREATE_FOREIGN_KEY operations, so only the
      // inline ones are reported as done by this table creation.
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : object.foreignKeys) {
        if (deferredFKs.contains(fk)) continue;
        res = res.append(new DdlOperationKey(fk, CREATE_FOREIGN_KEY));
      }
      return res;
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeTable object, @Nullable UserDataHolder data) {
      JBIterable<DdlOperationKey> res = JBIterable.empty();
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : object.foreignKeys) {
        if (deferredFKs.contains(fk)) continue;
        res = res.append(getObjectsRenameNCreateKeys(fk.getTargetColumns()));
        // A self-referencing key needs no dependency on its own table, which would make the table
        // depend on itself.
        if (fk.target != object) {
          res = res.append(getObjectRenameNCreateKeys(fk.target));
        }
      }
      return res;
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable das,
                                     @Nullable UserDataHolder data) {
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : das.foreignKeys) {
        // Only deferred keys get separate operations; inline ones are emitted inside CREATE TABLE.
        if (!deferredFKs.contains(fk)) continue;
        generator.addOperation(builder, CREATE_FOREIGN_KEY, fk, null);
      }
      // The table comment is set by a separate ALTER_COMMENT operation, and only when one exists.
      if (das.comment != null) {
        generator.addOperation(builder, DdlOperation.ALTER_COMMENT, das, null);
      }
      return super.addToBuilder(generator, builder, das, data);
    }

    @NotNull
    @Override
    public DdlGenerator removeFromBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable das,
                                          @Nullable UserDataHolder data) {
      Set<DeForeignKey> deferredFKs = getDeferredFks(data);
      for (DeForeignKey fk : das.foreignKeys) {
        if (!deferredFKs.contains(fk)) continue;
        generator.removeOperation(builder, CREATE_FOREIGN_KEY, fk, null);
      }
      // Mirrors addToBuilder so the same companion operations are removed.
      if (das.comment != null) {
        generator.removeOperation(builder, DdlOperation.ALTER_COMMENT, das, null);
      }
      return super.removeFromBuilder(generator, builder, das, data);
    }

    @NotNull
    public static Set<DeForeignKey> getDeferredFks(@Nullable UserDataHolder data) {
      Set<DeForeignKey> deferredFKs = DEFERRED_FKS.get(data);
      // A missing key or null data means no keys are deferred.
      return deferredFKs == null ? Collections.emptySet() : deferredFKs;
    }
  }

  public static class ReorderColumnsOperation extends DdlOperationGeneratorSimple<DeTable> {
    public static final Key<List<DeColumn>> FROM_ORDER = Key.create("FROM_ORDER");
    public static final Key<TIntArrayList> REORDER_INSERTIONS = Key.create("REORDER_INSERTIONS");

    public ReorderColumnsOperation() {
      super(REORDER_COLUMNS, DeTable.class, ObjectKind.TABLE);
    }

    @NotNull
    @Override
    public DdlGenerator addToBuilder(@NotNull DdlGenerator generator, @NotNull DdlGraphBuilder builder, @NotNull DeTable to,
                                     @Nullable UserDataHolder data) {
      assert data != null;
      // FROM_ORDER must be supplied in data; it holds the columns in their previous order.
      List<DeColumn> listFrom = ObjectUtils.assertNotNull(FROM_ORDER.get(data));
      List<DeColumn> listTo = ContainerUtil.newArrayList(to.columns);
      TIntArrayList list = generateInsertions(listFrom, listTo);
      // When the orders already match, no reorder operation is added to the graph.
      if (list.isEmpty()) return generator;
      return addSelfToBuilder(generator, builder, to, DasDdlOperations.set(data, REORDER_INSERTIONS, list));
    }

    @NotNull
    public static <T> TIntArrayList generateInsertions(@NotNull List<T> fromList, @NotNull List<T> toList) {
      // Both lists must hold the same elements, each once; duplicates in toList collapse to their
      // last index in the map and break the permutation.
      assert fromList.size() == toList.size();
      TObjectIntHashMap<T> numeration = new TObjectIntHashMap<>();
      for (int i = 0; i < toList.size(); i ++) {
        numeration.put(toList.get(i), i);
      }
      int[] positions = new int[fromList.size()];
      for (int i = 0; i < fromList.size(); i ++) {
        T item = fromList.get(i);
        assert numeration.containsKey(item);
        positions[i] = numeration.get(item);
      }
      /*
       * generates a list of insertions turning the 'from' order into the 'to' order;
       * each insertion is stored as a pair: index of the moved element, position to insert it at
       */
      TIntArrayList res = new TIntArrayList();
      while (true) {
        int offs = 0;
        while (offs < positions.length && positions[offs] == offs) ++offs;
        if (offs >= positions.length) return res;
        /*
         * algorithm: find the move with the best balance of inversions fixed on the left or on the right
         */
        int maxi = offs, maxj = offs, maxb = 0;
        // Each candidate move takes element i to slot j; the balance counts elements it passes
        // that are out of order with it (+1) minus those already in order (-1), and the move with
        // the highest balance is kept.
        for (int i = offs; i < positions.length; i ++) {
          // left
          int balance = 0;
          for (int j = i - 1; j >= 0; --j) {
            balance += positions[j] > positions[i] ? +1 : -1;
            if (balance > maxb) {
              maxi = i;
              maxj = j;
              maxb = balance;
            }
          }
          // right
          balance = 0;
          for (int j = i + 1; j < positions.length; j ++) {
            balance += positions[j] < positions[i] ? +1 : -1;
            if (balance > maxb) {
              maxi = i;
              // Moving right, the insertion index is one past j because performInsertion shifts
              // the range left before placing the element.
              maxj = j + 1; // where to insert
              maxb = balance;
            }
          }
        }
        // Any unsorted permutation has an adjacent inversion, so some move yields a positive
        // balance; a zero here means the two lists did not hold the same elements.
        assert maxb != 0;
        res.add(maxi);
        res.add(maxj);
        // The move is applied to positions so the next round sees the new order, and the recorded
        // pairs replay in sequence. Example: positions [1,2,0] gives the pair (2,0), moving the
        // last element to the front and producing [0,1,2].
        performInsertion(positions, maxi, maxj);
      }
    }

    /**
     * For from < to the element lands at to - 1, since removing it shifts the later elements left;
     * otherwise it lands at to and the span before it shifts right.
     */
    public static void performInsertion(int[] p, int from, int to) {
      if (from < to) rotateLeft(p, from, to - 1);
      else rotateRight(p, to, from);
    }

    /**
     * Moves array[start] to array[end] and shifts start+1..end down by one; end must be at least
     * start.
     */
    public static void rotateLeft(@NotNull int[] array, int start, int end) {
      int saved = array[start];
      System.arraycopy(array, start + 1, array, start, end - start);
      array[end] = saved;
    }

    /**
     * Moves array[end] to array[start] and shifts start..end-1 up by one.
     */
    public static void rotateRight(@NotNull int[] array, int start, int end) {
      int saved = array[end];
      System.arraycopy(array, start, array, start + 1, end - start);
      array[start] = saved;
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeTable object, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      return builder.comment("Column reordering is unsupported!\n");
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeTable object, @Nullable UserDataHolder data) {
      return getObjectsRenameNCreateKeys(object.columns);
    }
  }

  public static class AlterCommentOperation extends DdlOperationGeneratorSimple<DeObject> {
    public AlterCommentOperation() {
      super(DdlOperation.ALTER_COMMENT, null, null);
    }

    @NotNull
    @Override
    public DdlBuilder generate(@NotNull DdlBuilder builder, @NotNull DeObject from, @Nullable UserDataHolder data,
                               @NotNull DdlBuildingContext context) {
      // Uses the target object of an alter when data carries one; otherwise the comment comes from
      // the object itself.
      DeObject to = (DeObject)DdlGraph.ALTER_TO.get(data);
      return builder.getDialect().sqlAlterObjectComment(builder, (DasObject)ObjectUtils.chooseNotNull(to, from));
    }

    @NotNull
    @Override
    public JBIterable<DdlOperationKey> getDependencies(@NotNull DeObject object, @Nullable UserDataHolder data) {
      return getObjectRenameNCreateKeys(object);
    }
  }

}
