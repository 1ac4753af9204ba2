/*
 * Parses the INSERT statements in a SQL document into a grid of rows and columns, and turns grid
 * edits back into text edits on that document. buildMarkup reads the text as read-only PSI and
 * maps each usable INSERT to a tree of text ranges: a MultiTableInsertBlock for an Oracle INSERT
 * ALL, holding InsertBlocks, each holding ValuesBlocks for its parenthesized tuples. The first
 * statement that parses fixes a shared InsertTarget (table text, column list, column count), and
 * later statements are kept only if they match it. SqlInsertsMarkup derives columns and rows from
 * those blocks. It carries out row and column deletes, inserts, clones and value updates by
 * walking the blocks with RecursiveBlockVisitor subclasses and issuing delete, insert or replace
 * calls on an UpdateSession at the recorded offsets.
 */
package com.intellij.database.datagrid;

import com.intellij.database.datagrid.mutating.ColumnQueryData;
import com.intellij.database.datagrid.mutating.RowMutation;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlBatchBlock;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlInsertStatement;
import com.intellij.sql.psi.SqlParenthesizedExpression;
import com.intellij.sql.psi.SqlPsiFacade;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlReferenceList;
import com.intellij.sql.psi.SqlTableColumnsList;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.script.SqlReader;
import com.intellij.util.Functions;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.JBIterable;
import com.intellij.util.containers.JBIterator;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDocumentDataHookUp extends DocumentDataHookUp {
  /**
   * Separator texts that are matched against the token after a tuple or statement, and that are
   * written when new text is generated.
   */
  private static final String COMMA = ",";
  private static final String SEMICOLON = ";";
  private final @NotNull SqlReader myReader;
  private final @NotNull SqlLanguageDialect myDialect;

  public SqlDocumentDataHookUp(@NotNull Project project,
                               @NotNull SqlLanguageDialect dialect,
                               @NotNull Document document, @Nullable TextRange editableRange) {
    super(project, document, editableRange);
    myReader = SqlPsiFacade.getInstance(project).createSqlReader();
    myDialect = dialect;
  }

  @Override
  protected @Nullable SqlInsertsMarkup buildMarkup(@NotNull CharSequence sequence,
                                                   @Nullable GridRequestSource<DataConsumer.Row, DataConsumer.Column> source) {
    // The request source is ignored; the markup depends only on the text, the reader and the
    // dialect.
    return buildMarkup(sequence, myReader, myDialect);
  }

  static @Nullable SqlInsertsMarkup buildMarkup(@NotNull CharSequence sequence,
                                                   @NotNull SqlReader reader, @NotNull SqlLanguageDialect dialect) {
    // Dummy parser blocks are disregarded so their children are seen in their place, batch blocks
    // are expanded without being yielded themselves, and only insert statements are kept, in
    // document order.
    JBIterable<SqlInsertStatement> inserts = SyntaxTraverser.psiTraverser()
      .withRoot(reader.getReadOnlyPsi(dialect, sequence))
      .forceDisregardTypes(Conditions.is(GeneratedParserUtilBase.DUMMY_BLOCK))
      .expandAndSkip(Conditions.instanceOf(SqlBatchBlock.class))
      .filter(SqlInsertStatement.class);
    // Filled by the first statement that yields a block and then read by every later statement, so
    // the order of the mapping below matters.
    Ref<InsertTarget> insertTargetRef = Ref.create();
    List<Block> blocks = ContainerUtil.mapNotNull(inserts, insert -> parseBlock(insert, dialect, insertTargetRef));
    // A block is only returned after the target has been set, so a non-empty list guarantees a
    // non-null target here; no usable insert gives no markup at all.
    return ContainerUtil.isEmpty(blocks) ? null : new SqlInsertsMarkup(sequence, blocks, insertTargetRef.get());
  }

  private static @Nullable Block parseBlock(@NotNull SqlInsertStatement insertStatement,
                                            @NotNull SqlLanguageDialect dialect,
                                            @NotNull Ref<InsertTarget> insertTargetRef) {
    // Oracle INSERT ALL statements hold several INTO instructions; any other statement must hold
    // exactly one.
    return isOracleInsertAllStatement(insertStatement, dialect) ?
      parseMultiTableInsertBlock(insertStatement, insertTargetRef) :
      parseInsertBlock(insertStatement, insertTargetRef);
  }

  private static boolean isOracleInsertAllStatement(@NotNull SqlInsertStatement statement,
                                                    @NotNull SqlLanguageDialect dialect) {
    // Only the Oracle dialect family is checked, and ALL must be a direct child node of the
    // statement.
    return dialect.getDatabaseDialect().getFamilyId().isOracle() &&
           statement.getNode().findChildByType(SqlCommonKeywords.SQL_ALL) != null;
  }

  private static @Nullable Block parseMultiTableInsertBlock(@NotNull SqlInsertStatement insertStatement,
                                                            @NotNull Ref<InsertTarget> insertTargetRef) {
    List<SqlDmlInstruction> instructions = insertStatement.getDmlInstructions();
    // Each INTO instruction is parsed on its own with no statement range or separator, so its
    // block spans just the instruction and has a null separator.
    List<InsertBlock> insertBlocks = ContainerUtil.mapNotNull(instructions, instruction -> parseInsertBlock(instruction, insertTargetRef, null, null));
    TextRange separatorRange = getFollowingSeparatorRange(insertStatement, SEMICOLON);
    // The full instruction count is kept even when some instructions were dropped, so deleteRows
    // can tell whether the whole statement was parsed.
    return insertBlocks.isEmpty() ? null :
           new MultiTableInsertBlock(insertStatement.getTextRange(), insertBlocks, separatorRange, instructions.size());
  }

  private static @Nullable InsertBlock parseInsertBlock(@NotNull SqlInsertStatement insertStatement,
                                                        @NotNull Ref<InsertTarget> insertTargetRef) {
    List<SqlDmlInstruction> dmlInstructions = insertStatement.getDmlInstructions();
    TextRange separatorRange = getFollowingSeparatorRange(insertStatement, SEMICOLON);
    // Statements with zero or several DML instructions are rejected.
    return dmlInstructions.size() != 1 ? null :
           parseInsertBlock(dmlInstructions.get(0), insertTargetRef, insertStatement.getTextRange(), separatorRange);
  }

  private static @Nullable InsertBlock parseInsertBlock(@NotNull SqlDmlInstruction instruction,
                                                        @NotNull Ref<InsertTarget> insertTargetRef,
                                                        @Nullable TextRange insertStatementRange,
                                                        @Nullable TextRange separatorRange) {
    SqlTableColumnsList selector = PsiTreeUtil.getChildOfType(instruction, SqlTableColumnsList.class);
    // A table/column selector is required; once a target exists, the selector's table text and
    // column-list text must equal the target's exactly.
    if (selector != null && (insertTargetRef.isNull() || insertTargetRef.get().matches(selector))) {
      List<TextRange> columns = parseColumns(selector);
      // With no target yet, every parenthesized tuple is kept, whatever its length; with a target,
      // tuples of another length are dropped.
      List<ValuesBlock> valuesBlocks = parseValuesBlocks(instruction, insertTargetRef.get());
      if (valuesBlocks.isEmpty()) return null;

      if (insertTargetRef.isNull()) {
        // The first statement sets the column count from its column list or, without one, from its
        // first tuple. Example: INSERT INTO t VALUES (1,2,3),(4,5) gives 3, and (4,5) is then
        // filtered out.
        int columnCount = columns != null ? columns.size() : valuesBlocks.get(0).values.size();
        insertTargetRef.set(InsertTarget.create(selector, columnCount));
        // create returns null when the selector has no table reference or when the column list
        // length differs from the count.
        if (insertTargetRef.isNull()) return null;
        valuesBlocks = ContainerUtil.filter(valuesBlocks, block -> block.values.size() == columnCount);
      }
      // A plain INSERT spans the whole statement, so deleting it also removes its keyword; an INTO
      // instruction inside INSERT ALL spans only itself.
      TextRange range = insertStatementRange != null ? insertStatementRange : instruction.getTextRange();
      return new InsertBlock(range, valuesBlocks, columns, separatorRange);
    }
    return null;
  }

  private static @Nullable List<TextRange> parseColumns(@Nullable SqlTableColumnsList instruction) {
    SqlReferenceList referenceList = instruction == null ? null : instruction.getColumnsReferenceList();
    // Null, not empty, when the statement has no column list; InsertBlock.columns keeps that null.
    return referenceList == null ? null : ContainerUtil.map(referenceList.getReferenceList(), expression -> expression.getTextRange());
  }

  private static @NotNull List<ValuesBlock> parseValuesBlocks(@NotNull SqlDmlInstruction instruction,
                                                              @Nullable InsertTarget insertTarget) {
    SqlValuesExpression expression = PsiTreeUtil.getChildOfType(instruction, SqlValuesExpression.class);
    // An instruction without a VALUES clause yields no tuples, and parseInsertBlock then rejects
    // it.
    if (expression == null) return ContainerUtil.emptyList();

    List<ValuesBlock> valuesBlocks = ContainerUtil.newSmartList();
    for (SqlExpression valuesTuple : expression.getExpressions()) {
      ContainerUtil.addIfNotNull(valuesBlocks, parseValuesBlock(valuesTuple, insertTarget));
    }
    return valuesBlocks;
  }

  private static @Nullable ValuesBlock parseValuesBlock(@NotNull SqlExpression expression,
                                                        @Nullable InsertTarget insertTarget) {
    SqlParenthesizedExpression parenthesied = ObjectUtils.tryCast(expression, SqlParenthesizedExpression.class);
    // Non-parenthesized entries are skipped rather than failing the whole statement.
    if (parenthesied != null && (insertTarget == null || insertTarget.matches(parenthesied))) {
      TextRange range = expression.getTextRange();
      List<TextRange> valueRanges = ContainerUtil.map(parenthesied.getExpressionList(), it -> it.getTextRange());
      // The following comma is recorded so that a deleted tuple can take its comma with it and an
      // appended tuple knows whether it must add one.
      return new ValuesBlock(range, valueRanges, getFollowingSeparatorRange(expression, COMMA));
    }
    return null;
  }

  private static @Nullable TextRange getFollowingSeparatorRange(@NotNull PsiElement instruction, @NotNull String separatorText) {
    PsiElement comma = getFollowingSeparator(instruction, separatorText);
    return comma != null ? comma.getTextRange() : null;
  }

  private static @Nullable PsiElement getFollowingSeparator(@NotNull PsiElement instruction,
                                                            @NotNull String separatorText) {
    // Looks at the next sibling past whitespace and comments, and accepts it only if its text
    // equals the separator exactly; the last tuple of a list usually has none.
    PsiElement comma = PsiTreeUtil.skipWhitespacesAndCommentsForward(instruction);
    return comma != null && separatorText.equals(comma.getText()) ? comma : null;
  }

  /**
   * Grid view of the parsed inserts: rows are tuples numbered from 1 in document order, and
   * columns come from the first column list or the first tuple.
   */
  static class SqlInsertsMarkup extends DataMarkup {
    public final InsertTarget insertTarget;
    public final List<Block> blocks;

    public SqlInsertsMarkup(@NotNull CharSequence sequence, @NotNull List<Block> blocks, @NotNull InsertTarget insertTarget) {
      super(columnsFromBlocks(sequence, blocks), rowsFromBlocks(sequence, blocks));
      this.blocks = blocks;
      this.insertTarget = insertTarget;
    }

    @Override
    protected boolean deleteRows(@NotNull UpdateSession session, @NotNull List<DataConsumer.Row> sortedRows) {
      // myRowIndex points at the next entry of sortedRows to delete, and myValuesTupleIdx is the
      // 0-based document-wide index of the tuple being examined, matching rowNum - 1. Entries are
      // consumed front to back, so the walk relies on sortedRows rising by rowNum.
      new RecursiveBlockVisitor() {
        private int myRowIndex;
        private int myValuesTupleIdx;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          myValuesTupleIdx++;
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          List<ValuesBlock> tuples = block.valuesBlocks;
          // When the pending rows cover every tuple of this statement, starting at its first one,
          // the whole statement goes with its semicolon.
          if (shouldDeleteNextValuesTuples(tuples.size())) {
            return deleteBlockAndAdvance(block, tuples.size());
          }
          int leftToDeleteInThisBlock = 0;
          // Counts pending rows that fall before this block's end. Example: block starting at
          // global index 4 with 3 tuples and pending rows 5, 6, 9 gives indices 4 and 5 counted,
          // then 8 >= 7 stops the loop, so 2.
          for (int rowIdx = myRowIndex; rowIdx < sortedRows.size(); rowIdx++) {
            DataConsumer.Row row = sortedRows.get(rowIdx);
            int blockIdx = row.rowNum - 1;
            if (blockIdx >= myValuesTupleIdx + tuples.size()) break;
            leftToDeleteInThisBlock++;
          }
          int blockStartIdx = myValuesTupleIdx;
          for (int tupleIdx = 0; tupleIdx < tuples.size() && leftToDeleteInThisBlock > 0; tupleIdx++) {
            ValuesBlock currentTuple = tuples.get(tupleIdx);
            // Position of the next row to delete relative to this block: rowNum is 1-based and
            // blockStartIdx is the global index of the block's first tuple. Example: rowNum 7, block
            // starting at global index 4, gives local tuple 2.
            int nextTupleIdxToDelete = sortedRows.get(myRowIndex).rowNum - 1 - blockStartIdx;
            if (tupleIdx == nextTupleIdxToDelete) {
              // Removes the tuple with its trailing comma; deleteBlockAndAdvance also moves both
              // counters.
              deleteBlockAndAdvance(currentTuple, 1);
              leftToDeleteInThisBlock--;
              continue;
            }
            // True when the rest of the deletions are exactly the tuples after this one. Example:
            // tuples (a),(b),(c) with b and c deleted gives, at tupleIdx 0, 2 == 3 - 0 - 1 and the
            // next deletion at 1. Deleting them one by one would leave the comma after (a)
            // dangling.
            boolean deleteAllSubsequentTuples = leftToDeleteInThisBlock == tuples.size() - tupleIdx - 1 &&
                                                tupleIdx + 1 == nextTupleIdxToDelete;
            if (deleteAllSubsequentTuples) {
              // remove the whole tail at once, starting from the separator after the current tuple
              ValuesBlock lastTuple = tuples.get(tuples.size() - 1);
              // Starts at the comma after the kept tuple so that it is removed, or at the next
              // tuple if no comma was recorded.
              int startOffset = currentTuple.separatorRange != null
                                ? currentTuple.separatorRange.getStartOffset()
                                : tuples.get(nextTupleIdxToDelete).range.getStartOffset();
              int endOffset = lastTuple.separatorRange != null
                              ? lastTuple.separatorRange.getEndOffset()
                              : lastTuple.range.getEndOffset();
              session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
              myRowIndex += leftToDeleteInThisBlock;
              myValuesTupleIdx += leftToDeleteInThisBlock;
              break;
            }
            else {
              myValuesTupleIdx++;
            }
          }
          // Deletions inside the loop also advanced the global index, so it is reset to this
          // block's end for the next block.
          myValuesTupleIdx = blockStartIdx + tuples.size();
          // Returning false stops the walk once every requested row has been removed.
          return myRowIndex < sortedRows.size();
        }

        @Override
        protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
          int intoBlocksCount = block.insertBlocks.size();
          // The INSERT ALL statement is removed as a whole only if none of its INTO instructions
          // was dropped while parsing and the pending rows cover them consecutively, counting one
          // row per instruction; otherwise each instruction goes through visitInsertBlock.
          return block.totalInsertBlocksCount == intoBlocksCount && shouldDeleteNextValuesTuples(intoBlocksCount) ?
                 deleteBlockAndAdvance(block, intoBlocksCount) :
                 super.visitInsertAllBlock(block);
        }

        // True when the next pending row sits at the current tuple and the next count pending rows
        // have consecutive numbers. Example: at index 4 with count 3, rows 5,6,7 give true; rows
        // 5,6,8 or just 5,6 give false.
        private boolean shouldDeleteNextValuesTuples(int count) {
          int nextValuesBlockIndex = sortedRows.get(myRowIndex).rowNum - 1;
          if (nextValuesBlockIndex != myValuesTupleIdx) return false;

          int consecutiveRowsToDelete = 1;
          for (int rowIdx = myRowIndex + 1; rowIdx < sortedRows.size() && consecutiveRowsToDelete != count; rowIdx++) {
            int previousRowNum = sortedRows.get(rowIdx - 1).rowNum;
            int currentRowNum = sortedRows.get(rowIdx).rowNum ;
            if (previousRowNum == currentRowNum - 1) {
              consecutiveRowsToDelete++;
            }
            else {
              break;
            }
          }
          return count == consecutiveRowsToDelete;
        }

        private boolean deleteBlockAndAdvance(@NotNull Block block, int rows) {
          // The semicolon or comma after the block is deleted along with it.
          TextRange range = block.separatorRange != null ? block.range.union(block.separatorRange) : block.range;
          session.delete(includeWhitespaceUpToNextLine(session, range));
          myRowIndex += rows;
          myValuesTupleIdx += rows;
          return myRowIndex < sortedRows.size();
        }
      }.visitBlocks(blocks);
      return false;
    }

    @Override
    protected boolean insertRow(@NotNull UpdateSession session) {
      // A new row holds the SQL literal NULL in every column.
      insertRow(session, JBIterable.of("NULL").repeat(columns.size()).toList());
      return true;
    }

    @Override
    protected boolean cloneRow(@NotNull UpdateSession session, @NotNull DataConsumer.Row row) {
      // Each value is written back as its string form; values built by rowsFromBlocks are the
      // cells' source text.
      insertRow(session, ContainerUtil.map(row.values, Functions.TO_STRING()));
      return true;
    }

    @Override
    protected boolean deleteColumns(@NotNull UpdateSession session, @NotNull List<DataConsumer.Column> sortedColumns) {
      // Deleting every column removes every top-level statement together with its separator.
      if (sortedColumns.size() == columns.size()) {
        for (Block block : blocks) {
          TextRange range = block.separatorRange != null ? block.range.union(block.separatorRange) : block.range;
          session.delete(includeWhitespaceUpToNextLine(session, range));
        }
        return true;
      }

      new RecursiveBlockVisitor() {

        // index of the last column kept when the trailing columns are all deleted
        private final int myLastColumnToLeaveIdx;

        {
          // Counts how many of the last columns are all deleted by walking sortedColumns from its
          // end. Example: 5 columns, delete 1,3,4 gives 4 and 3 matching, then 1 != 2 stops the
          // loop, so the tail is 2 and the last kept index is 2.
          int columnCount = columns.size();
          int tailColumnsToDelete = 0;
          for (int i = 0;
               i < sortedColumns.size() && sortedColumns.get(sortedColumns.size() - i - 1).columnNum == columnCount - i - 1;
               i++) {
            tailColumnsToDelete++;
          }
          myLastColumnToLeaveIdx = columnCount - tailColumnsToDelete - 1;
        }

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          // The same deletions are applied to every tuple, reached through super.visitInsertBlock.
          deleteColumns(block.values);
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          if (block.columns != null) {
            // A statement's column list is edited like a tuple so that names and values stay
            // aligned.
            deleteColumns(block.columns);
          }
          return super.visitInsertBlock(block);
        }

        private void deleteColumns(@NotNull List<TextRange> values) {
          JBIterator<DataConsumer.Column> columnToDeleteIt = JBIterator.from(sortedColumns.iterator());
          // Nothing to do when no columns are selected.
          if (!columnToDeleteIt.advance()) return;

          for (int valueIdx = 0; valueIdx < values.size(); valueIdx++) {
            TextRange valueRange = values.get(valueIdx);
            // Checked before single deletions: from the end of the last kept value through the end
            // of the last value, one deletion removes the whole tail with its leading commas.
            // Example: a,b,c,d,e with tail d,e gives the removal of ", d, e".
            if (valueIdx == myLastColumnToLeaveIdx) {
              int startOffset = valueRange.getEndOffset();
              int endOffset = values.get(values.size() - 1).getEndOffset();
              session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
              break;
            }
            if (valueIdx == columnToDeleteIt.current().columnNum) {
              int startOffset = valueRange.getStartOffset();
              // A non-tail column is removed up to the start of the next value, taking its comma
              // and spacing with it. Example: "b, " in a, b, c.
              int endOffset = valueIdx + 1 < values.size() ? values.get(valueIdx + 1).getStartOffset() : valueRange.getEndOffset();
              session.delete(includeWhitespaceUpToNextLine(session, TextRange.create(startOffset, endOffset)));
              if (!columnToDeleteIt.advance()) break;
            }
          }
        }
      }.visitBlocks(blocks);
      return true;
    }

    @Override
    protected boolean insertColumn(@NotNull UpdateSession session) {
      // A null column to clone makes every new cell the NULL literal.
      insertColumn(session, null);
      return true;
    }

    @Override
    protected boolean cloneColumn(@NotNull UpdateSession session, @NotNull DataConsumer.Column column) {
      insertColumn(session, column);
      return true;
    }

    @Override
    protected boolean update(@NotNull UpdateSession session, @NotNull List<RowMutation> infos) {
      // myCurrentRowNum counts tuples from 1 in document order, the same numbering rowsFromBlocks
      // gives rows, and myRowToUpdateIdx walks infos, which must rise by row number for each
      // mutation to be met.
      new RecursiveBlockVisitor() {
        private int myRowToUpdateIdx = 0;
        private int myCurrentRowNum = 0;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          myCurrentRowNum++;
          RowMutation rowInfo = infos.get(myRowToUpdateIdx);
          DataConsumer.Row rowToUpdate = rowInfo.getRow();
          if (rowToUpdate.rowNum == myCurrentRowNum) {
            List<TextRange> valueRanges = block.values;
            for (ColumnQueryData info : rowInfo.getData()) {
              DataConsumer.Column column = info.getColumn();
              Object newValue = info.getObject();
              // A null value is written as the NULL literal; anything else is written as its
              // string form, replacing the cell's text range.
              String valueText = newValue == null ? "NULL" : String.valueOf(newValue);
              session.replace(valueRanges.get(column.columnNum), valueText);
            }
            myRowToUpdateIdx++;
          }
          // Stops once every mutation has been applied.
          return myRowToUpdateIdx < infos.size();
        }
      }.visitBlocks(blocks);
      return true;
    }

    private void insertRow(@NotNull UpdateSession session, final @NotNull List<String> values) {
      // Only the last top-level block is visited, so a new row always goes at the end of the
      // document's inserts.
      ObjectUtils.assertNotNull(ContainerUtil.getLastItem(blocks)).accept(new RecursiveBlockVisitor() {
        @Override
        protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
          // For INSERT ALL, a new INTO clause goes on a new line after the last parsed
          // instruction, and the visit stops there without descending.
          List<InsertBlock> insertBlocks = block.insertBlocks;
          InsertBlock lastInsertBlock = ObjectUtils.assertNotNull(ContainerUtil.getLastItem(insertBlocks));
          int offset = lastInsertBlock.range.getEndOffset();
          String intoText = appendIntoDmlInstruction(new StringBuilder("\n"), values).toString();
          session.insert(intoText, offset);
          return false;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          List<ValuesBlock> valuesBlocks = block.valuesBlocks;
          // A one-tuple statement gets a new INSERT statement after it, while a multi-tuple
          // statement gets a new tuple after its last one.
          if (valuesBlocks.size() == 1) {
            insertInsertStatement(block);
          }
          else {
            insertValuesTuple(ObjectUtils.assertNotNull(ContainerUtil.getLastItem(valuesBlocks)));
          }
          return false;
        }

        private void insertValuesTuple(@NotNull ValuesBlock nextTo) {
          TextRange separatorRange = nextTo.separatorRange;
          // A comma is added only when the last tuple has none after it. Example: "(1, 2)" with no
          // comma gets ", (NULL, NULL)" inserted at its end; with a comma the text goes right
          // after it.
          String valuesTuple = appendValuesTuple(new StringBuilder(separatorRange == null ? COMMA : "").append(" "), values).toString();
          int offset = separatorRange != null ? separatorRange.getEndOffset() : nextTo.range.getEndOffset();
          session.insert(valuesTuple, offset);
        }

        private void insertInsertStatement(@NotNull InsertBlock nextTo) {
          TextRange separatorRange = nextTo.separatorRange;
          // A semicolon is added first when the statement has none after it; then a newline and an
          // INSERT INTO statement follow.
          String insertStatement = appendIntoDmlInstruction(new StringBuilder(separatorRange == null ? SEMICOLON : "").append("\n")
                                                              .append("INSERT "), values).toString();
          int offset = separatorRange != null ? separatorRange.getEndOffset() : nextTo.range.getEndOffset();
          session.insert(insertStatement, offset);
        }
      });
    }

    private void insertColumn(@NotNull UpdateSession session, @Nullable DataConsumer.Column columnToClone) {
      new RecursiveBlockVisitor() {
        private int myRowIndex = 0;

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          int offset = ObjectUtils.assertNotNull(ContainerUtil.getLastItem(block.values)).getEndOffset();
          // myRowIndex counts tuples in the same order as rows, so a cloned column copies the
          // value from the matching row.
          String value = columnToClone != null ? String.valueOf(columnToClone.getValue(rows.get(myRowIndex))) : "NULL";
          session.insert(", " + value, offset);
          myRowIndex++;
          return true;
        }

        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          TextRange lastColumn = ContainerUtil.getLastItem(block.columns);
          if (lastColumn != null) {
            int offset = lastColumn.getEndOffset();
            // A new name is appended after the last listed column, numbered one past the current
            // count. Example: 3 columns gives ", column4".
            session.insert(", column" + (columns.size() + 1), offset);
          }
          return super.visitInsertBlock(block);
        }
      }.visitBlocks(blocks);
    }

    private @NotNull StringBuilder appendIntoDmlInstruction(@NotNull StringBuilder sb, final @NotNull List<String> values) {
      String comma = COMMA + " ";
      // The table text and column names come from the parsed target and grid columns, which are
      // the source text of the first statement.
      sb.append("INTO ").append(insertTarget.getTableRefText());
      if (insertTarget.isColumnListPresent()) {
        sb.append("(");
        for (DataConsumer.Column column : columns) {
          sb.append(column.name).append(comma);
        }
        // Trims the trailing ", " left by the loop.
        sb.setLength(sb.length() - comma.length());
        sb.append(")");
      }
      sb.append(" VALUES ");
      return appendValuesTuple(sb, values);
    }

    private static @NotNull StringBuilder appendValuesTuple(@NotNull StringBuilder sb,
                                                            final @NotNull List<String> values) {
      sb.append("(");
      String comma = COMMA + " ";
      for (String value : values) {
        sb.append(value).append(comma);
      }
      // Trims the last ", " before the closing parenthesis.
      sb.setLength(sb.length() - comma.length());
      sb.append(")");
      return sb;
    }

    private static @NotNull List<DataConsumer.Column> columnsFromBlocks(@NotNull CharSequence sequence, @NotNull List<Block> blocks) {
      Ref<List<TextRange>> columnRanges = Ref.create();
      new RecursiveBlockVisitor() {
        @Override
        protected boolean visitInsertBlock(@NotNull InsertBlock block) {
          // The first column list found in document order names the columns; returning false stops
          // the walk.
          if (block.columns != null) {
            columnRanges.set(block.columns);
            return false;
          }
          return super.visitInsertBlock(block);
        }

        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          // Without a column list, the first tuple's value texts serve as the column names.
          columnRanges.set(block.values);
          return false;
        }
      }.visitBlocks(blocks);
      // Every kept block has at least one tuple, so a range list is always found.
      List<TextRange> ranges = ObjectUtils.assertNotNull(columnRanges.get());
      List<DataConsumer.Column> columns = ContainerUtil.newArrayListWithCapacity(ranges.size());
      for (int i = 0; i < ranges.size(); i++) {
        String columnName = ranges.get(i).subSequence(sequence).toString();
        columns.add(new DataConsumer.Column(i, columnName, 239, "String", String.class.getName()));
      }
      return columns;
    }

    private static @NotNull List<DataConsumer.Row> rowsFromBlocks(@NotNull CharSequence sequence, @NotNull List<Block> blocks) {
      final List<DataConsumer.Row> rows = ContainerUtil.newArrayList();
      new RecursiveBlockVisitor() {
        @Override
        protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
          List<TextRange> valueRanges = block.values;
          Object[] values = new Object[valueRanges.size()];
          for (int i = 0; i < values.length; i++) {
            // Each cell holds the source text of its value expression, for example the quoted
            // literal text of a string.
            values[i] = valueRanges.get(i).subSequence(sequence).toString();
          }
          // Rows are numbered from 1 in document order across all blocks.
          rows.add(DataConsumer.Row.create(rows.size() + 1, values));
          return true;
        }
      }.visitBlocks(blocks);
      return rows;
    }

    // extends the range over trailing whitespace, stopping at the next line break
    private static @NotNull TextRange includeWhitespaceUpToNextLine(@NotNull UpdateSession session,
                                                                    @NotNull TextRange range) {
      int endOffset = range.getEndOffset();
      while (session.isValidOffset(endOffset) && Character.isWhitespace(session.charAt(endOffset))) {
        endOffset++;
        if (!session.isValidOffset(endOffset) || session.charAt(endOffset) == '\n') break;
      }
      return range.getEndOffset() == endOffset ? range : TextRange.create(range.getStartOffset(), endOffset);
    }
  }

  /**
   * Compares statements by source text: the table reference text, the column-list texts (null when
   * absent) and the tuple length fixed by the first statement.
   */
  private static class InsertTarget {
    private final String myTableIdentity;
    private final List<String> myColumnIdentities;
    private final int myColumnCount;

    private InsertTarget(@NotNull String tableIdentity,
                         @Nullable List<String> columnIdentities,
                         int count) {
      myTableIdentity = tableIdentity;
      myColumnIdentities = columnIdentities;
      myColumnCount = count;
    }

    public boolean matches(@Nullable SqlTableColumnsList target) {
      // Exact text comparison: a different spelling or quoting of the same table or column counts
      // as another target.
      return target != null &&
             myTableIdentity.equals(getTableIdentity(target)) &&
             Comparing.equal(myColumnIdentities, getColumnIdentities(target));
    }

    public boolean matches(@Nullable SqlParenthesizedExpression valuesTuple) {
      return valuesTuple != null && valuesTuple.getExpressionList().size() == myColumnCount;
    }

    public @NotNull String getTableRefText() {
      return myTableIdentity;
    }

    public boolean isColumnListPresent() {
      return myColumnIdentities != null;
    }

    public static @Nullable InsertTarget create(@Nullable SqlTableColumnsList columnsList, int columnCount) {
      if (columnsList == null) return null;

      String tableIdentity = getTableIdentity(columnsList);
      if (tableIdentity == null) return null;

      List<String> columnIdentities = getColumnIdentities(columnsList);
      // Rejects a column list whose length differs from the count, which can happen when a later
      // caller passes another count.
      return columnIdentities != null && columnIdentities.size() != columnCount ? null :
             new InsertTarget(tableIdentity, columnIdentities, columnCount);
    }

    private static @Nullable List<String> getColumnIdentities(@NotNull SqlTableColumnsList columnsList) {
      SqlReferenceList columnRefs = columnsList.getColumnsReferenceList();
      return columnRefs == null ? null : ContainerUtil.map(columnRefs.getReferenceList(), expression -> expression.getText());
    }

    private static @Nullable String getTableIdentity(@NotNull SqlTableColumnsList columnsList) {
      SqlReferenceExpression tableReference = columnsList.getTableReference();
      return tableReference != null ? tableReference.getText() : null;
    }
  }

  /**
   * range is the block's text; separatorRange is the comma after a tuple or the semicolon after a
   * plain INSERT, and it is null when none follows or for instructions inside INSERT ALL.
   */
  static class Block {
    public final TextRange range;
    public final TextRange separatorRange;
    Block(@NotNull TextRange range, @Nullable TextRange separatorRange) {
      this.range = range;
      this.separatorRange = separatorRange;
    }

    /**
     * Each subclass dispatches to its own visitor method; the boolean result tells the caller
     * whether to continue.
     */
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitBlock(this);
    }
  }

  static class ValuesBlock extends Block {
    public final List<TextRange> values;
    ValuesBlock(@NotNull TextRange range, @NotNull List<TextRange> values, @Nullable TextRange separatorRange) {
      super(range, separatorRange);
      this.values = values;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitValuesBlock(this);
    }
  }

  static class InsertBlock extends Block {
    public final List<ValuesBlock> valuesBlocks;
    public final List<TextRange> columns;
    InsertBlock(@NotNull TextRange range, @NotNull List<ValuesBlock> blocks, @Nullable List<TextRange> columns, @Nullable TextRange separatorRange) {
      super(range, separatorRange);
      this.columns = columns;
      this.valuesBlocks = blocks;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitInsertBlock(this);
    }
  }

  static class MultiTableInsertBlock extends Block {
    public final List<InsertBlock> insertBlocks;
    /**
     * Number of INTO instructions in the statement, including those that failed to parse and are
     * not in insertBlocks.
     */
    public final int totalInsertBlocksCount;

    MultiTableInsertBlock(@NotNull TextRange range, @NotNull List<InsertBlock> insertBlocks, @Nullable TextRange separatorRange, int totalInsertBlocksCount) {
      super(range, separatorRange);
      this.insertBlocks = insertBlocks;
      this.totalInsertBlocksCount = totalInsertBlocksCount;
    }

    @Override
    public boolean accept(@NotNull RecursiveBlockVisitor visitor) {
      return visitor.visitInsertAllBlock(this);
    }
  }

  /**
   * Each visit method returns false to stop the walk; the default methods descend from INSERT ALL
   * to INTO instructions to tuples.
   */
  static class RecursiveBlockVisitor {
    protected boolean visitBlock(@NotNull Block block) {
      return true;
    }

    protected boolean visitValuesBlock(@NotNull ValuesBlock block) {
      return true;
    }

    protected boolean visitInsertBlock(@NotNull InsertBlock block) {
      return visitBlocks(block.valuesBlocks);
    }

    protected boolean visitInsertAllBlock(@NotNull MultiTableInsertBlock block) {
      return visitBlocks(block.insertBlocks);
    }

    /**
     * Stops at the first block whose visit returns false and passes that false up, so a stop deep
     * in the tree ends the whole walk.
     */
    public boolean visitBlocks(@NotNull Iterable<? extends Block> blocks) {
      for (Block block : blocks) {
        if (!block.accept(this)) {
          return false;
        }
      }
      return true;
    }
  }
}
