/*
 * Turns an SQL syntax tree into the block tree that IntelliJ's formatter works on, with one
 * SqlFormattingBlock per non-whitespace node or a ReadOnlyBlock for IsExternal PSI. When asked for
 * its children, a block runs buildBlocks, which walks the child nodes, flattens SQL_DUMMY_BLOCK
 * groups into the same list, and gives each child an alignment, wrap and indent taken from this
 * node and the settings. A block also builds an alignment strategy from its own PSI type and hands
 * it to its children, which apply it to their own children, so per-type alignment spans two tree
 * levels. All blocks share one Context holding the settings and the spacing builder, which
 * getSpacing, getChildAttributes and isIncomplete also consult.
 */
package com.intellij.sql.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.formatting.alignment.AlignmentStrategy;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.formatter.WrappingUtil;
import com.intellij.psi.formatter.common.AbstractBlock;
import com.intellij.psi.formatter.common.SettingsAwareBlock;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;
import com.intellij.sql.psi.IsExternal;
import com.intellij.sql.psi.SqlAlterTableInstruction;
import com.intellij.sql.psi.SqlBinaryExpression;
import com.intellij.sql.psi.SqlClause;
import com.intellij.sql.psi.SqlCommonKeywords;
import com.intellij.sql.psi.SqlCreateTableStatement;
import com.intellij.sql.psi.SqlCreateTypeStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlDmlStatement;
import com.intellij.sql.psi.SqlElementTypes;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlIdentifier;
import com.intellij.sql.psi.SqlLazyElementType;
import com.intellij.sql.psi.SqlOperatorExpression;
import com.intellij.sql.psi.SqlQueryExpression;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlSelectClause;
import com.intellij.sql.psi.SqlSelectStatement;
import com.intellij.sql.psi.SqlSetClause;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.SqlTypeElement;
import com.intellij.sql.psi.SqlUnaryExpression;
import com.intellij.sql.psi.SqlValuesExpression;
import com.intellij.sql.psi.impl.SqlBlockStatementImpl;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlParameterListImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.sql.psi.SqlElementTypes.*;

public class SqlFormattingBlock extends AbstractBlock implements SettingsAwareBlock {
  /**
   * Clause types whose line placement is left to their own settings; in getSpacingInner every
   * other SqlClause is governed by NEW_LINE_BEFORE_OTHER_CLAUSES instead.
   */
  public static final TokenSet CLAUSES_WITH_PERSONAL_SETTINGS = TokenSet
    .create(SQL_FROM_CLAUSE, SQL_WHERE_CLAUSE, SQL_HAVING_CLAUSE, SQL_SELECT_CLAUSE, SQL_ORDER_BY_CLAUSE, SQL_GROUP_BY_CLAUSE,
            SQL_JOIN_CONDITION_CLAUSE, SQL_COLUMN_GENERATED_CLAUSE, SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE, SQL_ELSE_CLAUSE,
            SQL_THEN_CLAUSE, SQL_AS_QUERY_CLAUSE);
  /**
   * Statement and definition types in which a following parameter list is spaced by whether it
   * opens with a parenthesis (see getSpacingInner).
   */
  private static final TokenSet PROCEDURE_LIKE_TOKEN_SET =
    TokenSet.create(SQL_CREATE_FUNCTION_STATEMENT, SQL_FUNCTION_DEFINITION, SQL_CREATE_PROCEDURE_STATEMENT, SQL_PROCEDURE_DEFINITION);

  /**
   * Range reported to the engine; buildBlocks passes each child's own node range, and the
   * constructor falls back to the node range when given null.
   */
  @NotNull
  private final TextRange myTextRange;
  @NotNull
  protected final SqlFormattingModelBuilder.Context myContext;
  /**
   * Indent chosen for this block by the parent's getChildIndent; a null value is returned to the
   * engine as is.
   */
  @Nullable
  private final Indent myIndent;
  /**
   * Strategy built by the parent block in createOrGetAlignmentStrategy; it is consulted only when
   * aligning this block's children, never for this block itself.
   */
  @Nullable
  private final AlignmentStrategy myAlignmentStrategy;

  public SqlFormattingBlock(@NotNull ASTNode node,
                            @Nullable Wrap wrap,
                            @Nullable Alignment alignment,
                            @Nullable AlignmentStrategy alignmentStrategy,
                            @Nullable TextRange textRange,
                            @Nullable Indent indent,
                            @NotNull SqlFormattingModelBuilder.Context context) {
    super(node, wrap, alignment);
    myAlignmentStrategy = alignmentStrategy;
    myContext = context;
    myTextRange = textRange != null ? textRange : super.getTextRange();
    myIndent = indent;
  }

  @NotNull
  @Override
  public CodeStyleSettings getSettings() {
    return myContext.codeStyleSettings;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return myTextRange;
  }

  @Override
  @Nullable
  public Indent getIndent() {
    return myIndent;
  }


  @Override
  @NotNull
  protected List<Block> buildChildren() {
    return buildBlocks(myNode);
  }

  /**
   * Builds one block per non-empty, non-whitespace child of node, recursing into SQL_DUMMY_BLOCK
   * children so their contents become direct siblings here. Alignment and wrap are still computed
   * against this block's node, not against the dummy group.
   */
  @NotNull private List<Block> buildBlocks(@NotNull final ASTNode node) {
    final boolean[] isDummy = new boolean[]{false};
    // Each call creates one alignment that calculateAlignment hands to children that must line up
    // together; a flattened dummy group gets its own from its recursive call, so its children do
    // not line up with the surrounding ones through it.
    final Alignment parentChildrenAlignment = Alignment.createAlignment();
    // Passed unchanged to every child SqlFormattingBlock created in this call, which uses it for
    // its own children.
    final AlignmentStrategy strategy = createOrGetAlignmentStrategy();


    ASTNode child;
    // One CHOP_DOWN_IF_LONG wrap is shared by every child of this call that asks for that type, so
    // if one of them must wrap they all wrap; other wrap types get a fresh Wrap per child.
    Wrap chopDownIfLongWrap = null;
    // A leaf has no children, so the shared EMPTY list from AbstractBlock is returned.
    if (node.getFirstChildNode() == null) return EMPTY;

    final List<Block> result = ContainerUtil.newArrayList();
    child = node.getFirstChildNode();
    while (child != null) {
      // True for any child that is neither PSI whitespace nor an ORAP_DELIMITER_TOKEN; only such
      // children, and only with nonzero length, become blocks below.
      boolean isWhitespace = !(child.getPsi() instanceof PsiWhiteSpace) && child.getElementType() != SqlElementTypes.ORAP_DELIMITER_TOKEN;
      // Dummy group nodes never get a block of their own; their children are built in place and
      // appended, keeping the engine's view flat.
      if (child.getElementType() == SQL_DUMMY_BLOCK) {
        result.addAll(buildBlocks(child));
        child = child.getTreeNext();
        continue;
      }
      if (!isWhitespace || child.getTextLength() <= 0) {
        child = child.getTreeNext();
        continue;
      }

      Block myBlock;
      // External PSI becomes a leaf ReadOnlyBlock with no wrap, alignment, spacing or indent
      // rules, so nothing inside it is split into child blocks.
      if (child.getPsi() instanceof IsExternal) {
        myBlock = new ReadOnlyBlock(child);
      }
      else {
        final Alignment alignment = isDummy[0] ? null : calculateAlignment(child, parentChildrenAlignment);
        WrapType wrapType = isDummy[0] ? null : calculateWrapType(child);

        final Wrap wrap;
        if (wrapType == WrapType.CHOP_DOWN_IF_LONG) {
          chopDownIfLongWrap = chopDownIfLongWrap == null ? Wrap.createWrap(wrapType, true) : chopDownIfLongWrap;
          wrap = chopDownIfLongWrap;
        }
        else {
          // A null wrap type yields no Wrap at all, which is not the same as the explicit
          // WrapType.NONE returned for identifier parts.
          wrap = wrapType == null ? null : Wrap.createWrap(wrapType, true);
        }

        TextRange textRange = child.getTextRange();
        // The indent is computed from the child's real parent, found by skipping dummy groups
        // upward, so a child of a flattened group is indented as if it sat directly under that
        // parent.
        Indent indent = getChildIndent(child);

        myBlock = new SqlFormattingBlock(child, wrap, alignment, strategy, textRange, indent, myContext);
      }
      result.add(myBlock);
      child = child.getTreeNext();
    }

    return result;
  }

  /**
   * Picks a per-type alignment strategy from this block's PSI class when the matching ALIGN
   * setting is on, or null otherwise. The second argument is the type of the children whose own
   * children get aligned; for a SELECT clause, for example, the expression, AS keyword and alias
   * inside each SQL_AS_EXPRESSION item form columns.
   */
  @Nullable
  private AlignmentStrategy createOrGetAlignmentStrategy() {
    PsiElement psi = getNode().getPsi();
    if (psi instanceof SqlSelectClause && myContext.customSettings.ALIGN_AS_IN_SELECT_STATEMENT) {

      return AlignmentStrategy
        .createAlignmentPerTypeStrategy(ContainerUtil.list(SQL_EXPRESSION, SQL_AS, SQL_IDENTIFIER), SQL_AS_EXPRESSION, true);
    }
    else if ((psi instanceof SqlCreateTableStatement || psi instanceof SqlCreateTypeStatement || psi instanceof SqlTypeElement) &&
             myContext.customSettings.ALIGN_TYPE_IN_CREATE_STATEMENT) {
      // For CREATE TABLE and CREATE TYPE, the name, type, NOT NULL and DEFAULT parts of each
      // column or attribute definition form columns; nullable and generated clauses are mapped
      // onto two of these slots in calculateAlignmentFromStrategy.
      List<IElementType> list =
        ContainerUtil.list(SQL_IDENTIFIER, SQL_TYPE_ELEMENT, SQL_NOT_NULL_CONSTRAINT_DEFINITION, SQL_DEFAULT_CONSTRAINT_DEFINITION);
      return AlignmentStrategy.createAlignmentPerTypeStrategy(list, psi instanceof SqlCreateTypeStatement
                                                                    ? SQL_ATTRIBUTE_DEFINITION
                                                                    : SQL_COLUMN_DEFINITION, true);
    }
    else if (psi instanceof SqlBlockStatementImpl && myContext.customSettings.ALIGN_TYPE_IN_BLOCK_STATEMENT) {
      return AlignmentStrategy
        .createAlignmentPerTypeStrategy(ContainerUtil.list(SQL_IDENTIFIER, SQL_TYPE_ELEMENT), SQL_VARIABLE_DEFINITION, true);
    }
    else if (psi instanceof SqlProcedureDefinitionImpl && myContext.customSettings.ALIGN_TYPE_IN_ARGUMENT_DEFINITION) {
      // Procedure definitions and parameter lists use the same name, IN and type columns; OUT is
      // mapped onto the IN column later, so mixed IN and OUT parameters line up.
      return AlignmentStrategy
        .createAlignmentPerTypeStrategy(ContainerUtil.list(SQL_IDENTIFIER, SQL_IN, SQL_TYPE_ELEMENT), SQL_VARIABLE_DEFINITION, true);
    }
    else if (psi instanceof SqlParameterListImpl && myContext.customSettings.ALIGN_TYPE_IN_ARGUMENT_DEFINITION) {
      return AlignmentStrategy
        .createAlignmentPerTypeStrategy(ContainerUtil.list(SQL_IDENTIFIER, SQL_IN, SQL_TYPE_ELEMENT), SQL_PARAMETER_DEFINITION, true);
    }
    else if (psi instanceof SqlSetClause && myContext.customSettings.ALIGN_EQ_INSIDE_SET_CLAUSE) {
      // Only the equals sign of each assignment is aligned; ':=' is mapped onto it in
      // calculateAlignmentFromStrategy.
      return AlignmentStrategy
        .createAlignmentPerTypeStrategy(ContainerUtil.list(SqlTokens.SQL_OP_EQ), SqlElementTypes.SQL_SET_ASSIGNMENT, true);
    }

    // No setting matched, so the children get no strategy and their children fall back to the
    // structural rules in calculateAlignment.
    return null;
  }

  /**
   * Maps the child type onto one of the strategy's slots, then asks the strategy for the alignment
   * of that parent and child type pair. For example, in a column definition 'id INT NULL' the NULL
   * constraint is looked up as SQL_NOT_NULL_CONSTRAINT_DEFINITION, so it lines up with 'NOT NULL'
   * on other rows.
   */
  @Nullable
  private Alignment calculateAlignmentFromStrategy(@NotNull ASTNode child, @NotNull IElementType parentType, @NotNull IElementType childType) {
    if (myAlignmentStrategy != null) {
      IElementType finalChildType = childType;
      IElementType finalParentType = parentType;
      if (childType == SQL_NULLABLE_CONSTRAINT_DEFINITION) {
        finalChildType = SQL_NOT_NULL_CONSTRAINT_DEFINITION;
      }
      else if (childType == SQL_COLUMN_GENERATED_CLAUSE || childType == SQL_COLUMN_GENERATED_AS_IDENTITY_CLAUSE) {
        finalChildType = SQL_DEFAULT_CONSTRAINT_DEFINITION;
      }
      else if (parentType == SQL_AS_EXPRESSION && child.equals(getNode().getFirstChildNode())) {
        finalChildType = SQL_EXPRESSION;
      }
      else if (parentType == SQL_SELECT_CLAUSE && child.getPsi() instanceof SqlExpression) {
        finalChildType = SQL_EXPRESSION;
        finalParentType = SQL_AS_EXPRESSION;
      }
      else if (childType == SqlCommonKeywords.SQL_OUT) {
        finalChildType = SQL_IN;
      }
      else if (childType == SQL_OP_ASSIGN) {
        finalChildType = SQL_OP_EQ;
      }


      // A DEFAULT, or a generated clause mapped onto it, that is followed by a NOT NULL or
      // nullable constraint is left unaligned; the constraint after it still takes its own slot.
      if (finalChildType == SQL_DEFAULT_CONSTRAINT_DEFINITION &&
          (FormatterUtil.isFollowedBy(child, SQL_NOT_NULL_CONSTRAINT_DEFINITION) ||
           FormatterUtil.isFollowedBy(child, SQL_NULLABLE_CONSTRAINT_DEFINITION))) {
        return null;
      }
      return myAlignmentStrategy.getAlignment(finalParentType, finalChildType);
    }
    return null;
  }

  /**
   * Chooses the wrap type for a child from the matching WRAP_* setting, by this node's type and
   * sometimes the grandparent's; null means the child gets no Wrap. Cases are tested in order and
   * the first match wins, so a comma inside a SELECT clause, for example, matches no case and gets
   * null.
   */
  @Nullable
  private WrapType calculateWrapType(@NotNull ASTNode child) {
    final IElementType childType = child.getElementType();
    final ASTNode node = getEffectiveNode(getNode());

    final IElementType parentType = node.getElementType();
    final ASTNode grandpa = node.getTreeParent();
    final IElementType grandpaType = grandpa == null ? null : grandpa.getElementType();

    WrapType none = WrapType.NONE;

    // Parameter definitions, function call arguments and CREATE TABLE children are tested first; a
    // CREATE TABLE child that does not qualify falls through to the general cases below.
    if (parentType == SQL_PARAMETER_LIST && childType == SQL_PARAMETER_DEFINITION) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_ARGUMENT_DEFINITION);
    }
    else if (parentType == SQL_EXPRESSION_LIST && grandpaType == SQL_FUNCTION_CALL && notComma(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_CALL_EXPRESSION);
    }
    else if (parentType == SQL_CREATE_TABLE_STATEMENT) {
      WrapType wrapType = WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_CREATE_TABLE);
      // Definitions other than commas take the setting; the closing parenthesis also wraps, but
      // only when the setting is ALWAYS, which puts it on its own line after the last definition.
      if (notComma(childType) && child.getPsi() instanceof SqlDefinition ||
          childType == SQL_RIGHT_PAREN && wrapType == WrapType.ALWAYS) {
        return wrapType;
      }
    }

    // In a binary expression both operands and the operator take the same setting, since no child
    // type is excluded here.
    if (parentType == SQL_BINARY_EXPRESSION) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_BINARY_EXPRESSION);
    }
    else if (parentType == SQL_SELECT_CLAUSE && childType != SQL_SELECT && notComma(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_SELECT);
    }
    else if ((parentType == SQL_JOIN_EXPRESSION || parentType == SQL_FROM_CLAUSE) && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_JOIN_EXPRESSION);
    }
    else if (parentType == SQL_ORDER_BY_CLAUSE && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_ORDER_BY);
    }
    else if (parentType == SQL_GROUP_BY_CLAUSE && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_GROUP_BY);
    }
    else if (parentType == SQL_WHERE_CLAUSE && notKeyword(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_WHERE);
    }
    else if (parentType == SQL_VALUES_EXPRESSION && SQL_PARENTHESIZED_EXPRESSIONS.contains(childType)) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_PARENTHESIZED_EXPRESSION_INSIDE_VALUES);
    }
    else if (parentType == SQL_SET_CLAUSE && childType == SQL_SET_ASSIGNMENT) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_SET);
    }
    else if (childType == SQL_VALUES_EXPRESSION) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_VALUES_EXPRESSION);
    }
    else if (SQL_PARENTHESIZED_EXPRESSIONS.contains(parentType) && grandpaType == SQL_VALUES_EXPRESSION &&
             childType != SQL_LEFT_PAREN && childType != SQL_RIGHT_PAREN && childType != SQL_COMMA) {
      return WrappingUtil.getWrapType(myContext.customSettings.WRAP_INSIDE_VALUES_EXPRESSION);
    }
    else if (childType instanceof SqlReferenceElementType || childType == SqlElementTypes.SQL_PERIOD ||
             child.getElementType() == SQL_IDENTIFIER || child.getTreeParent().getElementType() == SQL_IDENTIFIER) {
      return none;
    }
    return null;
  }

  /**
   * True for anything but a keyword token or a comma, so clause keywords such as WHERE and the
   * separators between items are never wrapped by the clause settings.
   */
  private static boolean notKeyword(@NotNull IElementType childType) {
    return !(childType instanceof SqlKeywordTokenType) && notComma(childType);
  }

  private static boolean notComma(@NotNull IElementType childType) {
    return childType != SQL_COMMA;
  }

  /**
   * Tries the strategy first; otherwise returns sharedAlignment for children that should line up
   * with their siblings in this node, or null. All children given sharedAlignment in one
   * buildBlocks call line up with each other.
   */
  @Nullable
  private Alignment calculateAlignment(@NotNull ASTNode child, Alignment sharedAlignment) {
    IElementType parentType = getNode().getElementType();
    IElementType childType = child.getElementType();

    Alignment alignment = calculateAlignmentFromStrategy(child, parentType, childType);
    if (alignment != null) return alignment;

    if ((SQL_PARENTHESIZED_EXPRESSIONS.contains(parentType) || parentType == SQL_REFERENCE_LIST) &&
        (childType != SQL_LEFT_PAREN && childType != SQL_RIGHT_PAREN) && notComma(childType)) {
      // List items share the alignment only when this node's PSI reports more than one child;
      // otherwise a single item stays unaligned.
      return getNode().getPsi().getChildren().length > 1 ? sharedAlignment : null;
    }
    else if (parentType == SQL_UNION_EXPRESSION || parentType == SQL_CASE_EXPRESSION) {
      // Every child of a UNION or CASE, keywords included, shares the alignment.
      return sharedAlignment;
    }
    else if (parentType == SQL_AS_EXPRESSION && childType != SQL_AS) {
      // In an AS expression the expression and the alias share it, the AS keyword does not.
      return sharedAlignment;
    }
    else if (parentType == SQL_JOIN_EXPRESSION) {
      // Joined tables are never aligned with each other by this rule.
      return null;
    }
    else if (parentType == SQL_EXPRESSION_LIST && notComma(childType)) {
      return sharedAlignment;
    }
    else if (parentType == SQL_QUERY_EXPRESSION && myContext.customSettings.ALIGN_INSIDE_QUERY_EXPRESSION && notComma(childType)) {
      return sharedAlignment;
    }
    else if (parentType == SQL_BINARY_EXPRESSION && myContext.customSettings.ALIGN_INSIDE_BINARY_EXPRESSION) {
      return sharedAlignment;
    }

    return null;
  }

  @Override
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    // Only pairs of SqlFormattingBlocks get rules; a pair involving a ReadOnlyBlock gets no
    // spacing from this block.
    return child1 instanceof SqlFormattingBlock && child2 instanceof SqlFormattingBlock ? getSpacingInner(child1, child2) : null;
  }

  @Override
  public boolean isLeaf() {
    // Leafness follows the AST, so a node whose children are all whitespace is not a leaf and
    // simply builds an empty child list.
    return myNode.getFirstChildNode() == null;
  }

  /**
   * Beyond the base check, the root node counts as incomplete when any of its direct children is a
   * semicolon, found by scanning from the last child backwards, and a node that starts with BEGIN
   * is incomplete until its last child is END.
   */
  @Override
  public boolean isIncomplete() {
    if (super.isIncomplete()) return true;
    if (getNode().getTreeParent() == null) {
      for (ASTNode element = getNode().getLastChildNode(); element != null; element = element.getTreePrev()) {
        if (element.getElementType() == SqlElementTypes.SQL_SEMICOLON) return true;
      }
      return false;
    }
    else if (getNode().getFirstChildNode() != null && getNode().getFirstChildNode().getElementType() == SqlElementTypes.SQL_BEGIN) {
      return getNode().getLastChildNode().getElementType() != SqlElementTypes.SQL_END;
    }
    return false;
  }


  /**
   * Decides the indent of a new child inserted at newChildIndex from the blocks before and after
   * that position. Checks run in order and the first match wins; the PSI of the previous block is
   * examined when there is one, else this node's PSI.
   */
  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    final List<Block> subBlocks = getSubBlocks();
    // An index equal to the size means appending, so only a previous block exists; index 0 has
    // only a next block.
    Block previous = newChildIndex > 0 && newChildIndex <= subBlocks.size() ? subBlocks.get(newChildIndex - 1) : null;
    Block next = newChildIndex < subBlocks.size() ? subBlocks.get(newChildIndex) : null;
    ASTNode node1 = previous instanceof SqlFormattingBlock ? ((SqlFormattingBlock)previous).getNode() : null;
    ASTNode node2 = next instanceof SqlFormattingBlock ? ((SqlFormattingBlock)next).getNode() : null;
    final ASTNode astNode = getNode();
    IElementType parentType = astNode.getElementType();
    PsiElement psi = astNode.getPsi();
    PsiElement psiElement = node1 != null ? node1.getPsi() : psi;

    Indent indent = null;
    PsiElement deepestLast = psiElement == null ? null : PsiTreeUtil.getDeepestLast(psiElement);
    SqlBinaryExpression parent1 = PsiTreeUtil.getParentOfType(psiElement, SqlBinaryExpression.class, false);
    // Operator of the nearest binary expression around the previous element or this node, used to
    // indent a new line that sits right next to the operator.
    ASTNode opSign = parent1 == null ? null : parent1.getOpSignElement().getNode();
    boolean previousTypeComma = node1 != null && node1.getElementType() == SqlElementTypes.SQL_COMMA;
    boolean nextTypeComma = node2 != null && node2.getElementType() == SqlElementTypes.SQL_COMMA;
    // If the previous child's last node is a parse error, the new line gets a continuation indent
    // without first-line indent.
    if (node1 != null && TreeUtil.getLastChild(node1) instanceof PsiErrorElement) {
      indent = Indent.getContinuationWithoutFirstIndent();
    }
    else if (parentType == SqlElementTypes.SQL_SELECT_CLAUSE && (previousTypeComma || nextTypeComma)) {
      // In a SELECT list, a new item next to a comma gets a normal indent.
      indent = Indent.getNormalIndent();
    }
    else if (parentType == SQL_VALUES_EXPRESSION) {
      indent = Indent.getNormalIndent();
    }
    else if (parentType == SqlElementTypes.SQL_SET_CLAUSE || psiElement instanceof SqlSetClause) {
      indent = Indent.getNormalIndent();
    }
    else if (opSign != null && (opSign == node1 || opSign == node2)) {
      // A new line directly after or before the operator of a binary expression gets normal
      // indent.
      indent = Indent.getNormalIndent();
    }
    else if (!(psiElement instanceof SqlDefinition || psi != psiElement && psi instanceof SqlDefinition) && previousTypeComma || nextTypeComma) {
      // Because && binds tighter than ||, at this point a comma after the insertion point gives
      // normal indent on its own, while a comma before it does so only when neither the previous
      // element nor this node is a definition.
      indent = Indent.getNormalIndent();
    }
    else if ((psi instanceof SqlFile || psi instanceof SqlQueryExpression || parentType == SQL_DUMMY_BLOCK || parentType == SQL_BATCH_BLOCK) &&
             (psiElement instanceof SqlSelectStatement || psiElement instanceof SqlSelectClause) &&
             PsiTreeUtil.getParentOfType(deepestLast, SqlSelectClause.class) != null) {
      // For a SELECT at file, query or batch level whose last leaf is inside a SELECT clause: if
      // that leaf is the SELECT keyword itself, as when Enter is pressed right after 'SELECT', the
      // new line is indented, otherwise it is not.
      IElementType elementType = deepestLast == null ? null : deepestLast.getNode().getElementType();
      indent = elementType == SqlElementTypes.SQL_SELECT ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    else if (parentType == SQL_WITH_CLAUSE) {
      indent = Indent.getNoneIndent();
    }
    else if (PsiTreeUtil.getParentOfType(psiElement, SqlQueryExpression.class, false) != null) {
      // Anywhere inside a query expression, new lines get a normal indent.
      indent = Indent.getNormalIndent();
    }
    else if (PsiTreeUtil.getParentOfType(psiElement, SqlBlockStatementImpl.class, false) != null &&
             PsiTreeUtil.getParentOfType(psi, SqlBlockStatementImpl.class, false) != null) {
      // Both the previous element and this node lie inside a block statement.
      indent = Indent.getNormalIndent();
    }
    else if (psiElement instanceof SqlDefinition || psi != psiElement && psi instanceof SqlDefinition) {
      indent = Indent.getNormalIndent();
    }
    else if (psiElement instanceof SqlExpression || psi != psiElement && psi instanceof SqlExpression) {
      // Within expressions the new line gets continuation indent without the first-line indent.
      indent = Indent.getContinuationWithoutFirstIndent();
    }
    else {
      indent = Indent.getNoneIndent();
    }

    return new ChildAttributes(indent, null);
  }



  /**
   * Rules are tried in order: a few fixed cases, then the SELECT list setting, then the spacing
   * builder, then fallbacks that depend on whether either side is a keyword. Returning null leaves
   * the pair without a rule from this block.
   */
  @Nullable
  private Spacing getSpacingInner(@NotNull Block child1, @NotNull Block child2) {
    final ASTNode node1 = ((SqlFormattingBlock)child1).getNode();
    final ASTNode node2 = ((SqlFormattingBlock)child2).getNode();
    final IElementType type1 = node1.getElementType();
    final IElementType type2 = node2.getElementType();
    final PsiElement psi1 = node1.getPsi();
    final PsiElement psi2 = node2.getPsi();

    // A keyword followed by '(' gets one space, as in 'IN (1, 2)', except inside a type element or
    // a special literal, which go on to the later rules.
    if (type1 instanceof SqlKeywordTokenType && (type2 == SQL_LEFT_PAREN) &&
        !(psi1.getParent() instanceof SqlTypeElement ) && // double JDBC(12, 3)
        node1.getTreeParent().getElementType() != SqlElementTypes.SQL_SPECIAL_LITERAL) {
      return createSpaces(1);
    }
    else if (psi1 instanceof SqlStatement && type2 == SQL_SEMICOLON) {
      // A statement followed by its ';': NEW_LINE_AROUND_SEMICOLON puts the semicolon on its own
      // line, otherwise it is glued with zero spaces and no line break.
      if (myContext.customSettings.NEW_LINE_AROUND_SEMICOLON) {
        return createLineBreak();
      }
      else {
        return createHardSpace(0);
      }
    }

    ASTNode parent = node2.getTreeParent();
    IElementType parentType = parent.getElementType();
    int newLineAfterSelect = myContext.customSettings.NEW_LINE_AFTER_SELECT_2;
    if (parentType == SqlElementTypes.SQL_SELECT_CLAUSE && (psi2 instanceof SqlExpression || psi2 instanceof PsiComment)) {
      final SqlExpression prev = PsiTreeUtil.getPrevSiblingOfType(psi2, SqlExpression.class);
      final PsiComment prevComment = PsiTreeUtil.getPrevSiblingOfType(psi2, PsiComment.class);
      final SqlExpression next = PsiTreeUtil.getNextSiblingOfType(psi2, SqlExpression.class);
      // True for a single-item list such as 'SELECT 1', where no other expression comes before or
      // after.
      boolean alone = prev == null && next == null;

      // A line comment runs to the end of its line, so the same-line rule below applies only when
      // the nearest earlier comment sibling is absent or a block comment.
      boolean nullOrBlockPrevComment = prevComment == null || prevComment.getTokenType() == SqlElementTypes.SQL_BLOCK_COMMENT;
      // With the setting at 2 every item gets exactly one space and no line break; with 1 only a
      // lone item does. Example: 'SELECT a' with 1 keeps a on the SELECT line, while 'SELECT a, b'
      // falls to the branch below.
      if (nullOrBlockPrevComment && (alone && newLineAfterSelect == 1 || newLineAfterSelect == 2)) {
        return createHardSpace(1); // inside same line
      }
      else if ((newLineAfterSelect == 0 || !alone && newLineAfterSelect == 1) &&
               prev == null &&
               parent.findChildByType(SqlElementTypes.SQL_PERFORM) == null) {
        // With 0, or with 1 and several items, only the first item (no earlier expression) moves
        // to a new line, and not when the clause contains PERFORM; later items fall through to the
        // rules below.
        return createLineBreak(); // new line
      }
    }

    // Each ALTER TABLE instruction starts on a new line regardless of the builder.
    if (psi2 instanceof SqlAlterTableInstruction) {
      return createLineBreak();
    }

    // Rules registered in the shared spacing builder come after the fixed cases above and take
    // precedence over everything below.
    final Spacing spacing = myContext.spacingBuilder.getSpacing(this, child1, child2);
    if (spacing != null) return spacing;

    // 'CREATE FUNCTION f(a INT)' keeps 'f(' with no space because the list starts with '(', while
    // a list without parentheses is separated by one space.
    if (type2 == SQL_PARAMETER_LIST && PROCEDURE_LIKE_TOKEN_SET.contains(parentType)) {
      final ASTNode first = node2.getFirstChildNode();
      final IElementType firstType = first == null ? null : first.getElementType();
      return firstType == SQL_LEFT_PAREN ? createSpaces(0) : createSpaces(1);
    }

    // After a comment or a slash delimiter, no spacing is imposed.
    if (SqlTokens.COMMENT_TOKENS.contains(type1)) return null;
    if (type1 == SqlElementTypes.ORAP_SLASH_DELIMITER_TOKEN) return null;
    // Non-keyword pairs, type element pairs such as a type and its size, and parts of special
    // literals get the finer rules below; any other pair involving a keyword gets one space at the
    // end.
    if (!(type1 instanceof SqlKeywordTokenType) && !(type2 instanceof SqlKeywordTokenType) ||
        psi1.getParent() instanceof SqlTypeElement && psi2 instanceof SqlTypeElement ||
        psi1.getParent().getNode().getElementType() == SqlElementTypes.SQL_SPECIAL_LITERAL) {// SUBSTRING('..' as CHAR(64)), x ~ INTERVAL(...)

      if (psi2 instanceof SqlStatement) return createSpaces(1);

      // Around an operator token in an expression, statement, definition or generic settings
      // clause, SPACES_AROUND_OPERATORS gives one or zero spaces, but a unary operator stays
      // attached to its operand.
      if (isOperator(node1) && inExpressionOrStatementOrDefinition(psi1)) {
        if (psi1.getParent() instanceof SqlUnaryExpression) return createSpaces(0); // 2 ~ -1 or just -1 ; -/* one && one && two */-
        return createSpaces(myContext.customSettings.SPACES_AROUND_OPERATORS ? 1 : 0);
      }
      if (isOperator(node2) && inExpressionOrStatementOrDefinition(psi2)) {
        return createSpaces(myContext.customSettings.SPACES_AROUND_OPERATORS ? 1 : 0);
      }

      // With NEW_LINE_BEFORE_QUERY_INSIDE_DML, a query expression directly inside a DML
      // instruction or statement starts on a new line.
      if (myContext.customSettings.NEW_LINE_BEFORE_QUERY_INSIDE_DML && type2 == SQL_QUERY_EXPRESSION &&
          (psi2.getParent() instanceof SqlDmlInstruction || psi2.getParent() instanceof SqlDmlStatement)) {
        return createLineBreak();
      }

      // Two adjacent identifiers or expressions, such as a column and an alias without AS, are
      // separated by exactly one space.
      if (isIdentifierOrExpression(psi1) && isIdentifierOrExpression(psi2)) return createSpaces(1);

      // Clauses with their own settings are skipped here, so only the builder or the later rules
      // decide them.
      if (psi2 instanceof SqlClause && !CLAUSES_WITH_PERSONAL_SETTINGS.contains(type2)) {
        if (myContext.customSettings.NEW_LINE_BEFORE_OTHER_CLAUSES) {
          return createLineBreak();
        }
        else {
          return createSpaces(1);
        }
      }

      if (psi1 instanceof SqlClause) {
        return createSpaces(1);
      }
      // No rule for this non-keyword pair.
      return null;
    }

    // Any remaining pair with a keyword on one side gets exactly one space, as in 'FROM t'.
    return createSpaces(1);
  }

  /**
   * Exactly the given number of spaces with line breaks removed, ignoring KEEP_LINE_BREAKS; used
   * where an item must stay on the current line.
   */
  private static Spacing createHardSpace(int spaces) {
    return Spacing.createSpacing(spaces, 0, 0, false, 0);
  }

  /**
   * True when the element sits directly in an expression, statement, definition or generic
   * settings clause, the places where operator spacing applies.
   */
  private static boolean inExpressionOrStatementOrDefinition(@NotNull final PsiElement psiElement) {
    PsiElement parent = psiElement.getParent();
    return parent instanceof SqlExpression || parent instanceof SqlStatement || parent instanceof SqlDefinition ||
           parent instanceof SqlClause && parent.getNode().getElementType() == SqlElementTypes.SQL_GENERIC_SETTINGS_CLAUSE;
  }

  private static boolean isIdentifierOrExpression(@Nullable PsiElement psiElement) {
    return psiElement instanceof SqlExpression || psiElement instanceof SqlIdentifier;
  }

  /**
   * Requires at least one line feed and no spaces, while existing breaks and blank lines are kept
   * according to the common code style settings.
   */
  private Spacing createLineBreak() {
    return Spacing.createSpacing(0, 0, 1, myContext.codeStyleSettings.KEEP_LINE_BREAKS,
                                 myContext.codeStyleSettings.KEEP_BLANK_LINES_IN_CODE);
  }

  /**
   * A node counts as an operator when the dialect supports its type as one; for PostgreSQL the
   * operator sign of an operator expression also counts, even when the dialect does not list its
   * type.
   */
  private static boolean isOperator(@NotNull ASTNode node) {
    final PsiElement psi = node.getPsi();
    SqlLanguageDialectEx dialect = SqlImplUtil.getSqlDialectSafe(psi);
    PsiElement parent = psi.getParent();
    PsiElement op = dialect.getFamilyId().isPostgres() && parent instanceof SqlOperatorExpression ? ((SqlOperatorExpression)parent).getOpSignElement() : null;
    return dialect.isOperatorSupported(node.getElementType()) || op == psi;
  }

  /**
   * Exactly the given number of spaces on one line; existing line breaks and blank lines are still
   * kept according to the settings.
   */
  private Spacing createSpaces(int spaces) {
    return Spacing.createSpacing(spaces, spaces, 0, myContext.codeStyleSettings.KEEP_LINE_BREAKS,
                                 myContext.codeStyleSettings.KEEP_BLANK_LINES_IN_CODE);
  }


  /**
   * Climbs from node past any SQL_DUMMY_BLOCK ancestors to the first real node; a node that is not
   * a dummy is returned unchanged.
   */
  @NotNull
  private static ASTNode getEffectiveNode(@NotNull ASTNode node) {
    ASTNode result = node;
    while (result.getElementType() == SQL_DUMMY_BLOCK) {
      result = result.getTreeParent();
    }
    return result;
  }

  /**
   * Picks a child's indent from its type, its real parent and grandparent, and the SQL settings.
   * Branches are checked in order and the first match wins; a node without both a real parent and
   * a grandparent, or one that matches no branch, gets no indent.
   */
  private Indent getChildIndent(@NotNull ASTNode node) {
    IElementType elementType = node.getElementType();
    ASTNode parent = getEffectiveNode(node.getTreeParent()); // optional groups
    IElementType parentType = parent != null ? parent.getElementType() : null;
    PsiElement elementPsi = node.getPsi();
    PsiElement parentPsi = parent != null ? parent.getPsi() : null;
    ASTNode grandpa = parent == null ? null : parent.getTreeParent();
    IElementType grandpaType = grandpa == null ? null : grandpa.getElementType();

    if (parent != null && grandpa != null) {
      SqlCodeStyleSettings sql = myContext.customSettings;


      // With KEEP_FIRST_COLUMN_COMMENT, every comment token gets an absolute zero indent, ahead of
      // all the rules below.
      if (myContext.commonSettings.KEEP_FIRST_COLUMN_COMMENT && SqlTokens.COMMENT_TOKENS.contains(elementType)) {
        return Indent.getAbsoluteNoneIndent();
      }

      if (SQL_PARENTHESIZED_EXPRESSIONS.contains(parentType) || parentType == SQL_REFERENCE_LIST || parentType == SQL_PARAMETER_LIST
          || parentType == SQL_CLAUSE && (elementType == SQL_LEFT_PAREN || elementType == SQL_RIGHT_PAREN)) {

        // In parentheses, reference lists and parameter lists the opening paren gets no indent and
        // the items get normal indent; the closing paren is indented only when the grandparent is
        // a join expression or join condition.
        if (elementType == SQL_LEFT_PAREN) {
          return Indent.getNoneIndent();
        }
        else if (elementType == SQL_RIGHT_PAREN) {
          boolean inJoin = grandpaType == SQL_JOIN_EXPRESSION || grandpaType == SQL_JOIN_CONDITION_CLAUSE;
          return inJoin ? Indent.getNormalIndent() : Indent.getNoneIndent();
        }
        else {
          return Indent.getNormalIndent();
        }
      }
      else if (parentType == SQL_QUERY_EXPRESSION) {
        // Clauses of a query expression are not indented, except SELECT INTO when
        // INDENT_SELECT_INTO_CLAUSE is set.
        return sql.INDENT_SELECT_INTO_CLAUSE && elementType == SQL_SELECT_INTO_CLAUSE ? Indent.getNormalIndent() : Indent.getNoneIndent();
      }
      else if (sql.INDENT_SELECT_INTO_CLAUSE && parentType == SQL_SELECT_STATEMENT && elementType == SQL_SELECT_INTO_CLAUSE) {
        return Indent.getNormalIndent();
      }
      else if (parentType == SqlElementTypes.SQL_NAMED_QUERY_DEFINITION && elementType == SqlElementTypes.SQL_QUERY_EXPRESSION) {
        return Indent.getContinuationIndent();
      }
      else if (parentPsi instanceof SqlDefinition && (elementPsi instanceof SqlDefinition || elementPsi instanceof PsiComment)) {
        if (elementPsi instanceof PsiComment) {
          // A comment inside a definition walks back over whitespace and comments; if the walk
          // runs off the start, the comment leads the definition and is not indented. The body
          // runs once more after e becomes null, which is where that return happens; otherwise the
          // comment is indented like nested definitions.
          for (PsiElement e = elementPsi; e == null || e instanceof PsiWhiteSpace || e instanceof PsiComment; e = e.getPrevSibling()) {
            if (e == null) return Indent.getNoneIndent();
          }
        }
        return Indent.getNormalIndent();
      }
      else if (elementType == SqlElementTypes.SQL_CUSTOM_LQUOTE || elementType == SqlElementTypes.SQL_CUSTOM_RQUOTE ||
               elementType instanceof SqlLazyElementType) {
        // Custom quote tokens and lazily parsed children are never indented.
        return Indent.getNoneIndent();
      }
      else if (parentType == SQL_BLOCK_STATEMENT) {
        // In a block statement BEGIN, END and a leading keyword stay at block level while
        // everything else, such as the statements between BEGIN and END, is indented.
        return elementType == SQL_BEGIN || elementType == SQL_END ||
               elementType instanceof SqlKeywordTokenType && elementPsi.equals(parentPsi.getFirstChild())
               ? Indent.getNoneIndent()
               : Indent.getNormalIndent();
      }
      else if ((parentType == SQL_LOOP_STATEMENT || parentType == SQL_FOR_LOOP_STATEMENT) &&
               (elementPsi instanceof SqlStatement || !myContext.commonSettings.KEEP_FIRST_COLUMN_COMMENT &&
                SqlTokens.COMMENT_TOKENS.contains(elementType))) {
        return Indent.getNormalIndent();
      }
      else if (parentType == SQL_SELECT_CLAUSE) {
        // SELECT and PERFORM keywords stay at clause level and the items are indented.
        return elementType == SQL_SELECT || elementType == SQL_PERFORM ? Indent.getNoneIndent() : Indent.getNormalIndent();
      }
      else if (parentType == SQL_FROM_CLAUSE) {
        // FROM and joins under it stay at clause level, leaving the indent of join parts to the
        // join rules below.
        return elementType == SQL_FROM || elementType == SQL_JOIN_EXPRESSION ? Indent.getNoneIndent() : Indent.getNormalIndent();
      }
      else if (parentType == SQL_JOIN_EXPRESSION) {
        // Nested join expressions stay flush; other join parts follow INDENT_JOIN.
        if (elementType == SQL_JOIN_EXPRESSION) {
          return Indent.getNoneIndent();
        }
        else {
          return sql.INDENT_JOIN ? Indent.getNormalIndent() : Indent.getNoneIndent();
        }
      }
      else if (parentType == SQL_JOIN_CONDITION_CLAUSE) {
        // With INDENT_JOIN_CONDITION the condition gets normal indent relative to its direct
        // parent.
        return sql.INDENT_JOIN_CONDITION ? Indent.getNormalIndent(true) : Indent.getNoneIndent();
      }
      else if (parentType == SQL_FUNCTION_CALL && elementType == SQL_EXPRESSION_LIST) {
        return Indent.getContinuationIndent();
      }
      else if (parentType == SQL_AS_EXPRESSION && (elementType == SqlElementTypes.SQL_AS || elementType == SqlElementTypes.SQL_IDENTIFIER)) {
        return Indent.getNormalIndent();
      }
      else if (parentType == SQL_BINARY_EXPRESSION) {
        return Indent.getContinuationWithoutFirstIndent();
      }
      else if (parentType == SQL_VALUES_EXPRESSION) {
        return elementType == SQL_VALUES ? Indent.getNoneIndent() : Indent.getNormalIndent();
      }
      else if (parentType == SQL_TYPE_ELEMENT && elementType == SQL_COLUMN_DEFINITION) {
        return Indent.getNormalIndent();
      }
      else if (parentPsi instanceof SqlDefinition &&
               parentType != SQL_AS_EXPRESSION &&
               parentType != SQL_COLUMN_DEFINITION &&
               parentType != SQL_ATTRIBUTE_DEFINITION &&
               parentType != SQL_VARIABLE_DEFINITION &&
               parentType != SQL_VARIABLE_DEFINITION &&
               parentType != SQL_PARAMETER_DEFINITION &&
               parentType != SQL_LABEL_DEFINITION &&
               !(elementType instanceof SqlKeywordTokenType) &&
               elementType != SQL_RIGHT_PAREN &&
               elementType != SQL_LEFT_PAREN) {
        // Remaining definitions indent their non-keyword, non-parenthesis parts; the excluded
        // definition kinds fall through to the rules below.
        return Indent.getNormalIndent();
      }
      else if (elementPsi instanceof SqlTypeElement) {
        return Indent.getNormalIndent();
      }
      else if (parentType == SqlElementTypes.SQL_SET_ASSIGNMENT) {
        return Indent.getNoneIndent();
      }
      else if (parentPsi instanceof SqlClause && !(elementType instanceof SqlKeywordTokenType)) {
        // Non-keyword parts of any other clause are indented under the clause keyword.
        return Indent.getNormalIndent();
      }
      else if (parentPsi instanceof SqlDmlInstruction) {
        // In a DML instruction a VALUES expression stays flush and other expressions are indented;
        // any other child reaches the final return.
        if (elementPsi instanceof SqlValuesExpression) {
          return Indent.getNoneIndent();
        }
        else if (elementPsi instanceof SqlExpression) {
          return Indent.getNormalIndent();
        }
      }
      else if (parentPsi instanceof SqlAlterTableInstruction) {
        return Indent.getNormalIndent();
      }
    }

    // Default for nodes without a real parent and grandparent, and for children no branch matched.
    return Indent.getNoneIndent();
  }

  /**
   * Leaf block for IsExternal PSI: it has no children, no wrap or alignment, no spacing rules and
   * no indent, so the formatter arranges nothing inside it.
   */
  public static class ReadOnlyBlock extends AbstractBlock {
    public ReadOnlyBlock(@NotNull ASTNode node) {
      super(node, null, null);
    }

    @Nullable
    @Override
    public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
      return null;
    }

    @Override
    public Indent getIndent() {
      return Indent.getNoneIndent();
    }

    @Override
    public boolean isLeaf() {
      return true;
    }

    @NotNull
    @Override
    protected List<Block> buildChildren() {
      return Collections.emptyList();
    }
  }

}
