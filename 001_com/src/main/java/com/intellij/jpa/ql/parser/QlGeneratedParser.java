/*
 * Turns query text in every supported dialect into a PSI tree by recursive descent over a
 * PsiBuilder. parseLight picks an entry rule from the requested element type, most often root,
 * which decides between a statement list and a bare expression. Each rule method takes the builder
 * and a depth l, checks the recursion guard, marks the tokens it reads and tells whether it
 * matched. Many rules are pinned on their leading token: once that token is read, they report
 * missing parts as errors and still return true, so the caller goes on with the tokens that
 * follow. Operator chains, joins, set operations and dotted paths are built left-nested by closing
 * a marker and calling precede for the next step, while dialect tests go through hql_like_,
 * eql_like_ and extended_, and lists go through comma_list_ with the Parser constants at the end.
 */
package com.intellij.jpa.ql.parser;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LightPsiParser;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import static com.intellij.jpa.ql.QlTypes.*;
import static com.intellij.jpa.ql.parser.QlParserUtil.*;

/**
 * Parser of the query languages JPQL, HQL, EJB QL and EclipseLink QL, written in the style of the
 * generated parsers: one static method per grammar rule, sections entered and left through the
 * parser utilities, pins after the leading keyword of a clause. Dialect-only constructs are guarded
 * by QlParserUtil.isQlDialect (1 EJB QL, 2 HQL, 3 EclipseLink QL, 4 other languages built on JPQL).
 * <p>
 * Tree shapes the PSI relies on: joins nest to the left (the join argument is the second expression
 * child), qualified names nest as QL_REFERENCE_EXPRESSION(QL_REFERENCE_EXPRESSION '.' QL_IDENTIFIER),
 * an alias wraps what it names: QL_ALIAS_DEFINITION(expression AS? QL_IDENTIFIER).
 */
public class QlGeneratedParser implements PsiParser, LightPsiParser {

  /**
   * Builds the light tree, then returns the AST the builder made from it.
   */
  public ASTNode parse(IElementType t, PsiBuilder b) {
    parseLight(t, b);
    return b.getTreeBuilt();
  }

  public void parseLight(IElementType t, PsiBuilder b) {
    boolean r;
    // The rules read their error state through ErrorState.get, so the builder is wrapped before
    // any section is opened.
    b = adapt_builder_(t, b, this, EXTENDS_SETS_);
    // This outer section gets the requested type t when it is closed below.
    Marker m = enter_section_(b, 0, _COLLAPSE_, null);
    // For these four element types only their own rule runs; any other type, including the file's,
    // starts at root.
    if (t == QL_IDENTIFIER) {
      r = identifier(b, 0);
    }
    else if (t == QL_INPUT_PARAMETER) {
      r = input_parameter(b, 0);
    }
    else if (t == QL_REFERENCE_EXPRESSION) {
      r = reference_expression(b, 0);
    }
    else if (t == QL_EXPRESSION) {
      r = expression(b, 0);
    }
    else {
      r = parse_root_(t, b, 0);
    }
    // The section is closed with type t and pinned, so the top node is made whatever the entry
    // rule returned.
    exit_section_(b, 0, m, t, r, true, TRUE_CONDITION);
  }

  protected boolean parse_root_(final IElementType t, final PsiBuilder b, final int l) {
    return root(b, l + 1);
  }

  /**
   * Node types grouped by kind (every expression kind, every statement kind, and the two select
   * clause kinds) and handed to adapt_builder_. A new node type of one of these kinds belongs in
   * its set here.
   */
  public static final TokenSet[] EXTENDS_SETS_ = new TokenSet[]{
    create_token_set_(QL_AGGREGATE_EXPRESSION, QL_ALIAS_DEFINITION, QL_AND_EXPRESSION, QL_ARRAY_ITEM_EXPRESSION,
                      QL_BETWEEN_EXPRESSION, QL_BOOLEAN_LITERAL, QL_CASE_EXPRESSION, QL_CAST_EXPRESSION,
                      QL_COALESCE_EXPRESSION, QL_COLLECTION_EXPRESSION, QL_COLUMN_EXPRESSION, QL_COMPARISON_EXPRESSION,
                      QL_CONCAT_FUNCTION_EXPRESSION, QL_CONSTRUCTOR_EXPRESSION, QL_DATETIME_FUNCTION_EXPRESSION,
                      QL_DATE_TIME_LITERAL, QL_ELEMENT_EXPRESSION, QL_EXISTS_EXPRESSION, QL_EXPRESSION,
                      QL_EXTRACT_EXPRESSION, QL_FUNCTION_CALL_EXPRESSION, QL_FUNCTION_INVOCATION_EXPRESSION,
                      QL_HQL_DATETIME_TYPE_EXPRESSION, QL_HQL_TYPE_EXPRESSION, QL_INDICES_EXPRESSION, QL_INPUT_PARAMETER,
                      QL_IN_EXPRESSION, QL_IN_VARIABLE_EXPRESSION, QL_IS_EMPTY_EXPRESSION, QL_IS_NULL_EXPRESSION,
                      QL_JOIN_EXPRESSION, QL_KEY_VALUE_EXPRESSION, QL_LIKE_EXPRESSION, QL_MEMBER_OF_EXPRESSION,
                      QL_MUL_DIV_EXPRESSION, QL_NEW_EXPRESSION, QL_NOT_EXPRESSION, QL_NULLIF_EXPRESSION,
                      QL_NULL_EXPRESSION, QL_NUMERIC_FUNCTION_EXPRESSION, QL_NUMERIC_LITERAL, QL_OBJECT_SELECT_EXPRESSION,
                      QL_OPERATOR_EXPRESSION, QL_OR_EXPRESSION, QL_PARENTHESIZED_ARITHMETIC_EXPRESSION,
                      QL_PLUS_MINUS_EXPRESSION, QL_QUERY_EXPRESSION, QL_REFERENCE_EXPRESSION,
                      QL_ROW_CONSTRUCTOR_EXPRESSION, QL_SET_ASSIGNMENT, QL_SQL_EXPRESSION, QL_STRING_FUNCTION_EXPRESSION,
                      QL_STRING_LITERAL, QL_TABLE_EXPRESSION, QL_TREAT_EXPRESSION, QL_TYPE_EXPRESSION,
                      QL_UNARY_ARITHMETIC_EXPRESSION, QL_UNION_INTERSECT_EXCEPT_EXPRESSION),
    create_token_set_(QL_DELETE_STATEMENT, QL_INSERT_STATEMENT, QL_SELECT_STATEMENT, QL_STATEMENT, QL_UPDATE_STATEMENT),
    create_token_set_(QL_SELECT_CLAUSE, QL_SIMPLE_SELECT_CLAUSE),
  };

  /**
   * These tokens start a statement. Besides guiding root's choice, they stop error recovery in
   * statement_list and skip_to_recovery_.
   */
  private static final TokenSet STATEMENT_START = TokenSet.create(QL_SELECT, QL_UPDATE, QL_DELETE, QL_INSERT);
  private static final TokenSet COMPARISON_OPERATORS =
    TokenSet.create(QL_OP_EQ, QL_OP_NE, QL_OP_HQL_NE, QL_OP_LT, QL_OP_LE, QL_OP_GT, QL_OP_GE);
  /**
   * This set and the ones after it let primary_expression pick a rule from the first token of a
   * primary.
   */
  private static final TokenSet AGGREGATES = TokenSet.create(QL_AVG, QL_MAX, QL_MIN, QL_SUM, QL_COUNT);
  private static final TokenSet STRING_FUNCTIONS = TokenSet.create(QL_SUBSTRING, QL_TRIM, QL_LOWER, QL_UPPER);
  private static final TokenSet NUMERIC_FUNCTIONS = TokenSet.create(QL_LENGTH, QL_LOCATE, QL_ABS, QL_SQRT, QL_MOD, QL_SIZE, QL_INDEX);
  private static final TokenSet DATETIME_FUNCTIONS = TokenSet.create(QL_CURRENT_DATE, QL_CURRENT_TIME, QL_CURRENT_TIMESTAMP);
  private static final TokenSet ELEMENT_FUNCTIONS = TokenSet.create(QL_ELEMENTS, QL_MAXELEMENT, QL_MINELEMENT);
  private static final TokenSet INDICES_FUNCTIONS = TokenSet.create(QL_INDICES, QL_MAXINDEX, QL_MININDEX);
  /**
   * A from item keeps taking joins while the next token is in this set; join_tail_ reads RIGHT and
   * FULL in every dialect.
   */
  private static final TokenSet JOIN_START = TokenSet.create(QL_JOIN, QL_LEFT, QL_RIGHT, QL_FULL, QL_INNER);
  /**
   * Tested only after a complete query_expression, in set_query_expression.
   */
  private static final TokenSet SET_OPERATORS = TokenSet.create(QL_UNION, QL_INTERSECT, QL_EXCEPT);

  /* ********************************************************** */
  // statement_list | expression
  // A text that starts like a statement is a statement list; any other text is a condition or other
  // expression, as queries hold in fragments (filters, restrictions).
  static boolean root(PsiBuilder b, int l) {
    // Every rule starts with this check on the depth l, which nested calls raise.
    if (!recursion_guard_(b, l, "root")) return false;
    // Input such as "select o from Order o", a lone ";" or empty text goes to the statement list,
    // while "o.age > 18" does not. A leading FROM goes there in every dialect, and
    // select_statement then accepts it only in dialects 2 and 4.
    if (b.eof() || nextTokenIsFast(b, STATEMENT_START) || nextTokenIsFast(b, QL_FROM) || nextTokenIsFast(b, QL_SEMICOLON)) {
      return statement_list(b, l + 1);
    }
    // An expression that matches becomes the whole tree, so a fragment such as "o.name = :n" ends
    // up as one expression node.
    boolean r = expression(b, l + 1);
    // When the text is neither an expression nor a statement start, as with ")", statement_list
    // reports "<statement>" expected and takes the text into error marks.
    if (!r) return statement_list(b, l + 1);
    // Text left after a complete expression becomes one error: "a = 1 b" gives "'b' unexpected"
    // over "b".
    if (!b.eof()) eat_rest_(b, "'" + b.getTokenText() + "' unexpected");
    // Errors sit inside the tree; root itself never fails.
    return true;
  }

  /* ********************************************************** */
  // (statement ';'?)*
  // What can't be read as a statement is taken into one error mark, up to the next ';' or the next
  // keyword that begins a statement.
  public static boolean statement_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement_list")) return false;
    while (!b.eof()) {
      // Stray semicolons, as in ";;", are consumed without a node.
      if (consumeTokenFast(b, QL_SEMICOLON)) continue;
      // Records where this statement began, so the check below can tell whether it read anything.
      int pos = current_position_(b);
      boolean r = statement(b, l + 1);
      // A failed statement reports "<statement>" expected and skips at least one token, so the
      // loop always moves forward.
      if (!r) {
        addVariant(b, "<statement>");
        report_error_(b, ErrorState.get(b), false);
        skip_to_recovery_(b, true);
      }
      else if (!b.eof() && !nextTokenIsFast(b, QL_SEMICOLON)) {
        // A statement keyword right after a statement is read as the next statement without a ';',
        // unless the last statement read nothing; in that case the loop would otherwise stop at
        // the same keyword forever.
        if (!nextTokenIsFast(b, STATEMENT_START) || current_position_(b) == pos) {
          addVariant(b, "';'");
          report_error_(b, ErrorState.get(b), false);
          skip_to_recovery_(b, true);
        }
      }
    }
    // Always true; problems become error marks inside the list.
    return true;
  }

  /**
   * Takes the tokens up to a ';' or a statement keyword (at least one when asked) into an error mark
   * without a message of its own: the message was given just before.
   */
  private static void skip_to_recovery_(PsiBuilder b, boolean atLeastOne) {
    // At the end of input there is nothing to wrap.
    if (b.eof()) return;
    Marker m = b.mark();
    int count = 0;
    // With atLeastOne the first token is taken whatever it is; after that, tokens are taken up to
    // the next ';' or statement keyword. The tokens "x y ; select" give one error over "x y".
    while (!b.eof() && (count == 0 && atLeastOne || !nextTokenIsFast(b, QL_SEMICOLON) && !nextTokenIsFast(b, STATEMENT_START))) {
      b.advanceLexer();
      count++;
    }
    // No token is taken only when atLeastOne is false and a stop token comes next; the marker is
    // then dropped rather than left as an empty error.
    if (count > 0) m.error("");
    else m.drop();
  }

  /**
   * Called from root only when input remains, so the error covers at least one token.
   */
  private static void eat_rest_(PsiBuilder b, String message) {
    Marker m = b.mark();
    while (!b.eof()) b.advanceLexer();
    m.error(message);
  }

  /* ********************************************************** */
  // select_statement | update_statement | delete_statement | insert_statement
  static boolean statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statement")) return false;
    // Each alternative first tests its own leading keyword with nextTokenIs, which records that
    // keyword as expected. A failure therefore names all four, and at most one alternative reads
    // tokens.
    boolean r = select_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    return r;
  }

  /* ********************************************************** */
  // set_query_expression
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    // SELECT starts a select statement in every dialect; FROM does so only in dialects 2 and 4,
    // for text such as "from Order o where ...".
    if (!nextTokenIs(b, QL_SELECT) && !(nextTokenIsFast(b, QL_FROM) && hql_like_(b, l))) return false;
    Marker m = enter_section_(b, l, _NONE_, QL_SELECT_STATEMENT, null);
    boolean r = set_query_expression(b, l + 1);
    // Not pinned here: the statement node stands or falls with the set query.
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // query_expression ((UNION | INTERSECT | EXCEPT) ALL? query_expression)*
  // The set operators are HQL and EclipseLink words; they nest to the left.
  static boolean set_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_query_expression")) return false;
    // Opened before the first query so that the first operator node can cover it.
    Marker m = b.mark();
    boolean r = query_expression(b, l + 1);
    // Operators nest to the left: "q1 UNION q2 INTERSECT q3" gives ((q1 UNION q2) INTERSECT q3),
    // because each node is closed and then preceded so the next operator wraps it.
    while (r && nextTokenIsFast(b, SET_OPERATORS)) {
      b.advanceLexer();
      // Handles "UNION ALL" and the like; ALL gets no node of its own.
      consumeTokenFast(b, QL_ALL);
      // A missing right-hand query is reported, but the node is still closed so the left query
      // keeps its place.
      if (!query_expression(b, l + 1)) report_error_(b, ErrorState.get(b), false);
      m.done(QL_UNION_INTERSECT_EXCEPT_EXPRESSION);
      m = m.precede();
    }
    // The marker opened by the last precede, or the first marker when no operator followed, wraps
    // nothing and is dropped.
    m.drop();
    return r;
  }

  /* ********************************************************** */
  // select_clause from_clause where_clause? group_by_clause? having_clause? order_by_clause?
  //   | <<isQlDialect 2 or 4>> from_clause where_clause? group_by_clause? having_clause? order_by_clause?
  public static boolean query_expression(PsiBuilder b, int l) {
    return query_expression_(b, l, false);
  }

  /**
   * A subquery has a simple select clause and a FROM clause that may name derived collections.
   */
  static boolean subquery(PsiBuilder b, int l) {
    return query_expression_(b, l, true);
  }

  private static boolean query_expression_(PsiBuilder b, int l, boolean sub) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // The select-less HQL form: a FROM in dialect 2 or 4.
    boolean hqlFrom = nextTokenIsFast(b, QL_FROM) && hql_like_(b, l);
    // Outside that form a query needs SELECT, and nextTokenIs records SELECT as expected.
    if (!hqlFrom && !nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_QUERY_EXPRESSION, null);
    // In the FROM form nothing is read for the select part. Subqueries use the simple select
    // clause, which gets a node type of its own.
    r = hqlFrom || (sub ? simple_select_clause(b, l + 1) : select_clause(b, l + 1));
    // Pinned once the select part is done, so "SELECT a" with no FROM still gives a query node
    // with an error and returns true.
    p = r; // pin = 1
    // FROM is required after SELECT as well.
    r = r && from_clause(b, l + 1, sub);
    // Each optional clause is tried once, in this order. A clause out of order, such as WHERE
    // after ORDER BY, is left unread for the caller.
    if (r) {
      where_clause(b, l + 1);
      group_by_clause(b, l + 1);
      having_clause(b, l + 1);
      order_by_clause(b, l + 1);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SELECT DISTINCT? select_item (',' select_item)*
  public static boolean select_clause(PsiBuilder b, int l) {
    return select_clause_(b, l, QL_SELECT_CLAUSE);
  }

  public static boolean simple_select_clause(PsiBuilder b, int l) {
    return select_clause_(b, l, QL_SIMPLE_SELECT_CLAUSE);
  }

  private static boolean select_clause_(PsiBuilder b, int l, IElementType type) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, QL_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    // Pinned at SELECT, so "SELECT" alone gives a clause node with an error.
    r = consumeToken(b, QL_SELECT);
    p = r; // pin = 1
    // DISTINCT is read at most once and gets no node.
    consumeTokenFast(b, QL_DISTINCT);
    // At least one item is required; items are separated by commas.
    r = r && comma_list_(b, l + 1, SELECT_ITEM);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (object_select_expression | constructor_expression | new_expression | expression) alias?
  static boolean select_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item")) return false;
    // Opened before the item so that alias_suffix_ can close it as an alias definition around both
    // the item and its name.
    Marker m = b.mark();
    // OBJECT is tried first, then NEW (which primary_expression would not accept), then any
    // expression.
    boolean r = object_select_expression(b, l + 1);
    if (!r) r = new_expression(b, l + 1);
    if (!r) r = expression(b, l + 1);
    if (r) {
      // An alias is optional here.
      alias_suffix_(b, l + 1, m, false);
    }
    else {
      // Nothing matched, so there is nothing to wrap.
      m.drop();
    }
    return r;
  }

  /**
   * [AS] identifier after the element begun at m: makes it an alias definition. Without AS the name
   * must be a plain identifier; after AS a missing name is an error.
   */
  private static boolean alias_suffix_(PsiBuilder b, int l, Marker m, boolean required) {
    // After AS the node is closed as an alias definition even when the name is missing, and the
    // error is reported.
    if (consumeTokenFast(b, QL_AS)) {
      if (!identifier(b, l + 1)) report_error_(b, ErrorState.get(b), false);
      m.done(QL_ALIAS_DEFINITION);
      return true;
    }
    // Without AS only a real identifier token counts as a name, so a following keyword such as
    // FROM or WHERE is never taken as an alias: "o.name n" is wrapped, "o.name FROM" is not.
    if (nextTokenIsFast(b, QlLexer.QL_IDENTIFIER) && identifier(b, l + 1)) {
      m.done(QL_ALIAS_DEFINITION);
      return true;
    }
    // Where an alias is required, "<alias>" expected is reported, yet the item stays unwrapped and
    // false is returned.
    if (required) {
      addVariant(b, "<alias>");
      report_error_(b, ErrorState.get(b), false);
    }
    // The item keeps its own node, with no wrapper around it.
    m.drop();
    return false;
  }

  /* ********************************************************** */
  // OBJECT '(' reference_expression ')'
  public static boolean object_select_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "object_select_expression")) return false;
    // Pinned at OBJECT, so a broken "OBJECT(" still returns true with an error.
    if (!nextTokenIsFast(b, QL_OBJECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_OBJECT_SELECT_EXPRESSION, null);
    r = consumeToken(b, QL_OBJECT);
    p = r; // pin = 1
    r = r && consumeToken(b, QL_LEFT_PAREN);
    r = r && reference_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // NEW reference_expression '(' constructor_arguments_list ')'
  //   | <<isQlDialect 2 or 4>> NEW (LIST | MAP) '(' select_item (',' select_item)* ')'
  public static boolean new_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "new_expression")) return false;
    if (!nextTokenIsFast(b, QL_NEW)) return false;
    // NEW LIST(...) and NEW MAP(...) exist only in dialects 2 and 4; any other NEW is a
    // constructor call. The node type is chosen here, before anything is read.
    boolean hqlNew = (b.lookAhead(1) == QL_LIST || b.lookAhead(1) == QL_MAP) && hql_like_(b, l);
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, hqlNew ? QL_NEW_EXPRESSION : QL_CONSTRUCTOR_EXPRESSION, null);
    r = consumeToken(b, QL_NEW);
    p = r; // pin = 1
    if (hqlNew) {
      // Skips LIST or MAP, which lookAhead has already confirmed.
      b.advanceLexer();
      r = consumeToken(b, QL_LEFT_PAREN);
      // These items may carry aliases, like select items.
      r = r && comma_list_(b, l + 1, SELECT_ITEM);
      r = r && consumeToken(b, QL_RIGHT_PAREN);
    }
    else {
      // The class name is a path, so in "NEW pkg.Dto(a, b)" the name pkg.Dto nests as reference
      // expressions.
      r = reference_expression(b, l + 1);
      r = r && consumeToken(b, QL_LEFT_PAREN);
      r = r && constructor_arguments_list(b, l + 1);
      r = r && consumeToken(b, QL_RIGHT_PAREN);
    }
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // select_item (',' select_item)*
  static boolean constructor_arguments_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constructor_arguments_list")) return false;
    // The frame name is what an error refers to when no argument is found.
    Marker m = enter_section_(b, l, _NONE_, QL_CONSTRUCTOR_ARGUMENTS_LIST, "<constructor argument>");
    boolean r = comma_list_(b, l + 1, SELECT_ITEM);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FROM from_item (',' from_item)*
  public static boolean from_clause(PsiBuilder b, int l, boolean sub) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, QL_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FROM_CLAUSE, null);
    r = consumeToken(b, QL_FROM);
    p = r; // pin = 1
    // Subqueries use SUBQUERY_FROM_ITEM, the only route to derived collection declarations such as
    // "IN o.items".
    r = r && comma_list_(b, l + 1, sub ? SUBQUERY_FROM_ITEM : FROM_ITEM);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // range_declaration join*
  static boolean from_item(PsiBuilder b, int l, boolean sub) {
    if (!recursion_guard_(b, l, "from_item")) return false;
    // Opened before the range so that joins can wrap it.
    Marker m = b.mark();
    boolean r = range_declaration(b, l + 1, sub);
    if (!r) {
      m.drop();
      return false;
    }
    // Joins nest to the left: "Order o JOIN o.items i LEFT JOIN i.product p" gives
    // JOIN(JOIN(range, items), product).
    while (nextTokenIsFast(b, JOIN_START)) {
      if (!join_tail_(b, l + 1)) break;
      // Each join closes over everything before it; the preceded marker then waits for the next
      // join.
      m.done(QL_JOIN_EXPRESSION);
      m = m.precede();
    }
    // The marker left over after the last join wraps nothing.
    m.drop();
    return true;
  }

  // IN '(' reference_expression ')' AS? identifier
  //   | <<isQlDialect 3 or 4>> TABLE '(' string_literal ')' AS? identifier
  //   | <<subquery>> IN reference_expression
  //   | entity_name (AS? identifier)?
  // The alias may only be left out in HQL and the languages built on JPQL.
  static boolean range_declaration(PsiBuilder b, int l, boolean sub) {
    if (!recursion_guard_(b, l, "range_declaration")) return false;
    Marker m = b.mark();
    boolean r;
    // "IN (o.items) i" is read in every dialect and needs its alias; m wraps the IN part and the
    // alias into one alias definition.
    if (nextTokenIsFast(b, QL_IN)) {
      if (b.lookAhead(1) == QL_LEFT_PAREN) {
        r = in_variable_expression(b, l + 1);
        alias_suffix_(b, l + 1, m, true);
        // The result is that of the IN part alone, so a missing alias does not fail the item.
        return r;
      }
      // In a subquery, "IN o.items" without brackets is a derived collection declaration, with no
      // alias wrapper.
      if (sub) {
        m.drop();
        return derived_collection_member_declaration(b, l + 1);
      }
    }
    // TABLE('name') ranges are read only in dialects 3 and 4.
    if (nextTokenIsFast(b, QL_TABLE) && eql_like_(b, l)) {
      r = table_expression(b, l + 1);
      alias_suffix_(b, l + 1, m, true);
      return r;
    }
    // The entity name may start with a word of the language, such as Order.
    r = entity_name(b, l + 1);
    if (!r) {
      m.drop();
      return false;
    }
    // The alias is required except in dialects 2 and 4: an entity with no alias reports "<alias>"
    // expected, while HQL reads it without one.
    alias_suffix_(b, l + 1, m, !hql_like_(b, l));
    // Reads HQL "FETCH ALL PROPERTIES" after the range; the look-ahead to ALL leaves a FETCH
    // followed by anything else unread.
    if (hql_like_(b, l) && nextTokenIsFast(b, QL_FETCH) && b.lookAhead(1) == QL_ALL) {
      consumeTokens(b, 1, QL_FETCH, QL_ALL, QL_PROPERTIES);
    }
    // True once the entity name is read, even when there is an alias error.
    return true;
  }

  // reference_expression whose first name may be a word of the language ("FROM Order o")
  static boolean entity_name(PsiBuilder b, int l) {
    return reference_expression_(b, l, true);
  }

  // IN '(' reference_expression ')'
  public static boolean in_variable_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "in_variable_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_IN_VARIABLE_EXPRESSION, null);
    // IN and '(' are read as one pinned sequence.
    r = consumeTokens(b, 1, QL_IN, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && reference_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // IN reference_expression
  public static boolean derived_collection_member_declaration(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "derived_collection_member_declaration")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_DERIVED_COLLECTION_MEMBER_DECLARATION, null);
    r = consumeToken(b, QL_IN);
    p = r; // pin = 1
    r = r && reference_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TABLE '(' string_literal ')'
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_TABLE_EXPRESSION, null);
    r = consumeTokens(b, 1, QL_TABLE, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Only a string literal can name the table.
    r = r && string_literal(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join_kind JOIN FETCH? join_target (ON expression)? hql_with_clause?
  // join_kind ::= INNER | (LEFT | <<HQL, EclipseLink>> RIGHT | FULL) OUTER? | nothing
  private static boolean join_tail_(PsiBuilder b, int l) {
    // INNER takes no OUTER after it.
    if (nextTokenIsFast(b, QL_INNER)) {
      b.advanceLexer();
    }
    else if (nextTokenIsFast(b, QL_LEFT) || nextTokenIsFast(b, QL_RIGHT) || nextTokenIsFast(b, QL_FULL)) {
      // LEFT, RIGHT or FULL may be followed by OUTER; none of these words gets a node.
      b.advanceLexer();
      consumeTokenFast(b, QL_OUTER);
    }
    // A join kind without JOIN, as in "LEFT o.x", reports the error but returns true, so from_item
    // still closes a join node over what was read.
    if (!consumeToken(b, QL_JOIN)) {
      report_error_(b, ErrorState.get(b), false);
      return true;
    }
    // FETCH gets no node, so a fetch join has the same shape as any other join.
    consumeTokenFast(b, QL_FETCH);
    // Opened before the target so that an alias can wrap the target and its name.
    Marker target = b.mark();
    // A TREAT(o.items AS Special) target is tried first, then a plain path.
    boolean r = treat_expression(b, l + 1);
    if (!r) r = reference_expression(b, l + 1);
    // With no target, "<join path>" expected is reported and the method still returns true.
    if (!r) {
      target.drop();
      addVariant(b, "<join path>");
      report_error_(b, ErrorState.get(b), false);
      return true;
    }
    // The join alias is optional.
    alias_suffix_(b, l + 1, target, false);
    // ON is followed by any expression; a missing one is reported.
    if (consumeTokenFast(b, QL_ON)) {
      if (!expression(b, l + 1)) report_error_(b, ErrorState.get(b), false);
    }
    // WITH, if present, forms a clause node of its own inside the join.
    hql_with_clause(b, l + 1);
    // Every path through this method returns true.
    return true;
  }

  // WITH expression
  public static boolean hql_with_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hql_with_clause")) return false;
    if (!nextTokenIsFast(b, QL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_WITH_CLAUSE, null);
    r = consumeToken(b, QL_WITH);
    p = r; // pin = 1
    r = r && expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHERE expression
  public static boolean where_clause(PsiBuilder b, int l) {
    return keyword_clause_(b, l, QL_WHERE, null, QL_WHERE_CLAUSE);
  }

  // HAVING expression
  public static boolean having_clause(PsiBuilder b, int l) {
    return keyword_clause_(b, l, QL_HAVING, null, QL_HAVING_CLAUSE);
  }

  private static boolean keyword_clause_(PsiBuilder b, int l, IElementType keyword, IElementType second, IElementType type) {
    // The node type's name serves as the frame name for the guard.
    if (!recursion_guard_(b, l, type.toString())) return false;
    // When the keyword is missing, nextTokenIs records it as expected.
    if (!nextTokenIs(b, keyword)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    r = consumeToken(b, keyword);
    // Pinned at the keyword, so a "WHERE" with nothing after it still gives a clause node with an
    // error.
    p = r; // pin = 1
    // For GROUP and ORDER, BY must follow; a missing BY is reported inside the pinned clause.
    if (second != null) r = r && consumeToken(b, second);
    // WHERE and HAVING take one expression. GROUP BY takes a list of expressions, and ORDER BY a
    // list of order items that may carry ASC, DESC and NULLS.
    r = r && (second == null ? expression(b, l + 1) : comma_list_(b, l + 1, second == QL_BY && type == QL_ORDER_BY_CLAUSE ? ORDER_ITEM : EXPRESSION));
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // GROUP BY expression (',' expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    return keyword_clause_(b, l, QL_GROUP, QL_BY, QL_GROUP_BY_CLAUSE);
  }

  // ORDER BY order_item (',' order_item)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    return keyword_clause_(b, l, QL_ORDER, QL_BY, QL_ORDER_BY_CLAUSE);
  }

  // expression (ASC | DESC)? (NULLS (FIRST | 'last'))?
  static boolean order_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item")) return false;
    boolean r = expression(b, l + 1);
    if (r) {
      // At most one of ASC and DESC is read.
      if (!consumeTokenFast(b, QL_ASC)) consumeTokenFast(b, QL_DESC);
      if (consumeTokenFast(b, QL_NULLS)) {
        // NULLS must be followed by FIRST or by the word "last", which is matched by its text
        // rather than by a token type.
        if (!consumeTokenFast(b, QL_FIRST) && !consumeToken(b, "last")) report_error_(b, ErrorState.get(b), false);
      }
    }
    // False only when no expression starts here; the suffix words get no node.
    return r;
  }

  /* ********************************************************** */
  // update_clause set_clause where_clause?
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, QL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_STATEMENT, null);
    // Pinned on the whole UPDATE clause, not on its keyword alone.
    r = update_clause(b, l + 1);
    p = r; // pin = 1
    r = r && set_clause(b, l + 1);
    // WHERE is looked for only after a complete SET clause.
    if (r) where_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // UPDATE VERSIONED? entity_name (AS? identifier)?
  public static boolean update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_UPDATE_CLAUSE, null);
    r = consumeToken(b, QL_UPDATE);
    p = r; // pin = 1
    // VERSIONED is read in every dialect and gets no node.
    if (r) consumeTokenFast(b, QL_VERSIONED);
    r = r && optional_alias_entity_(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean optional_alias_entity_(PsiBuilder b, int l) {
    // Opened before the name so that an alias can wrap both.
    Marker e = b.mark();
    if (!entity_name(b, l + 1)) {
      e.drop();
      return false;
    }
    // Unlike in ranges, the alias here is optional in every dialect.
    alias_suffix_(b, l + 1, e, false);
    // True even when there is no alias.
    return true;
  }

  // SET set_assignment (',' set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, QL_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_SET_CLAUSE, null);
    r = consumeToken(b, QL_SET);
    p = r; // pin = 1
    // At least one assignment is required.
    r = r && comma_list_(b, l + 1, SET_ASSIGNMENT);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // reference_expression '=' expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    // The frame name "<assignment>" names the item an error refers to.
    Marker m = enter_section_(b, l, _NONE_, QL_SET_ASSIGNMENT, "<assignment>");
    r = reference_expression(b, l + 1);
    r = r && consumeToken(b, QL_OP_EQ);
    // Pinned only after '=', so a failure before it makes the whole assignment a no-match.
    p = r; // pin = 2
    r = r && expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_clause where_clause?
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, QL_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_DELETE_STATEMENT, null);
    r = delete_clause(b, l + 1);
    p = r; // pin = 1
    // WHERE is looked for only after a complete DELETE clause.
    if (r) where_clause(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // DELETE FROM entity_name (AS? identifier)?  (FROM may be left out in HQL)
  public static boolean delete_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_DELETE_CLAUSE, null);
    r = consumeToken(b, QL_DELETE);
    p = r; // pin = 1
    // FROM must follow DELETE except in dialects 2 and 4: "DELETE Order o" is an error in JPQL and
    // is read normally in HQL. The pinned clause still returns true.
    if (r && !consumeToken(b, QL_FROM) && !hql_like_(b, l)) r = false;
    // The same entity name and optional alias as in UPDATE.
    r = r && optional_alias_entity_(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <<isQlDialect 2 or 4>> insert_clause query_expression
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, QL_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_STATEMENT, null);
    r = insert_clause(b, l + 1);
    p = r; // pin = 1
    // The rows come from a query_expression that follows the INSERT clause.
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // INSERT INTO entity_name insert_items_list
  public static boolean insert_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_CLAUSE, null);
    r = consumeTokens(b, 1, QL_INSERT, QL_INTO);
    p = r; // pin = 1
    r = r && entity_name(b, l + 1);
    // The bracketed column list is required.
    r = r && insert_items_list(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // '(' reference_expression (',' reference_expression)* ')'
  public static boolean insert_items_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_items_list")) return false;
    if (!nextTokenIs(b, QL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INSERT_ITEMS_LIST, null);
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Each column is a path; columns are separated by commas.
    r = r && comma_list_(b, l + 1, REFERENCE_EXPRESSION);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // Expressions, from the loosest binding to the tightest:
  //   OR, AND, NOT, predicates (comparison, BETWEEN, LIKE, IN, IS [NOT] NULL/EMPTY, MEMBER OF),
  //   + - ||, * / %, unary + -, [index], primary.
  public static boolean expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression")) return false;
    // OR is the loosest level, so every expression starts there.
    return or_expression(b, l + 1);
  }

  static boolean or_expression(PsiBuilder b, int l) {
    return binary_(b, l, 0);
  }

  /**
   * One row per level, holding the operator token and then the node type; index 0 binds loosest. A
   * row added here becomes a new level between AND and NOT.
   */
  private static final IElementType[][] BINARY_LEVELS = {
    {QL_OR, QL_OR_EXPRESSION},
    {QL_AND, QL_AND_EXPRESSION},
  };

  private static boolean binary_(PsiBuilder b, int l, int level) {
    if (!recursion_guard_(b, l, "binary_expression")) return false;
    // Past the last row, the operand is a NOT expression or a predicate.
    if (level == BINARY_LEVELS.length) return not_expression(b, l + 1);
    Marker m = b.mark();
    // The left operand is read one level tighter: "a OR b AND c" gives OR(a, AND(b, c)).
    boolean r = binary_(b, l + 1, level + 1);
    // Repeated operators at the same level nest to the left: "a OR b OR c" gives OR(OR(a, b), c).
    while (r && nextTokenIsFast(b, BINARY_LEVELS[level][0])) {
      b.advanceLexer();
      // A missing right operand is reported, and the node is still closed over the left operand
      // and the operator.
      if (!binary_(b, l + 1, level + 1)) report_expression_error_(b);
      m.done(BINARY_LEVELS[level][1]);
      m = m.precede();
    }
    // The marker from the last precede wraps nothing.
    m.drop();
    return r;
  }

  private static void report_expression_error_(PsiBuilder b) {
    addVariant(b, "<expression>");
    report_error_(b, ErrorState.get(b), false);
  }

  // NOT not_expression | predicate
  public static boolean not_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_expression")) return false;
    // Without NOT, the text is read as a predicate.
    if (!nextTokenIsFast(b, QL_NOT)) return predicate(b, l + 1);
    Marker m = b.mark();
    b.advanceLexer();
    // NOT nests, so "NOT NOT a" gives NOT(NOT(a)); after a NOT the result is true even when no
    // operand follows.
    if (!not_expression(b, l + 1)) report_expression_error_(b);
    m.done(QL_NOT_EXPRESSION);
    return true;
  }

  // additive_expression predicate_tail?
  static boolean predicate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "predicate")) return false;
    // Opened before the left operand so that the predicate node covers it.
    Marker m = b.mark();
    if (!additive_expression(b, l + 1)) {
      m.drop();
      return false;
    }
    // Only one predicate is read per level: in "a = b = c" the second '=' is left unread.
    IElementType type = predicate_tail_(b, l + 1);
    // Without a predicate, the operand stands alone with no extra node.
    if (type != null) m.done(type);
    else m.drop();
    return true;
  }

  /**
   * Reads what follows the left operand of a predicate and tells the predicate's node type, or null
   * when no predicate follows.
   */
  private static IElementType predicate_tail_(PsiBuilder b, int l) {
    if (nextTokenIsFast(b, COMPARISON_OPERATORS)) {
      b.advanceLexer();
      // The right-hand side is either ALL, ANY or SOME with a subquery, or an additive expression;
      // it is never another predicate.
      if (!collection_expression(b, l + 1) && !additive_expression(b, l + 1)) report_expression_error_(b);
      return QL_COMPARISON_EXPRESSION;
    }
    if (nextTokenIsFast(b, QL_IS)) {
      b.advanceLexer();
      consumeTokenFast(b, QL_NOT);
      // "IS EMPTY" and "IS NOT EMPTY" give an is-empty node.
      if (consumeTokenFast(b, QL_EMPTY)) return QL_IS_EMPTY_EXPRESSION;
      // EMPTY is tried again so that the error lists both NULL and EMPTY as expected. Any IS that
      // is not EMPTY gives an is-null node, with or without an error.
      if (!consumeToken(b, QL_NULL) && !consumeToken(b, QL_EMPTY)) report_error_(b, ErrorState.get(b), false);
      return QL_IS_NULL_EXPRESSION;
    }
    IElementType next = b.getTokenType();
    // A NOT after the operand counts only before BETWEEN, LIKE, IN or MEMBER; otherwise null is
    // returned and the NOT stays unread, as in "a NOT x".
    if (next == QL_NOT) {
      IElementType after = b.lookAhead(1);
      if (after != QL_BETWEEN && after != QL_LIKE && after != QL_IN && after != QL_MEMBER) return null;
      b.advanceLexer();
      // NOT is consumed, and the predicate word after it decides the form below.
      next = after;
    }
    if (next == QL_BETWEEN) {
      // The bounds are additive expressions, so the AND read here cannot be taken as a logical
      // one: "x BETWEEN 1 AND 2 AND y" gives AND(BETWEEN(x, 1, 2), y).
      b.advanceLexer();
      if (!additive_expression(b, l + 1)) report_expression_error_(b);
      else if (!consumeToken(b, QL_AND)) report_error_(b, ErrorState.get(b), false);
      else if (!additive_expression(b, l + 1)) report_expression_error_(b);
      // The node type is returned even after an error, so the predicate node is still built.
      return QL_BETWEEN_EXPRESSION;
    }
    if (next == QL_LIKE) {
      b.advanceLexer();
      // Reads the pattern, then an optional ESCAPE followed by an expression.
      if (!additive_expression(b, l + 1)) report_expression_error_(b);
      else if (consumeTokenFast(b, QL_ESCAPE) && !additive_expression(b, l + 1)) report_expression_error_(b);
      return QL_LIKE_EXPRESSION;
    }
    if (next == QL_IN) {
      b.advanceLexer();
      // The IN node is built in any case; errors are reported inside in_tail_.
      in_tail_(b, l + 1);
      return QL_IN_EXPRESSION;
    }
    if (next == QL_MEMBER) {
      b.advanceLexer();
      // OF is optional, so "MEMBER o.tags" is read like "MEMBER OF o.tags".
      consumeTokenFast(b, QL_OF);
      if (!additive_expression(b, l + 1)) report_expression_error_(b);
      return QL_MEMBER_OF_EXPRESSION;
    }
    return null;
  }

  // '(' (subquery | expression (',' expression)*) ')' | input_parameter | <<HQL>> additive_expression
  private static void in_tail_(PsiBuilder b, int l) {
    // A bracketed subquery is tried before a bracketed list.
    if (consumeTokenFast(b, QL_LEFT_PAREN)) {
      boolean r = subquery(b, l + 1);
      if (!r) r = comma_list_(b, l + 1, EXPRESSION);
      if (!r) report_expression_error_(b);
      else if (!consumeToken(b, QL_RIGHT_PAREN)) report_error_(b, ErrorState.get(b), false);
      return;
    }
    // Handles a lone parameter, as in "IN :ids" or "IN ?1".
    if (input_parameter(b, l + 1)) return;
    // In dialects 2 and 4 any additive expression, such as a function over a collection, may
    // follow IN.
    if (hql_like_(b, l) && additive_expression(b, l + 1)) return;
    // Anything else reports "'('" expected.
    addVariant(b, "'('");
    report_error_(b, ErrorState.get(b), false);
  }

  // (ALL | ANY | SOME) '(' subquery ')'
  public static boolean collection_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collection_expression")) return false;
    if (!nextTokenIsFast(b, QL_ALL) && !nextTokenIsFast(b, QL_ANY) && !nextTokenIsFast(b, QL_SOME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_COLLECTION_EXPRESSION, null);
    // Skips ALL, ANY or SOME. The section is pinned from here, so the method returns true whatever
    // follows.
    b.advanceLexer();
    r = p = true; // pin = 1
    r = consumeToken(b, QL_LEFT_PAREN);
    // Only a subquery may go inside the brackets.
    r = r && subquery(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return true;
  }

  // multiplicative_expression (('+' | '-' | '||') multiplicative_expression)*
  static boolean additive_expression(PsiBuilder b, int l) {
    // '||' concatenation binds as tightly as '+' and '-'.
    return arithmetic_(b, l, TokenSet.create(QL_OP_PLUS, QL_OP_MINUS, QL_OP_CONCAT), QL_PLUS_MINUS_EXPRESSION, true);
  }

  // unary_expression (('*' | '/' | '%') unary_expression)*
  static boolean multiplicative_expression(PsiBuilder b, int l) {
    // QL_PERCENT here is the remainder operator.
    return arithmetic_(b, l, TokenSet.create(QL_OP_MUL, QL_OP_DIV, QL_PERCENT), QL_MUL_DIV_EXPRESSION, false);
  }

  private static boolean arithmetic_(PsiBuilder b, int l, TokenSet operators, IElementType type, boolean additive) {
    if (!recursion_guard_(b, l, type.toString())) return false;
    Marker m = b.mark();
    // The left operand is read one level tighter: multiplicative for the additive level, unary for
    // the multiplicative level.
    boolean r = additive ? multiplicative_expression(b, l + 1) : unary_expression(b, l + 1);
    // "1 + 2 * 3 - 4" gives ((1 + (2 * 3)) - 4); both additive steps are QL_PLUS_MINUS_EXPRESSION
    // nodes.
    while (r && nextTokenIsFast(b, operators)) {
      b.advanceLexer();
      boolean right = additive ? multiplicative_expression(b, l + 1) : unary_expression(b, l + 1);
      // A missing right operand is reported, and the node is still closed.
      if (!right) report_expression_error_(b);
      m.done(type);
      m = m.precede();
    }
    m.drop();
    return r;
  }

  // ('+' | '-') unary_expression | postfix_expression
  public static boolean unary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unary_expression")) return false;
    // Without a leading sign, the text is read as a postfix expression.
    if (!nextTokenIsFast(b, QL_OP_PLUS) && !nextTokenIsFast(b, QL_OP_MINUS)) return postfix_expression(b, l + 1);
    Marker m = b.mark();
    b.advanceLexer();
    // Signs nest: "- -x" gives two unary nodes.
    if (!unary_expression(b, l + 1)) report_expression_error_(b);
    m.done(QL_UNARY_ARITHMETIC_EXPRESSION);
    return true;
  }

  // primary_expression ('[' expression ']')*   (the index is HQL)
  static boolean postfix_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "postfix_expression")) return false;
    Marker m = b.mark();
    boolean r = primary_expression(b, l + 1);
    // Indexing such as "o.items[0]" is read only in dialects 2 and 4; elsewhere '[' is left
    // unread. Repeated indexes nest, as in "a[0][1]".
    while (r && nextTokenIsFast(b, QL_LEFT_BRACKET) && hql_like_(b, l)) {
      b.advanceLexer();
      // Any expression may serve as the index; a missing ']' is reported.
      if (!expression(b, l + 1)) report_expression_error_(b);
      else if (!consumeToken(b, QL_RIGHT_BRACKET)) report_error_(b, ErrorState.get(b), false);
      m.done(QL_ARRAY_ITEM_EXPRESSION);
      m = m.precede();
    }
    m.drop();
    return r;
  }

  /* ********************************************************** */
  // literal | input_parameter | parenthesized | function forms | case_expression | reference_expression
  public static boolean primary_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_expression")) return false;
    // The first token alone decides which form is read.
    IElementType t = b.getTokenType();
    // At the end of input, "<expression>" is recorded as expected and there is no match.
    if (t == null) {
      addVariant(b, "<expression>");
      return false;
    }
    if (t == QL_STRING) return string_literal(b, l + 1);
    // Each of these literals is a single token, wrapped by token_node_.
    if (t == QL_NUMBER) return token_node_(b, QL_NUMERIC_LITERAL);
    if (t == QL_TRUE || t == QL_FALSE) return token_node_(b, QL_BOOLEAN_LITERAL);
    if (t == QL_NULL) return token_node_(b, QL_NULL_EXPRESSION);
    // A '{' starts a date/time literal.
    if (t == QL_LEFT_BRACE) return date_time_literal(b, l + 1);
    // All three parameter forms: ":name", "?1" and EL parameters.
    if (t == QL_COLON || t == QL_QUEST || t == QL_EL_PARAMETER) return input_parameter(b, l + 1);
    if (t == QL_LEFT_PAREN) return parenthesized_expression(b, l + 1);
    if (AGGREGATES.contains(t)) return aggregate_expression(b, l + 1);
    if (STRING_FUNCTIONS.contains(t)) return function_(b, l + 1, QL_STRING_FUNCTION_EXPRESSION, 1);
    if (NUMERIC_FUNCTIONS.contains(t)) return function_(b, l + 1, QL_NUMERIC_FUNCTION_EXPRESSION, 1);
    if (t == QL_CONCAT) return function_(b, l + 1, QL_CONCAT_FUNCTION_EXPRESSION, 1);
    if (t == QL_COALESCE) return function_(b, l + 1, QL_COALESCE_EXPRESSION, 1);
    if (t == QL_NULLIF) return function_(b, l + 1, QL_NULLIF_EXPRESSION, 1);
    if (t == QL_TYPE) return function_(b, l + 1, QL_TYPE_EXPRESSION, 1);
    // FUNCTION and FUNC both lead to the same node type.
    if (t == QL_FUNCTION || t == QL_FUNC) return function_(b, l + 1, QL_FUNCTION_INVOCATION_EXPRESSION, 1);
    if (t == QL_EXISTS) return exists_expression(b, l + 1);
    if (t == QL_KEY || t == QL_VALUE || t == QL_ENTRY) return key_value_expression(b, l + 1);
    if (t == QL_TREAT) return treat_expression(b, l + 1);
    if (t == QL_CASE) return case_expression(b, l + 1);
    // ALL, ANY and SOME are also read as primaries, not only after a comparison.
    if (t == QL_ALL || t == QL_ANY || t == QL_SOME) return collection_expression(b, l + 1);
    if (DATETIME_FUNCTIONS.contains(t)) return datetime_function_expression(b, l + 1);
    if (t == QL_CAST) return cast_expression(b, l + 1);
    if (t == QL_EXTRACT) return extract_expression(b, l + 1);
    if (ELEMENT_FUNCTIONS.contains(t)) return function_(b, l + 1, QL_ELEMENT_EXPRESSION, 1);
    if (INDICES_FUNCTIONS.contains(t)) return function_(b, l + 1, QL_INDICES_EXPRESSION, 1);
    if (t == QL_COLUMN) return function_(b, l + 1, QL_COLUMN_EXPRESSION, 1);
    if (t == QL_SQL) return function_(b, l + 1, QL_SQL_EXPRESSION, 1);
    if (t == QL_OPERATOR) return function_(b, l + 1, QL_OPERATOR_EXPRESSION, 1);
    // "name(" is a function call only in dialects 2, 3 and 4; in JPQL and EJB QL the name is read
    // as a path and the '(' is left unread.
    if (t == QlLexer.QL_IDENTIFIER && b.lookAhead(1) == QL_LEFT_PAREN && extended_(b, l)) {
      return function_call_expression(b, l + 1);
    }
    if (t == QlLexer.QL_IDENTIFIER) return reference_expression(b, l + 1);
    // Any other token gives no match and nothing is read.
    addVariant(b, "<expression>");
    return false;
  }

  /**
   * Wraps exactly one token; callers check its type first.
   */
  private static boolean token_node_(PsiBuilder b, IElementType type) {
    Marker m = b.mark();
    b.advanceLexer();
    m.done(type);
    return true;
  }

  // string
  public static boolean string_literal(PsiBuilder b, int l) {
    // When another token is next, nextTokenIs records a string as expected.
    if (!nextTokenIs(b, QL_STRING)) return false;
    return token_node_(b, QL_STRING_LITERAL);
  }

  // '{' identifier string '}'   ({d '2001-01-01'}, {t '10:00:00'}, {ts '...'})
  public static boolean date_time_literal(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "date_time_literal")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_DATE_TIME_LITERAL, null);
    // Pinned at '{', so a malformed literal still yields a literal node with an error.
    r = consumeToken(b, QL_LEFT_BRACE);
    p = r; // pin = 1
    r = r && consumeToken(b, QlLexer.QL_IDENTIFIER);
    r = r && consumeToken(b, QL_STRING);
    r = r && consumeToken(b, QL_RIGHT_BRACE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ':' (identifierOrToken | EL_PARAMETER) | '?' (number | EL_PARAMETER)? | EL_PARAMETER
  public static boolean input_parameter(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "input_parameter")) return false;
    IElementType t = b.getTokenType();
    if (t != QL_COLON && t != QL_QUEST && t != QL_EL_PARAMETER) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_INPUT_PARAMETER, null);
    // The marker token is read and the section is pinned, so the method returns true from here on.
    b.advanceLexer();
    r = p = true; // pin = 1
    if (t == QL_COLON) {
      r = consumeTokenFast(b, QL_EL_PARAMETER) || identifierOrToken(b, l + 1);
      if (!r) addVariant(b, "<parameter name>");
    }
    else if (t == QL_QUEST) {
      // After '?' the number is optional: "?", "?1" and '?' followed by an EL parameter are all
      // accepted.
      if (!consumeTokenFast(b, QL_EL_PARAMETER)) consumeTokenFast(b, QL_NUMBER);
    }
    exit_section_(b, l, m, r, p, null);
    return true;
  }

  // '(' (subquery | expression (',' expression)+ | expression) ')'
  // A subquery or a single expression give a parenthesized expression, a list a row constructor.
  public static boolean parenthesized_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_expression")) return false;
    // Called only when '(' is next; the '(' is skipped here.
    Marker m = b.mark();
    b.advanceLexer();
    IElementType type = QL_PARENTHESIZED_ARITHMETIC_EXPRESSION;
    // "(SELECT ...)" is tried first and gives a parenthesized node around the subquery.
    boolean r = subquery(b, l + 1);
    if (!r) {
      r = expression(b, l + 1);
      // A comma after the first expression turns the node into a row constructor, as in "(a, b)".
      if (r && nextTokenIsFast(b, QL_COMMA)) {
        type = QL_ROW_CONSTRUCTOR_EXPRESSION;
        while (consumeTokenFast(b, QL_COMMA)) {
          // A missing item after a comma is reported and ends the list.
          if (!expression(b, l + 1)) {
            report_expression_error_(b);
            break;
          }
        }
      }
    }
    // Empty brackets "()" report "<expression>" expected; otherwise ')' must follow.
    if (!r) report_expression_error_(b);
    else if (!consumeToken(b, QL_RIGHT_PAREN)) report_error_(b, ErrorState.get(b), false);
    // The node is always closed and true is returned, with any errors inside.
    m.done(type);
    return true;
  }

  // (AVG | MAX | MIN | SUM | COUNT) '(' DISTINCT? (expression | '*') ')'
  public static boolean aggregate_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "aggregate_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_AGGREGATE_EXPRESSION, null);
    // Skips the aggregate word, which primary_expression has already seen.
    b.advanceLexer();
    r = consumeToken(b, QL_LEFT_PAREN);
    // Pinned at '(' rather than at the word.
    p = r; // pin = 2
    if (r) consumeTokenFast(b, QL_DISTINCT);
    // '*' is accepted for every aggregate, not only for COUNT.
    r = r && (consumeTokenFast(b, QL_OP_MUL) || expression(b, l + 1));
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  /**
   * A function form: its keyword, then '(' arguments ')'. Arguments are expressions separated by
   * commas; TRIM also takes LEADING/TRAILING/BOTH and FROM, string functions may take a bare number
   * and SQL and OPERATOR start with their text as a plain string.
   */
  private static boolean function_(PsiBuilder b, int l, IElementType type, int pin) {
    if (!recursion_guard_(b, l, type.toString())) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    // Kept so that the argument rules below can recognise TRIM, SQL and OPERATOR.
    IElementType keyword = b.getTokenType();
    b.advanceLexer();
    r = consumeToken(b, QL_LEFT_PAREN);
    // Pinned at '(': "LOWER x" gives no match, while "LOWER(" gives an error inside a node.
    p = r; // pin = 2
    // Empty brackets skip the argument rules altogether.
    if (r && !nextTokenIsFast(b, QL_RIGHT_PAREN)) {
      r = function_arguments_(b, l + 1, keyword);
    }
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  private static boolean function_arguments_(PsiBuilder b, int l, IElementType keyword) {
    if (keyword == QL_TRIM) {
      // At most one of LEADING, TRAILING and BOTH is read.
      boolean spec = consumeTokenFast(b, QL_LEADING) || consumeTokenFast(b, QL_TRAILING) || consumeTokenFast(b, QL_BOTH);
      // An expression may come before FROM, and its absence is an error only after a spec word:
      // "TRIM(FROM s)" is accepted, while "TRIM(LEADING)" reports "<expression>" expected.
      if (!nextTokenIsFast(b, QL_FROM) && !expression(b, l + 1) && spec) {
        report_expression_error_(b);
        return false;
      }
      // FROM must be followed by an expression.
      if (consumeTokenFast(b, QL_FROM) && !expression(b, l + 1)) {
        report_expression_error_(b);
        return false;
      }
      return true;
    }
    boolean first = true;
    do {
      // For SQL and OPERATOR the first argument may be a string token, read without a literal
      // node; later arguments are expressions.
      if (first && (keyword == QL_SQL || keyword == QL_OPERATOR) && consumeTokenFast(b, QL_STRING)) {
        first = false;
        continue;
      }
      first = false;
      // Any argument that is not an expression ends the list with an error.
      if (!expression(b, l + 1)) {
        report_expression_error_(b);
        return false;
      }
    }
    while (consumeTokenFast(b, QL_COMMA));
    return true;
  }

  // identifier '(' (expression (',' expression)*)? ')'
  public static boolean function_call_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "function_call_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_FUNCTION_CALL_EXPRESSION, null);
    // Only a real identifier token may name the called function.
    r = identifier(b, l + 1);
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // Pinned at the '(' after the name.
    p = r; // pin = 2
    if (r && !nextTokenIsFast(b, QL_RIGHT_PAREN)) {
      // '*' may stand alone as the argument, as in "myfunc(*)"; otherwise the arguments form a
      // comma list.
      if (!consumeTokenFast(b, QL_OP_MUL)) r = comma_list_(b, l + 1, EXPRESSION);
    }
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // EXISTS '(' subquery ')'
  public static boolean exists_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "exists_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_EXISTS_EXPRESSION, null);
    r = consumeToken(b, QL_EXISTS);
    p = r; // pin = 1
    r = r && consumeToken(b, QL_LEFT_PAREN);
    // Only a subquery may go inside EXISTS.
    r = r && subquery(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // (KEY | VALUE | ENTRY) '(' reference_expression ')'
  public static boolean key_value_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "key_value_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_KEY_VALUE_EXPRESSION, null);
    // Skips KEY, VALUE or ENTRY, which primary_expression has already seen.
    b.advanceLexer();
    r = consumeToken(b, QL_LEFT_PAREN);
    p = r; // pin = 2
    r = r && reference_expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // TREAT '(' reference_expression AS subtype ')'
  public static boolean treat_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "treat_expression")) return false;
    if (!nextTokenIsFast(b, QL_TREAT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_TREAT_EXPRESSION, null);
    r = consumeTokens(b, 1, QL_TREAT, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Reads the path being narrowed, then AS and the subtype's entity name.
    r = r && reference_expression(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    r = r && subtype(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // entity_name
  public static boolean subtype(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subtype")) return false;
    // "<entity name>" names what is missing when no name follows AS.
    Marker m = enter_section_(b, l, _NONE_, QL_SUBTYPE, "<entity name>");
    boolean r = entity_name(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // CASE expression? when_clause+ else_clause? END
  public static boolean case_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "case_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CASE_EXPRESSION, null);
    r = consumeToken(b, QL_CASE);
    p = r; // pin = 1
    // When WHEN does not follow CASE directly, an operand comes first, as in "CASE o.kind WHEN 1
    // THEN 'a' END"; a searched CASE goes straight to WHEN.
    if (!nextTokenIsFast(b, QL_WHEN)) expression(b, l + 1);
    // At least one WHEN is required.
    r = when_clause(b, l + 1);
    while (r && nextTokenIsFast(b, QL_WHEN)) r = when_clause(b, l + 1);
    // ELSE is optional and comes after all the WHEN clauses.
    if (r && nextTokenIsFast(b, QL_ELSE)) r = else_clause(b, l + 1);
    // END closes the node.
    r = r && consumeToken(b, QL_END);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // WHEN expression then_clause
  public static boolean when_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "when_clause")) return false;
    if (!nextTokenIs(b, QL_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_WHEN_CLAUSE, null);
    r = consumeToken(b, QL_WHEN);
    p = r; // pin = 1
    r = r && expression(b, l + 1);
    // THEN and its expression form a clause node of their own inside the WHEN clause.
    r = r && keyword_expression_(b, l + 1, QL_THEN, QL_THEN_CLAUSE);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // ELSE expression
  public static boolean else_clause(PsiBuilder b, int l) {
    return keyword_expression_(b, l, QL_ELSE, QL_ELSE_CLAUSE);
  }

  private static boolean keyword_expression_(PsiBuilder b, int l, IElementType keyword, IElementType type) {
    if (!recursion_guard_(b, l, type.toString())) return false;
    if (!nextTokenIs(b, keyword)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, type, null);
    r = consumeToken(b, keyword);
    p = r; // pin = 1
    r = r && expression(b, l + 1);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // CURRENT_DATE | CURRENT_TIME | CURRENT_TIMESTAMP ('(' ')')?
  public static boolean datetime_function_expression(PsiBuilder b, int l) {
    Marker m = b.mark();
    b.advanceLexer();
    // "()" after the word is taken only when both tokens come next: "CURRENT_DATE()" is read
    // whole, while "CURRENT_DATE (a)" leaves the '(' unread.
    if (nextTokenIsFast(b, QL_LEFT_PAREN) && b.lookAhead(1) == QL_RIGHT_PAREN) {
      b.advanceLexer();
      b.advanceLexer();
    }
    // Always exactly one node, with or without the brackets.
    m.done(QL_DATETIME_FUNCTION_EXPRESSION);
    return true;
  }

  // CAST '(' expression AS (hql_type_expression | reference_expression) ')'
  public static boolean cast_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "cast_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_CAST_EXPRESSION, null);
    r = consumeTokens(b, 1, QL_CAST, QL_LEFT_PAREN);
    p = r; // pin = 1
    r = r && expression(b, l + 1);
    r = r && consumeToken(b, QL_AS);
    // A type name accepted by hqlType is tried before a path as the target type.
    r = r && (hql_type_expression(b, l + 1) || reference_expression(b, l + 1));
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<hqlType>>
  public static boolean hql_type_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_TYPE_EXPRESSION, "<type>");
    // hqlType from QlParserUtil decides which words count as type names; "<type>" is named when it
    // fails.
    boolean r = hqlType(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  // EXTRACT '(' hql_datetime_type_expression FROM expression ')'
  public static boolean extract_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extract_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, QL_EXTRACT_EXPRESSION, null);
    r = consumeTokens(b, 1, QL_EXTRACT, QL_LEFT_PAREN);
    p = r; // pin = 1
    // Reads the field to extract, then FROM and the value.
    r = r && hql_datetime_type_expression(b, l + 1);
    r = r && consumeToken(b, QL_FROM);
    r = r && expression(b, l + 1);
    r = r && consumeToken(b, QL_RIGHT_PAREN);
    exit_section_(b, l, m, r, p, null);
    return r || p;
  }

  // <<hqlDatetimeType>>
  public static boolean hql_datetime_type_expression(PsiBuilder b, int l) {
    Marker m = enter_section_(b, l, _NONE_, QL_HQL_DATETIME_TYPE_EXPRESSION, "<date/time field>");
    // hqlDatetimeType from QlParserUtil decides which words name a date/time field.
    boolean r = hqlDatetimeType(b, l + 1);
    exit_section_(b, l, m, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // identifier ('.' identifierOrToken)*
  // Each step wraps the path so far: a.b.c is REF(REF(REF(a) . b) . c). After a dot any word of the
  // language may be an attribute name ("e.order", "o.value").
  public static boolean reference_expression(PsiBuilder b, int l) {
    return reference_expression_(b, l, false);
  }

  private static boolean reference_expression_(PsiBuilder b, int l, boolean keywordFirst) {
    if (!recursion_guard_(b, l, "reference_expression")) return false;
    // A first word that is a keyword counts as a name only when an identifier, AS or '.' follows:
    // "FROM Order o" reads Order as the entity, while "FROM Order WHERE" does not.
    if (keywordFirst && !nextTokenIsFast(b, QlLexer.QL_IDENTIFIER)) {
      // a word of the language names an entity only when an alias or a dot follows: "FROM Order o"
      IElementType next = b.lookAhead(1);
      if (next != QlLexer.QL_IDENTIFIER && next != QL_AS && next != QL_DOT) keywordFirst = false;
    }
    Marker m = b.mark();
    // With keywordFirst any word is taken; otherwise only an identifier token.
    boolean r = keywordFirst ? identifier_or_token_(b, l + 1) : identifier(b, l + 1);
    if (!r) {
      m.drop();
      return false;
    }
    // The first name is closed as a path of its own before any dot is read.
    m.done(QL_REFERENCE_EXPRESSION);
    while (nextTokenIsFast(b, QL_DOT)) {
      // Each dot step opens a marker before the path so far, so the new node contains it.
      m = m.precede();
      b.advanceLexer();
      // After a dot any word is a name, as in "e.order". When none follows, "<name>" is reported
      // as expected and the node is closed over "a.", so the path read so far stays.
      if (!identifier_or_token_(b, l + 1)) {
        addVariant(b, "<name>");
        report_error_(b, ErrorState.get(b), false);
        m.done(QL_REFERENCE_EXPRESSION);
        break;
      }
      m.done(QL_REFERENCE_EXPRESSION);
    }
    // True once the first name has been read.
    return true;
  }

  // identifier
  public static boolean identifier(PsiBuilder b, int l) {
    // Only a real identifier token is accepted; otherwise nextTokenIs records it as expected.
    if (!nextTokenIs(b, QlLexer.QL_IDENTIFIER)) return false;
    Marker m = b.mark();
    b.advanceLexer();
    // The lexer's identifier token gets a QL_IDENTIFIER node around it.
    m.done(QL_IDENTIFIER);
    return true;
  }

  /**
   * Gives the same node shape as identifier for any word that identifierOrToken accepts, keywords
   * included.
   */
  private static boolean identifier_or_token_(PsiBuilder b, int l) {
    Marker m = b.mark();
    if (identifierOrToken(b, l + 1)) {
      m.done(QL_IDENTIFIER);
      return true;
    }
    m.drop();
    return false;
  }

  /* ********************************************************** */
  // p (',' p)*
  private static boolean comma_list_(PsiBuilder b, int l, Parser p) {
    if (!recursion_guard_(b, l, "comma_list")) return false;
    // The first item is required; without it the result is false.
    if (!p.parse(b, l + 1)) return false;
    while (consumeTokenFast(b, QL_COMMA)) {
      // A comma not followed by an item is reported and ends the list: in "a, , b" the error comes
      // at the second comma and ", b" is left unread.
      if (!p.parse(b, l + 1)) {
        report_error_(b, ErrorState.get(b), false);
        break;
      }
    }
    // True once the first item has matched, errors or not.
    return true;
  }

  // <<isQlDialect 2>> | <<isQlDialect 4>>
  private static boolean hql_like_(PsiBuilder b, int l) {
    return isQlDialect(b, l, 2) || isQlDialect(b, l, 4);
  }

  // <<isQlDialect 3>> | <<isQlDialect 4>>
  private static boolean eql_like_(PsiBuilder b, int l) {
    return isQlDialect(b, l, 3) || isQlDialect(b, l, 4);
  }

  // any dialect but JPQL and EJB QL
  private static boolean extended_(PsiBuilder b, int l) {
    return isQlDialect(b, l, 2) || isQlDialect(b, l, 3) || isQlDialect(b, l, 4);
  }

  /**
   * Adapters that let comma_list_ call the rules. FROM_ITEM and SUBQUERY_FROM_ITEM differ only in
   * the sub flag, which allows derived collections.
   */
  static final Parser EXPRESSION = (b, l) -> expression(b, l + 1);
  static final Parser SELECT_ITEM = (b, l) -> select_item(b, l + 1);
  static final Parser FROM_ITEM = (b, l) -> from_item(b, l + 1, false);
  static final Parser SUBQUERY_FROM_ITEM = (b, l) -> from_item(b, l + 1, true);
  static final Parser ORDER_ITEM = (b, l) -> order_item(b, l + 1);
  static final Parser SET_ASSIGNMENT = (b, l) -> set_assignment(b, l + 1);
  static final Parser REFERENCE_EXPRESSION = (b, l) -> reference_expression(b, l + 1);
}
