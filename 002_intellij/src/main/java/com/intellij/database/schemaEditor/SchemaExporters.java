/*
 * Keeps the registered exporters in a fixed order and returns, for a source object, the first
 * exporter whose source class fits the object and which accepts it. The order sets which exporter
 * wins when more than one can handle an object.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.model.DasObject;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.util.containers.ContainerUtil;

import java.util.Comparator;
import java.util.SortedSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SchemaExporters {
  private final SortedSet<Exporter<? extends DeObject, ? extends DasObject>> myExporters =
    ContainerUtil.newTreeSet((Comparator<Exporter<? extends DeObject, ? extends DasObject>>)(o1, o2) -> {
      Class<? extends DasObject> e1 = o1.getExportableClass();
      Class<? extends DasObject> e2 = o2.getExportableClass();
      // Exporters for the same source class are ordered by their own compareTo.
      if (e1 == e2) return o1.compareTo(o2);
      // Exporters whose source class is DeObject or one of its supertypes sort first.
      boolean de1 = e1.isAssignableFrom(DeObject.class);
      boolean de2 = e2.isAssignableFrom(DeObject.class);
      if (de1 != de2) return de1 ? -1 : 1;
      // Otherwise an exporter whose source class is a supertype of the other's sorts after it, so
      // e.g. an exporter for a subclass is tried before one for its superclass.
      return e1.isAssignableFrom(e2) ? 1 : -1;
    });

  public void add(Exporter<? extends DeObject, ? extends DasObject> exporter) {
    myExporters.add(exporter);
  }

  @Nullable
  public Exporter<? extends DeObject, DasObject> get(@Nullable DasObject object) {
    if (object == null) return null;
    for (Exporter<? extends DeObject, ? extends DasObject> exporter : myExporters) {
      // The class check comes first; canExport is asked only of exporters whose source class the
      // object is an instance of.
      if (!exporter.getExportableClass().isAssignableFrom(object.getClass())) continue;
      Exporter<? extends DeObject, DasObject> tmp = (Exporter<? extends DeObject, DasObject>)exporter;
      if (tmp.canExport(object)) {
        return tmp;
      }
    }
    return null;
  }

  /**
   * create makes the bare copy, lightExport fills its own data, and exportChildren adds its
   * children; export calls them in that order.
   */
  protected interface Exporter<De extends DeObject, Das extends DasObject> extends Comparable<Exporter<? extends DeObject, ? extends DasObject>>  {
    @NotNull
    Class<De> getExportedClass();

    @NotNull
    Class<Das> getExportableClass();

    boolean canExport(@NotNull Das object);

    @NotNull
    De create(@NotNull SchemaExportHelper helper, @NotNull Das object);

    void lightExport(@NotNull SchemaExportHelper helper, @NotNull De exported, @NotNull Das object);

    void exportChildren(@NotNull SchemaExportHelper helper, @NotNull De exported, @NotNull Das object);
  }
}
