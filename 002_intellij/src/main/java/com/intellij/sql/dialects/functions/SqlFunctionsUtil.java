/*
 * Loads a dialect's built-in SQL function definitions and matches function call expressions
 * against the prototypes in those definitions. Arguments are tied to parameters through info nodes
 * placed in a call's argument list: each info node carries a Parameter, and that Parameter is
 * paired with the nearest preceding element that is not whitespace or a comment.
 * chooseTheBestPrototype uses a prototype pinned by setExplicitPrototype if there is one;
 * otherwise it scores each prototype by how many of its arguments are assignable. getOverloads,
 * getInsertVariants and getCreateTable return ExpressionList wrappers that write parameter-info
 * text, report the offsets of the selected parameter, and feed (expression, name, type) triples to
 * a processor.
 */
package com.intellij.sql.dialects.functions;

import com.intellij.codeInsight.CodeInsightBundle;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasArgument;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.model.DataType;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.SyntaxTraverser;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDmlInstruction;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlFunctionCallExpression;
import com.intellij.sql.psi.SqlInfoElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlTableType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlCompletionUtil;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlScopeProcessor;
import com.intellij.sql.psi.impl.SqlTypeFactory;
import com.intellij.sql.util.SqlTokenRegistry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlFunctionsUtil {
  /**
   * User-data key that holds the prototype pinned to one call expression; chooseTheBestPrototype
   * returns it before doing any matching.
   */
  private final static Key<SqlFunctionDefinition.Prototype> EXPLICIT_FUNCTION_PROTOTYPE = Key.create("EXPLICIT_FUNCTION_PROTOTYPE");

  /**
   * Parses the dialect's functions.xml with a parser bound to that dialect. Each definition is
   * stored under its upper-cased name in a case-insensitive map, so "substr" and "SUBSTR" find the
   * same entry. A duplicate name fails the assertion when assertions are enabled; otherwise the
   * later definition replaces the earlier one. An IOException is logged rather than thrown, and
   * the map is returned as filled so far, which may be empty.
   */
  public static Map<String, SqlFunctionDefinition> loadFunctionDefinition(@NotNull SqlLanguageDialectEx dialect) {
    Map<String, SqlFunctionDefinition> map = ContainerUtil.newTroveMap(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      final Class<? extends SqlLanguageDialect> dialectClass = dialect.getClass();
      SqlFunctionDefinitionParser parser = new SqlFunctionDefinitionParser(dialect);
      for (SqlFunctionDefinition definition : parser.parse(getDialectFunctionDefinitions(dialectClass))) {
        SqlFunctionDefinition def = map.put(StringUtil.toUpperCase(definition.getName()), definition);
        assert def == null: definition.getName() + " already exists";
      }
    }
    catch (IOException e) {
      SqlDialectImplUtil.LOG.error(e);
    }
    return map;
  }

  @NotNull
  public static String getDialectFunctionDefinitions(Class dialectClass) throws IOException {
    // Reads the resource named functions.xml for the given dialect class through
    // SqlDialectImplUtil; IO errors reach the caller.
    return SqlDialectImplUtil.loadDialectResource(dialectClass, "functions.xml");
  }

  /**
   * @return SQL reference element type for parameter ref type name.
   */
  @Nullable
  public static SqlReferenceElementType getReferenceType(SqlFunctionDefinition.ReferenceParameter parameter) {
    // The registry is searched by a composed name: a ref type name of TABLE looks up
    // "SQL_TABLE_REFERENCE". Returns null when no such composite type is registered.
    return (SqlReferenceElementType)SqlTokenRegistry.findCompositeType("SQL_" + parameter.getRefTypeName() + "_REFERENCE");
  }

  /**
   * Checks if parameter can be assigned to expr
   *
   * @param parameter to filter
   * @param expr      to filter
   */
  public static boolean isAssignable(SqlFunctionDefinition.Parameter parameter, SqlExpression expr) {
    // A reference parameter accepts any expression when no reference type is registered for it.
    // Otherwise the scope processor decides whether expr can be an element of the reference type's
    // target kind in the expression's dialect.
    if (parameter instanceof SqlFunctionDefinition.ReferenceParameter) {
      SqlReferenceElementType refType = SqlFunctionsUtil.getReferenceType((SqlFunctionDefinition.ReferenceParameter)parameter);
      return refType == null ||
             SqlScopeProcessor.acceptsElement(expr, SqlImplUtil.getSqlDialectSafe(expr), Collections.singleton(refType.getTargetKind()), false, false);
    }
    if (parameter instanceof SqlFunctionDefinition.SimpleParameter) {
      SqlFunctionDefinition.Type type = ((SqlFunctionDefinition.SimpleParameter)parameter).getType();
      SqlType exprType = expr.getSqlType();
      DataType dataType = type.getDataType();
      // A parameter with no data type accepts anything. A "table" parameter accepts any
      // table-typed expression without comparing columns.
      if (dataType == null ||
          "table".equalsIgnoreCase(dataType.typeName) && exprType instanceof SqlTableType) {
        return true; // todo: need improve table assignability check
      }
      // Otherwise the declared data type is turned into an SqlType for the expression's dialect
      // and checked against the expression's own type.
      SqlType sqlType = SqlTypeFactory.of(dataType, SqlImplUtil.getSqlDialectSafe(expr));
      return SqlImplUtil.isAssignable(sqlType, exprType);
    }
    // Parameter kinds other than reference and simple never count as assignable.
    return false;
  }

  /**
   * Setups prototype which will be used in call expression
   * @param expr the call expression
   * @param prototype the best prototype.
   */
  public static void setExplicitPrototype(@Nullable SqlExpression expr, SqlFunctionDefinition.Prototype prototype) {
    // A null prototype is stored as null, which removes any earlier pin, so the next
    // chooseTheBestPrototype call falls back to matching.
    if (expr != null) {
      expr.putUserData(EXPLICIT_FUNCTION_PROTOTYPE, prototype);
    }
  }

  /**
   * Choose the best prototype match for the function call.
   * @param expression The function call expression.
   * @param returnTypeOnly If true and all prototypes return the same type, the first prototype is returned without matching arguments.
   * @return the best prototype.
   */
  @Nullable
  public static SqlFunctionDefinition.Prototype chooseTheBestPrototype(SqlFunctionCallExpression expression, boolean returnTypeOnly) {
    SqlFunctionDefinition.Prototype explicitPrototype = expression.getUserData(EXPLICIT_FUNCTION_PROTOTYPE);
    if (explicitPrototype != null) {
      return explicitPrototype;
    }

    // A call whose function definition is not an SqlFunctionDefinition yields no prototype.
    SqlFunctionDefinition definition = ObjectUtils.tryCast(expression.getFunctionDefinition(), SqlFunctionDefinition.class);
    if (definition == null) {
      return null;
    }

    // The loop keeps the first prototype as long as every later one has an equal return type;
    // Comparing.equal treats two nulls as equal. The first mismatch clears the candidate and ends
    // the loop, and full matching runs instead. For example, return types INT, INT give the first
    // prototype, while INT, TEXT fall through. With no prototypes at all, matching also runs.
    if (returnTypeOnly) {
      SqlFunctionDefinition.Prototype cur = null;
      for (SqlFunctionDefinition.Prototype p : definition.getPrototypes()) {
        if (cur == null) cur = p;
        else if (!Comparing.equal(cur.getReturnType(),p.getReturnType())) { cur=null;break;}
      }
      if (cur != null) return cur;
    }

    // Only prototypes with at least one mapped argument, or with no declared parameters, take part
    // in the scoring.
    Map<SqlFunctionDefinition.Prototype, Map<PsiElement, SqlFunctionDefinition.Parameter>> map =
      getAcceptedPrototypes(definition, expression.getParameterList());

    // The score is the number of mapped arguments that are SqlExpressions assignable to their
    // parameter. Starting at -1 lets a prototype with score zero still be chosen. The strict
    // comparison keeps the earliest prototype on a tie, and the linked map keeps definition order:
    // scores 1, 2, 2 select the second prototype. The result is null only when no prototype was
    // accepted.
    SqlFunctionDefinition.Prototype maxMatched = null;
    int maxMatchedCount = -1;
    for (SqlFunctionDefinition.Prototype prototype : map.keySet()) {
      Map<PsiElement, SqlFunctionDefinition.Parameter> mapping = map.get(prototype);
      int count = 0;
      for (PsiElement element : mapping.keySet()) {
        if (element instanceof SqlExpression && isAssignable(mapping.get(element), (SqlExpression)element)) {
          count++;
        }
      }
      if (maxMatchedCount < count) {
        maxMatchedCount = count;
        maxMatched = prototype;
      }
    }

    return maxMatched;
  }

  @NotNull
  private static Map<SqlFunctionDefinition.Prototype, Map<PsiElement, SqlFunctionDefinition.Parameter>> getAcceptedPrototypes(@NotNull SqlFunctionDefinition definition, @Nullable SqlExpressionList parameterList) {
    // For each prototype, builds a linked map from argument element to parameter, in argument
    // order.
    ASTNode[] nodes = getArgNodes(parameterList);

    Map<SqlFunctionDefinition.Prototype, Map<PsiElement, SqlFunctionDefinition.Parameter>> result = ContainerUtil.newLinkedHashMap();
    for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
      Map<PsiElement, SqlFunctionDefinition.Parameter> map = ContainerUtil.newLinkedHashMap();
      mapArguments(prototype, nodes, (psi, param) -> { map.put(psi, param); return true;});
      if (!map.isEmpty() || prototype.getParams().length == 0) {
        result.put(prototype, map);
      }
    }

    return result;
  }

  /**
   * Feeds each (argument element, parameter) pair of the prototype to processor. Returns false as
   * soon as processor does, and true otherwise.
   */
  public static boolean mapArguments(@NotNull SqlFunctionDefinition.Prototype prototype, @Nullable SqlExpressionList parameterList, @NotNull PairProcessor<PsiElement, SqlFunctionDefinition.Parameter> processor) {
    return mapArguments(prototype, getArgNodes(parameterList), processor);
  }

  /**
   * Returns every direct child node, including commas, whitespace, comments and info nodes. The
   * array is empty for a null list or a list without an AST node.
   */
  private static ASTNode[] getArgNodes(@Nullable SqlExpressionList parameterList) {
    ASTNode astNode = parameterList == null? null: parameterList.getNode();
    return astNode == null ? ASTNode.EMPTY_ARRAY: astNode.getChildren(null);
  }

  /**
   * Walks the child nodes from left to right. Each node that is neither an info node, whitespace
   * nor a comment becomes prev. An info node carrying a Parameter is reported with the current
   * prev if its prototype id equals this prototype's id or is -1; -1 is treated as shared by every
   * prototype. Info nodes before any element are ignored, and prev is not cleared after a pairing.
   * Example: children a, info(P1, id 0), comma, b, info(P2, id 1) give (a, P1) for prototype 0 and
   * (b, P2) for prototype 1.
   */
  private static boolean mapArguments(@NotNull SqlFunctionDefinition.Prototype prototype, @NotNull ASTNode[] paramNodes, @NotNull PairProcessor<PsiElement, SqlFunctionDefinition.Parameter> processor) {
    if (paramNodes.length == 0) {
      return true;
    }

    PsiElement prev = null;
    for (ASTNode node : paramNodes) {
      SqlFunctionDefinition.Parameter value = SqlInfoElementType.getValue(node, SqlFunctionDefinition.Parameter.class);
      if (value == null) {
        PsiElement psi = node.getPsi();
        if (!(psi instanceof PsiWhiteSpace) && !(psi instanceof PsiComment)) {
          prev = psi;
        }
      }
      else {
        int prototypeId = value.getPrototypeId();
        if (prev != null && (prototypeId == prototype.getPrototypeId() || prototypeId == -1)) {
          if (!processor.process(prev, value)) {
            return false;
          }
        }
      }
    }

    return true;
  }

  /**
   * @return The signature number used to call the function.
   */
  @Nullable
  public static Number getSignatureNumber(@NotNull SqlFunctionCallExpression o) {
    // With the reversed traversal, first() picks the last Number info node among the list's
    // children. The result is null when there is no parameter list or no such node.
    SyntaxTraverser.ApiEx<PsiElement> api = SyntaxTraverser.psiApiReversed();
    SqlExpressionList params = o.getParameterList();
    return params == null ? null : api.children(params)
      .transform(element -> SqlInfoElementType.getValue(element, Number.class))
      .filter(Conditions.notNull())
      .first();
  }

  /**
   * @return The list of non predefined signatures resolved by name.
   */
  @NotNull
  public static List<DasRoutine> getNonPredefSignatures(@NotNull SqlFunctionCallExpression o) {
    // Collects every resolve target of the call's name that is a DasRoutine, excluding the call
    // itself. The list is empty when the call has no name element.
    List<DasRoutine> nonPredefSigs = ContainerUtil.newSmartList();
    SqlReferenceExpression nameElement = o.getNameElement();
    if (nameElement != null) {
      for (ResolveResult resolve : nameElement.multiResolve(false)) {
        if (resolve.getElement() != o) {
          ContainerUtil.addIfNotNull(nonPredefSigs, ObjectUtils.tryCast(resolve.getElement(), DasRoutine.class));
        }
      }
    }
    return nonPredefSigs;
  }

  /**
   * @return Prototype found by the used signature number.
   */
  @Nullable
  public static SqlFunctionDefinition.Prototype findExactPredefinedFunction(@NotNull SqlFunctionCallExpression o) {
    SqlReferenceExpression nameElement = o.getNameElement();
    SqlFunctionDefinition def = ObjectUtils.tryCast(o.getFunctionDefinition(), SqlFunctionDefinition.class);
    // A qualified name such as schema.fn, a call without a name, or a call without a built-in
    // definition never maps to a predefined prototype.
    if (nameElement == null ||
        nameElement.getQualifierExpression() != null ||
        def == null) return null;

    Number sigNum = getSignatureNumber(o);
    if (sigNum == null) return null;

    // The signature number is used as an index into the prototype array: 2 with three prototypes
    // gives the third, while a negative or too-large value gives null.
    int idx = sigNum.intValue();
    SqlFunctionDefinition.Prototype[] prototypes = def.getPrototypes();
    return idx >= 0 && idx < prototypes.length ? prototypes[idx] : null;
  }

  /**
   * Try to find signature for the arguments.
   *
   * @param args A list of routine call arguments.
   * @param protos A list of routine prototypes.
   * @return A found routine proto or null.
   */
  @Nullable
  public static DasRoutine findSignature(@Nullable SqlExpressionList args, @NotNull List<DasRoutine> protos) {
    return ContainerUtil.getFirstItem(protos);
  }

  /**
   * Combine function overloads defined in .xml and defined in the DB.
   */
  @NotNull
  public static ExpressionList[] getOverloads(@NotNull SqlFunctionCallExpression call) {
    final SqlReferenceExpression element = call.getNameElement();
    // A qualified call name skips the built-in definition, so only database routines are offered.
    boolean notBuiltin = element != null && element.getQualifierExpression() != null;

    List<ExpressionList> prototypes = ContainerUtil.newArrayList();

    SqlFunctionDefinition def =
      notBuiltin? null: ObjectUtils.tryCast(call.getFunctionDefinition(), SqlFunctionDefinition.class);

    boolean anyMatched = false;
    if (def != null) {
      Number number = getSignatureNumber(call);
      for (SqlFunctionDefinition.Prototype proto : def.getPrototypes()) {
        // A built-in prototype is marked matched when its id equals the recorded signature number;
        // anyMatched remembers whether any prototype was.
        boolean matched = number != null && number.intValue() == proto.getPrototypeId();
        anyMatched |= matched;
        prototypes.add(new BuiltinPrototypeWrapper(call, proto, matched));
      }
    }

    for (DasRoutine routine : getNonPredefSignatures(call)) {
      // Database routines are marked matched only when no built-in prototype was. Without a
      // signature number every routine counts as matched; with a number that hits a built-in, none
      // does.
      prototypes.add(new RoutineWrapper(call, routine, !anyMatched));
    }

    // The result lists built-ins first, in definition order, followed by routines in resolve
    // order.
    return prototypes.toArray(new ExpressionList[prototypes.size()]);
  }

  @NotNull
  public static ExpressionList[] getInsertVariants(@NotNull SqlDmlInstruction instruction, @NotNull SqlExpressionList expr) {
    // Builds one or more column lists for the INSERT target, starting from a single empty list.
    List<List<Pair<String, String>>> lists = ContainerUtil.newArrayList();
    SqlTableType targetType = instruction.getTargetType();
    lists.add(new ArrayList<Pair<String, String>>());
    for (int i = 0; i < targetType.getColumnCount(); i++) {
      String columnType = null;
      boolean skip = false;
      // A column whose display name is empty gets a null type. Otherwise the type spec comes from
      // the column it resolves to, from the element itself when that is a DasColumn, or else from
      // the display name. Only an element that is itself a DasColumn can be flagged as auto.
      if (StringUtil.isNotEmpty(targetType.getColumnType(i).getDisplayName())) {
        final PsiElement columnElement = targetType.getColumnElement(i);
        final PsiElement resolve = columnElement instanceof SqlReferenceExpression
                                   ? ((SqlReferenceExpression)columnElement).resolve()
                                   : null;

        if (resolve instanceof DasColumn) {
          columnType = ((DasColumn)resolve).getDataType().getSpecification();
        }
        else if (columnElement instanceof DasColumn) {
          columnType = ((DasColumn)columnElement).getDataType().getSpecification();
          skip = DasUtil.isAuto((DasColumn)columnElement);
        }
        else {
          columnType = targetType.getColumnType(i).getDisplayName();
        }
      }

      // For an auto column, the last list is copied before the column is added, and the column
      // then goes into every list except that new copy. Example: id (auto) then name goes [[]] →
      // [[id], []] → [[id, name], [name]]. Two auto columns a and b give [[a, b], [b], []].
      if (skip) lists.add(ContainerUtil.newArrayList(lists.get(lists.size() - 1)));

      Pair<String, String> pair = Pair.create(targetType.getColumnName(i), columnType);
      for (int j = 0; j < lists.size(); j++) {
        if (j != lists.size() - 1 || !skip) {
          lists.get(j).add(pair);
        }
      }
    }

    // Each list becomes its own variant, and every variant is matched against the same argument
    // list.
    List<ExpressionList> res = ContainerUtil.newArrayListWithCapacity(lists.size());
    for (List<Pair<String, String>> list : lists) {
      res.add(new ColumnListWrapper(list, expr));
    }
    return res.toArray(new ExpressionList[res.size()]);
  }

  @NotNull
  public static ExpressionList[] getCreateTable(@NotNull SqlCreateStatement createStatement, @NotNull SqlExpressionList expr) {
    // Produces a single variant with the CREATE statement's columns, using null for an empty type
    // spec; a statement without columns gives no variants.
    ArrayList<Pair<String, String>> pairs = ContainerUtil.newArrayList();
    for (DasColumn column : DasUtil.getColumns(createStatement)) {
      String type = column.getDataType().getSpecification();
      pairs.add(Pair.create(column.getName(), StringUtil.isNotEmpty(type) ? type : null));
    }
    return pairs.isEmpty() ? new ExpressionList[0]
                           : new ExpressionList[]{new ColumnListWrapper(pairs, expr)};
  }

  /**
   * Offers a fixed column list, as (name, type) pairs, as the expected arguments of an expression
   * list.
   */
  public static class ColumnListWrapper implements ExpressionList {
    private final List<Pair<String, String>> myColumns;
    private final SqlExpressionList myList;

    public ColumnListWrapper(@NotNull List<Pair<String, String>> columns, @NotNull SqlExpressionList list) {
      myColumns = columns;
      myList = list;
    }

    @Override
    public boolean isMatched() {
      // The list is matched when it has as many expressions as columns, for example three columns
      // and three values.
      return myColumns.size() == myList.getExpressionList().size();
    }

    @Override
    public boolean isValid() {
      return myList.isValid();
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      // Writes "name:type" entries joined by ", ", leaving out ":type" when the type is null or
      // empty. The entry at paramIdx gets its start and end offsets in sb written to paramRange.
      // Example: (id, INT), (name, null) with paramIdx 1 gives "id:INT, name" and a range of 8 to
      // 12. A paramIdx outside the list leaves paramRange untouched.
      for (int i = 0; i < myColumns.size(); i++) {
        if (i > 0) sb.append(", ");
        if (i == paramIdx) {
          paramRange[0] = sb.length();
        }
        Pair<String, String> pair = myColumns.get(i);
        sb.append(pair.first);
        if (StringUtil.isNotEmpty(pair.second)) {
          sb.append(":").append(pair.second);
        }
        if (i == paramIdx) {
          paramRange[1] = sb.length();
        }
      }

      // The "no parameters" message is used only when sb is still empty, meaning it started empty
      // and there were no columns.
      if (sb.length() == 0) {
        sb.append(CodeInsightBundle.message("parameter.info.no.parameters", new Object[0]));
      }
      return true;
    }

    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      List<SqlExpression> expressions = myList.getExpressionList();
      Iterator<SqlExpression> psiIt = expressions.iterator();
      Iterator<Pair<String, String>> typeIt = myColumns.iterator();

      // Pairs expressions with columns by position, stopping at the end of the shorter list or
      // when processor returns false.
      while (typeIt.hasNext() && psiIt.hasNext()) {
        SqlExpression psi = psiIt.next();
        Pair<String, String> type = typeIt.next();
        if (!processor.process(psi, type.first, type.second)) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Presents a database routine as a candidate signature for a call, with the matched flag chosen
   * by getOverloads.
   */
  public static class RoutineWrapper implements ExpressionList {
    private final SqlFunctionCallExpression myCallExpression;
    private final DasRoutine myRoutine;
    private final boolean myMatched;

    public RoutineWrapper(@NotNull SqlFunctionCallExpression callExpression, @NotNull DasRoutine routine, boolean matched) {
      myCallExpression = callExpression;
      myRoutine = routine;
      myMatched = matched;
    }

    @Override
    public boolean isMatched() {
      return myMatched;
    }

    @Override
    public boolean isValid() {
      return myCallExpression.isValid();
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      ASTNode[] astNodes = getArgNodes(myCallExpression.getParameterList());

      // A paramIdx of -1 selects an index taken from the count of child nodes in the argument
      // list, or 0 when it has none.
      int selectedIndex = paramIdx == -1 ? astNodes.length == 0? 0: astNodes.length - 1 : paramIdx;

      final DasArgument returnArg = myRoutine.getReturnArgument();

      PsiFile file = myCallExpression.getContainingFile();
      // Uses the dialect of the containing SQL file, and the generic dialect for any other file.
      DatabaseDialect dialect = (file instanceof SqlFile)? ((SqlFile)file).getSqlLanguage().getDatabaseDialect(): GenericDialect.INSTANCE;

      DdlBuilder ddlBuilder = new DdlBuilder(sb).applyCodeStyle(myCallExpression.getProject()).withDialect((DatabaseDialectEx)dialect);
      // i counts only the parameters actually written, so parameters skipped below do not shift
      // the selected index.
      int i = 0;
      for (DasArgument argument : DasUtil.getParameters(myRoutine)) {
        // OUT parameters are not passed in PostgreSQL calls
        if (argument.getArgumentDirection() == DasArgument.Direction.OUT &&
            dialect.getFamilyId().isPostgres()) continue;

        if (i > 0) {
          sb.append(", ");
        }

        if (i == selectedIndex) {
          paramRange[0] = sb.length();
        }

        ddlBuilder.identifier(ObjectUtils.notNull(argument.getName(), "")).symbol(":").keyword(argument.getDataType().getSpecification());

        if (i == selectedIndex) {
          paramRange[1] = sb.length();
        }
        i++;
      }

      // The return argument follows a ":" after the parameter list, rendered by SqlCompletionUtil.
      if (returnArg != null) {
        sb.append(":");
        SqlCompletionUtil.addParametersPresentableText(ddlBuilder, Collections.singleton(returnArg), true, false);
      }
      return true;
    }

    @Override
    public boolean processArgumentTypes(@NotNull ParameterProcessor processor) {
      SqlExpressionList list = myCallExpression.getParameterList();
      List<SqlExpression> expressions = list == null ? Collections.<SqlExpression>emptyList() : list.getExpressionList();
      Iterator<SqlExpression> psiIt = expressions.iterator();
      Iterator<? extends DasArgument> parIt = DasUtil.getParameters(myRoutine).iterator();

      // Pairs call arguments with the routine's parameters in order, with no filtering by
      // direction, stopping at the shorter list or when processor returns false.
      while (parIt.hasNext() && psiIt.hasNext()) {
        SqlExpression psi = psiIt.next();
        DasArgument par = parIt.next();
        if (!processor.process(psi, par.getName(), par.getDataType().typeName)) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * Presents one built-in prototype as a candidate signature for a call.
   */
  public static class BuiltinPrototypeWrapper implements ExpressionList {
    private final SqlFunctionCallExpression myCallExpression;
    private final SqlFunctionDefinition.Prototype myPrototype;
    private final boolean myMatched;

    public BuiltinPrototypeWrapper(@NotNull SqlFunctionCallExpression callExpression, @NotNull SqlFunctionDefinition.Prototype prototype, boolean matched) {
      myCallExpression = callExpression;
      myPrototype = prototype;
      myMatched = matched;
    }

    @Override
    public boolean isValid() {
      return myCallExpression.isValid();
    }

    @Override
    public boolean isMatched() {
      return myMatched;
    }

    @Override
    public boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange) {
      Map<PsiElement, SqlFunctionDefinition.Parameter> map = ContainerUtil.newHashMap();

      // The selected parameter starts as the prototype's first parameter, or null when there are
      // none. The callback replaces it with each mapped parameter and stops after the argument at
      // position paramIdx. For paramIdx 1 with mapped (a, P1), (b, P2), (c, P3), it sets P1, then
      // P2, and stops. With fewer mapped arguments, the last mapped parameter stays selected.
      Ref<SqlFunctionDefinition.Parameter> selectedParam = Ref.create(ArrayUtil.getFirstElement(myPrototype.getParams()));
      mapArguments(myPrototype, myCallExpression.getParameterList(), new PairProcessor<PsiElement, SqlFunctionDefinition.Parameter>() {
        int i = 0;
        @Override
        public boolean process(PsiElement element, SqlFunctionDefinition.Parameter parameter) {
          selectedParam.set(parameter);
          return i++ != paramIdx;
        }
      });

      // toString reports the start and end of every parameter it writes. Offsets are recorded only
      // for the selected parameter, and never for the COMMA separator, so paramRange[0] and
      // paramRange[1] bracket its text.
      myPrototype.toString(sb, (parameter, start) -> {
        if (parameter == selectedParam.get() && selectedParam.get() != SqlFunctionDefinition.COMMA) {
          paramRange[start ? 0 : 1] = sb.length();
        }
      });
      sb.append(":").append(myPrototype.getReturnType());

      return !map.isEmpty() || myPrototype.getParams().length == 0;
    }

    @Override
    public boolean processArgumentTypes(@NotNull final ParameterProcessor processor) {
      // Only simple parameters reach processor, with their name and the display name of their
      // type; reference parameters are passed over without stopping the walk.
      return mapArguments(myPrototype, myCallExpression.getParameterList(), (psi, param) -> {
        SqlFunctionDefinition.SimpleParameter sparam =
          ObjectUtils.tryCast(param, SqlFunctionDefinition.SimpleParameter.class);
        if (sparam != null) {
          return processor.process(psi, sparam.getName(), sparam.getType().getDisplayName());
        }
        return true;
      });
    }
  }

  /**
   * Common view of one candidate signature for an argument list: whether it matches, whether its
   * PSI is still valid, its text, and its per-argument types.
   */
  public interface ExpressionList {
    boolean isMatched();
    boolean isValid();

    /**
     * Appends the presentation to sb and writes the start and end offsets of the selected
     * parameter into paramRange[0] and paramRange[1].
     */
    boolean buildText(@NotNull StringBuilder sb, int paramIdx, int[] paramRange);

    boolean processArgumentTypes(@NotNull ParameterProcessor processor);

    @FunctionalInterface
    interface ParameterProcessor {
      /**
       * Receives one argument with its expected name and type, either of which may be null;
       * returning false stops the walk.
       */
      boolean process(@NotNull PsiElement expr, @Nullable String parameterName, @Nullable String parameterTypeName);
    }
  }
}
