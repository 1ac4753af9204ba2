package com.intellij.javaee.process.server;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives each object the child process hands out an id, so later requests can name it; the same object keeps its
 * id.
 */
public class TargetObjectRegistry {
  private final List<Object> myObjects = new ArrayList<Object>();
  /**
   * Keyed by identity, so two equal but distinct objects get separate ids, whatever their equals
   * and hashCode do.
   */
  private final Map<Object, Integer> myIds = new IdentityHashMap<Object, Integer>();

  public synchronized int getId(Object object) {
    Integer id = myIds.get(object);
    if (id == null) {
      // Ids are list indexes given in order: the first object gets 0, the next 1. Nothing is ever
      // removed, so an id stays valid.
      id = myObjects.size();
      myObjects.add(object);
      myIds.put(object, id);
    }
    return id;
  }

  public synchronized <T> T getObject(int id) {
    // An id this registry never gave out is rejected, never read past the list.
    if (id < 0 || id >= myObjects.size()) {
      throw new IllegalArgumentException("No target object with id " + id);
    }
    @SuppressWarnings({"unchecked"}) final T result = (T)myObjects.get(id);
    return result;
  }
}
