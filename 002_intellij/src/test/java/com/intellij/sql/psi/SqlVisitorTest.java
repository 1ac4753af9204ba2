package com.intellij.sql.psi;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The SQL visitor hands an element to the visit method of each more general kind in turn, so a
 * visitor that handles statements also sees selects, and one that handles expressions sees joins (a join or a set
 * operation is not a binary operator expression, whose operators a dialect may not support).
 */
public class SqlVisitorTest {
  /**
   * A proxy of the interface answers only toString; any other call throws, so a visitor that
   * touched the element rather than dispatching would fail.
   */
  private static <T extends SqlElement> T element(Class<T> type) {
    //noinspection unchecked
    return (T)Proxy.newProxyInstance(SqlVisitorTest.class.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
      if (method.getName().equals("toString")) return type.getSimpleName();
      throw new UnsupportedOperationException(method.getName());
    });
  }

  private static class Recorder extends SqlVisitor {
    final List<String> calls = new ArrayList<>();

    @Override
    public void visitSqlJoinExpression(SqlJoinExpression o) {
      calls.add("join");
      super.visitSqlJoinExpression(o);
    }

    @Override
    public void visitSqlBinaryExpression(SqlBinaryExpression o) {
      calls.add("binary");
      super.visitSqlBinaryExpression(o);
    }

    @Override
    public void visitSqlExpression(SqlExpression o) {
      calls.add("expression");
      super.visitSqlExpression(o);
    }

    @Override
    public void visitSqlStatement(SqlStatement o) {
      calls.add("statement");
      super.visitSqlStatement(o);
    }

    @Override
    public void visitSqlDefinition(SqlDefinition o) {
      calls.add("definition");
      super.visitSqlDefinition(o);
    }

    @Override
    public void visitSqlElement(SqlElement o) {
      // No super call, so every chain ends with "element".
      calls.add("element");
    }
  }

  @Test
  public void joinsAreExpressionsButNotOperatorExpressions() {
    Recorder r = new Recorder();
    r.visitSqlJoinExpression(element(SqlJoinExpression.class));
    // A join goes from join to expression and never through "binary".
    assertEquals(List.of("join", "expression", "element"), r.calls);
  }

  @Test
  public void createTableIsAStatementByWayOfCreate() {
    Recorder r = new Recorder();
    r.visitSqlCreateTableStatement(element(SqlCreateTableStatement.class));
    // Create table has no override here, so the first call seen is the general statement one; a
    // column definition reaches definition.
    assertEquals(List.of("statement", "element"), r.calls);
    r.calls.clear();
    r.visitSqlColumnDefinition(element(SqlColumnDefinition.class));
    assertEquals(List.of("definition", "element"), r.calls);
  }
}
