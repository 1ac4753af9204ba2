/*
 * Checks how database objects are presented: kind names taken from a dialect and lowered in case,
 * placeholder names for unnamed objects, icons by kind, and sort weights. A minimal object class
 * implements only the name, kind and position accessors, so each check controls exactly those
 * inputs.
 */
package com.intellij.database.psi;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasPositioned;
import com.intellij.database.model.ObjectKind;
import icons.DatabaseIcons;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;

public class DbPresentationTest {
  /**
   * The position is stored as a short to match getPosition; the constructor narrows the int it
   * receives.
   */
  private static class Obj implements DasObject, DasPositioned {
    final String name; final ObjectKind kind; final short pos;
    Obj(String name, ObjectKind kind, int pos) { this.name = name; this.kind = kind; this.pos = (short)pos; }
    @Override public @NotNull String getName() { return name; }
    @Override public @NotNull ObjectKind getKind() { return kind; }
    @Override public short getPosition() { return pos; }
  }

  @Test
  public void kindNamesComeFromTheDialectInLowerCase() {
    // This dynamic proxy dialect answers getNameForKind only for PACKAGE, and every other method
    // call returns null.
    DatabaseDialect db2Like = (DatabaseDialect)Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[]{DatabaseDialect.class},
      (proxy, method, args) -> method.getName().equals("getNameForKind") && args[0] == ObjectKind.PACKAGE ? "MODULE" : null);
    assertEquals("module", DbPresentation.getPresentableName(ObjectKind.PACKAGE, db2Like));
    // the dialect has no name for this kind: the kind's own name
    assertEquals("foreign key", DbPresentation.getPresentableName(ObjectKind.FOREIGN_KEY, db2Like));
    // With no dialect, the kind's own name is used, lowered, with a space in place of the
    // underscore.
    assertEquals("mat view", DbPresentation.getPresentableName(ObjectKind.MAT_VIEW, null));
  }

  @Test
  public void unnamedObjectsShowEmptyOrPlaceholder() {
    Obj unnamed = new Obj("", ObjectKind.INDEX, 0);
    assertTrue(DbPresentation.isUnnamed(unnamed));
    assertEquals("", DbPresentation.getPresentableName(unnamed, false));
    // An empty name counts as unnamed, and asking for a placeholder gives the kind inside angle
    // brackets.
    assertEquals("<unnamed index>", DbPresentation.getPresentableName(unnamed, true));
    assertEquals("ix1", DbPresentation.getPresentableName(new Obj("ix1", ObjectKind.INDEX, 0), true));
  }

  @Test
  public void iconsByKindAndNoneForUnknownKinds() {
    assertSame(DatabaseIcons.Table, DbPresentation.getIcon(ObjectKind.TABLE));
    assertSame(DatabaseIcons.BlueKey, DbPresentation.getIcon(new Obj("fk", ObjectKind.FOREIGN_KEY, 0)));
    assertNull(DbPresentation.getIcon(ObjectKind.DB_LINK));
    // Anything that is not a database object gets no icon rather than an error.
    assertNull(DbPresentation.getIcon((Object)"not a database object"));
  }

  @Test
  public void weightsOrderKindsAndKeepColumnPositionsUnlessSortedByName() {
    Obj table = new Obj("t", ObjectKind.TABLE, 0);
    Obj view = new Obj("v", ObjectKind.VIEW, 0);
    assertTrue(DbPresentation.getWeight(table, false) < DbPresentation.getWeight(view, false));
    Obj c1 = new Obj("b", ObjectKind.COLUMN, 1);
    Obj c2 = new Obj("a", ObjectKind.COLUMN, 2);
    // Unsorted, the lower position weighs less: b at position 1 comes before a at position 2,
    // though b sorts after a by name.
    assertTrue(DbPresentation.getWeight(c1, false) < DbPresentation.getWeight(c2, false));
    // sorted by name: positions do not count, both columns weigh the same
    assertEquals(DbPresentation.getWeight(c1, true), DbPresentation.getWeight(c2, true));
    // Given a kind and an explicit position, the weight here is the position itself.
    assertEquals(3, DbPresentation.getWeight(ObjectKind.INDEX, 3));
  }
}
