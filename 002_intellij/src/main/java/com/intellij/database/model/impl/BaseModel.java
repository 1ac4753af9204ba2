package com.intellij.database.model.impl;

import com.intellij.database.model.DasTable;
import com.intellij.database.model.ModModelFun;
import com.intellij.database.model.ModelConsts;
import com.intellij.database.model.ModelModifier;
import com.intellij.database.model.ModelReader;
import com.intellij.database.model.ModelTextStorage;
import com.intellij.database.model.ModelUtil;
import com.intellij.database.model.basic.BasicElement;
import com.intellij.database.model.basic.BasicFlags;
import com.intellij.database.model.basic.BasicForeignKey;
import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModRoot;
import com.intellij.database.model.basic.BasicModel;
import com.intellij.database.model.basic.BasicModelListener;
import com.intellij.database.model.basic.BasicNamespace;
import com.intellij.database.model.basic.BasicRoot;
import com.intellij.database.model.basic.BasicSchema;
import com.intellij.database.model.basic.BasicSourceAware;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModFamily;
import com.intellij.database.model.families.ModIdentifyingFamily;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.families.ModNamingIdentifyingFamily;
import com.intellij.database.model.families.ModPositioningFamily;
import com.intellij.database.model.families.ModPositioningNamingFamily;
import com.intellij.database.model.families.ModSingletonFamily;
import com.intellij.database.scripting.CompositeText;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.JBIterable;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.dekaf.util.Strings;

public abstract class BaseModel implements BasicModModel {
  private static final AtomicInteger ourModelCounter = new AtomicInteger(0);
  /**
   * Each model gets a unique instance number from a shared counter. The number serves as the hash
   * code and appears in toString.
   */
  private final int myModelInstanceNumber = ourModelCounter.incrementAndGet();

  @NotNull private ModelTextStorage myTextStorage = BlackHoleTextStorage.INSTANCE;

  @NotNull private Logger log = Logger.getInstance(getClass());

  private final THashSet<BaseModel.BaseElement> myLastCreatedElements = new THashSet<>();
  private final THashSet<BaseModel.BaseElement> myLastModifiedElements = new THashSet<>();
  private final THashSet<BaseModel.BaseElement> myLastRemovedElements = new THashSet<>();

  private final ReentrantReadWriteLock myLock = new ReentrantReadWriteLock();
  /**
   * Holds the id of the thread inside the modifier while the write lock is held.
   */
  private volatile long myModificationThreadId = Long.MIN_VALUE;


  private final CopyOnWriteArrayList<BasicModelListener> myListeners = new CopyOnWriteArrayList<>();

  @Override
  @NotNull
  public abstract BasicRoot getRoot();

  @Override
  public <V> V read(@NotNull ModelReader<? super BasicModel, V> reader) {
    // Concurrent readers share the read lock and are blocked only while a modify call holds the
    // write lock.
    final Lock lock = myLock.readLock();
    lock.lock();
    try {
      return reader.perform(this);
    }
    finally {
      lock.unlock();
    }
  }

  @Override
  public <R extends BasicModRoot> void modify(@NotNull final Class<R> rootClass, @NotNull final ModelModifier<? super R> modifier) {
    modify(getRoot(), rootClass, modifier);
  }

  @Override
  public <E extends BasicElement, M extends E> void modify(@NotNull final E element,
                                                                            @NotNull final Class<M> clazz,
                                                                            @NotNull final ModelModifier<? super M> modifier) {
    // An element can be modified only through the model that owns it. A null model and a foreign
    // model are rejected before any lock is taken.
    if (element.getModel() == null) {
      throw new IllegalArgumentException("Orphan element (the element doesn't belong to any model)");
    }
    if (element.getModel() != this) {
      throw new IllegalArgumentException("Alien element (the element belong to another model)");
    }
    // The runtime class of the element must be assignable to the requested class, which makes the
    // unchecked cast to M below hold.
    final Class<? extends E> elementClass = (Class<? extends E>)element.getClass();
    if (!clazz.isAssignableFrom(elementClass)) {
      throw new IllegalArgumentException("Attempt to modify element of " + elementClass.getSimpleName() + " as an instance of " + clazz.getSimpleName());
    }
    final M modElement = (M)element;
    modify(modElement, modifier);
  }

  /**
   * Runs the modifier under the write lock, so readers using read() never see a half-applied
   * change. The lock is reentrant, so a nested modify call on the same thread does not block, but
   * it clears the change sets collected so far.
   */
  private  <E extends BasicElement > void modify(@NotNull final E element,
                                                                  @NotNull final ModelModifier<? super E> modifier) {
    long time1 = System.currentTimeMillis();
    final Lock lock = myLock.writeLock();
    lock.lock();
    long time2 = System.currentTimeMillis();
    if (log.isTraceEnabled()) {
      log.trace("Model entered into modifying mode (lock delay was " + (time2 - time1) + " ms)");
    }

    try {
      // The three change sets are cleared at the start of each modification, not at the end. This
      // keeps them filled while notifyListeners runs after the lock is released. Each modification
      // reports only its own changes.
      clearModifications();
      myModificationThreadId = Thread.currentThread().getId();
      long time3 = System.currentTimeMillis();
      modifier.perform(element);
      long time4 = System.currentTimeMillis();
      // This runs after the modifier returns, so the sets reflect the net effect of the whole
      // modification.
      compactListeners();
      if (log.isTraceEnabled()) {
        log.trace(String.format("Model was modified during %d ms, %d created, %d updated, %d removed ",
                                time4 - time3, myLastCreatedElements.size(), myLastModifiedElements.size(), myLastRemovedElements.size()));
      }
    }
    finally {
      lock.unlock();
      // The modification thread id is reset only after the write lock is released, so it no longer
      // names a thread once another writer may already hold the lock.
      myModificationThreadId = Integer.MIN_VALUE;

      long time5 = System.currentTimeMillis();
      // Listeners run outside the write lock, after it is released. A listener can therefore read
      // the model or start its own modify call without deadlocking, but it may see changes made
      // after this one.
      notifyListeners();
      long time6 = System.currentTimeMillis();
      if (log.isTraceEnabled()) {
        log.trace("Listeners took " + (time6 - time5) + " ms");
      }

      long time7 = System.currentTimeMillis();
      // Queued source deletions are processed only after listeners are notified, so a listener can
      // still reach the text of an element removed in this modification.
      removeDroppedSources();
      long time8 = System.currentTimeMillis();
      if (log.isTraceEnabled()) {
        log.trace("Dropping sources took " + (time8 - time7) + " ms");
      }
    }
  }

  void doingObjectCreate(@NotNull BaseModel.BaseElement element) {
    doingAnyModification();
    myLastCreatedElements.add(element);
  }


  void doingObjectModify(@NotNull BaseModel.BaseElement element) {
    doingAnyModification();
    myLastModifiedElements.add(element);
  }

  void doingObjectRemove(@NotNull BaseModel.BaseElement element) {
    doingAnyModification();
    // Only source-aware elements and namespaces have stored text, so only their removal queues a
    // text deletion. The deletion is performed after the modification ends.
    if (element instanceof BasicSourceAware || element instanceof BasicNamespace) {
      myTextStorage.queueDelete(element);
    }
    myLastRemovedElements.add(element);
  }

  private void doingAnyModification() {
  }


  @Override
  public void addListener(BasicModelListener listener) {
    myListeners.add(listener);
  }

  @Override
  public void removeListener(BasicModelListener listener) {
    myListeners.remove(listener);
  }

  @Override
  public void writeSources(@NotNull Runnable r) {
    myTextStorage.writeSession(r);
  }

  private void compactListeners() {

    // Each element is reported at most once, with removal taking precedence. An element created
    // and then removed in the same modification is reported only as removed. An element created
    // and then modified is reported only as created. For example, created {A,B}, modified {A,C},
    // removed {B} gives created {A}, modified {C}, removed {B}.
    myLastCreatedElements.removeAll(myLastRemovedElements);
    myLastModifiedElements.removeAll(myLastRemovedElements);
    myLastModifiedElements.removeAll(myLastCreatedElements);

  }

  private void notifyListeners() {
    // Listeners are not called when a modification changed nothing.
    if (myLastCreatedElements.isEmpty() && myLastModifiedElements.isEmpty() && myLastRemovedElements.isEmpty()) return;

    // The sets passed to listeners are read-only views over the live sets, not copies. They are
    // valid only during the callback, because the next modify call clears them.
    final Set<BasicElement> lastCreatedElements = Collections.<BasicElement>unmodifiableSet((Set)myLastCreatedElements);
    final Set<BasicElement> lastModifiedElements = Collections.<BasicElement>unmodifiableSet((Set)myLastModifiedElements);
    final Set<BasicElement> lastRemovedElements = Collections.<BasicElement>unmodifiableSet((Set)myLastRemovedElements);

    for (BasicModelListener listener : myListeners) {
      listener.modified(lastCreatedElements, lastModifiedElements, lastRemovedElements);
    }

  }

  private void removeDroppedSources() {
    myTextStorage.processDeleteQueue();
  }
  private void clearModifications() {
    myLastCreatedElements.clear();
    myLastModifiedElements.clear();
    myLastRemovedElements.clear();
  }

  @Override
  public void saveSourceText(@NotNull BasicSourceAware object, @Nullable CompositeText sourceText) {
    myTextStorage.save(object, sourceText);
  }

  @Override
  @Nullable
  public CompositeText loadSourceText(@NotNull BasicSourceAware object) {
    return myTextStorage.load(object);
  }


  @Override
  public void setSchemaSourcesVersion(@NotNull BasicSchema schema, @Nullable Long version) {
    myTextStorage.setVersion(schema, version);
  }

  @Override
  @Nullable
  public Long getSchemaSourcesVersion(@NotNull BasicSchema schema) {
    return myTextStorage.getVersion(schema);
  }

  void setTextStorage(@NotNull ModelTextStorage textStorage) {
    myTextStorage = textStorage;
  }

  public abstract class BaseElement implements BasicModElement {
    @Override
    @NotNull
    public BasicModModel getModel() {
      // Every element belongs to the model that created it, so this method never returns null.
      return BaseModel.this;
    }

    protected void modifying() {
      BaseModel.this.doingObjectModify(this);
    }

    @Override
    public void drop() {
      internalDrop(true);
    }

    abstract void internalDrop(boolean removeFromParent);
  }

  public abstract class BaseRoot extends BaseElement implements BasicModRoot {
    @Override
    public void setSyncPending(boolean value) {
      // The root can never be marked as sync pending. Clearing the mark is allowed and does
      // nothing.
      if (value) {
        throw new IllegalStateException("Cannot set the root element as sync pending");
      }
    }

    @Override
    public boolean isSyncPending() {
      return false;
    }

    @Override
    public final void internalDrop(boolean removeFromParent) {
      // The root cannot be dropped. The method is final so that subclasses cannot change this.
      throw new IllegalStateException("Cannot drop a root element");
    }

    @Override
    public boolean isDropped() {
      return false;
    }

    @Override
    @NotNull
    public String calculateDisplayOrder() {
      return "ROOT";
    }

    @Override
    public String toString() {
      return "ROOT";
    }


    @NotNull
    @Override
    public List<String> getDbPath() {
      return Collections.emptyList();
    }
  }


  public abstract class BaseRegularElement extends BaseElement {
    @NotNull protected final BaseFamily<?> myParentFamily;
    @Nullable private transient String myDisplayOrder = null;
    private transient boolean myDropped = false;
    private transient boolean mySyncPending = false;

    public BaseRegularElement(@NotNull BaseFamily<?> parentFamily) {
      myParentFamily = parentFamily;
    }

    /**
     * Any change to the element invalidates the cached display order, so it is recomputed on the
     * next getDisplayOrder call.
     */
    @Override
    protected void modifying() {
      super.modifying();
      myDisplayOrder = null;
    }

    @Override
    @NotNull
    public final String getDisplayOrder() {
      // Lazily cached. A race can compute the value twice, but both threads store the same result.
      String orderKey = myDisplayOrder;
      if (orderKey == null) {
        myDisplayOrder = orderKey = calculateDisplayOrder();
      }
      return orderKey;
    }

    @Override
    public void setSyncPending(boolean value) {
      mySyncPending = value;
    }

    @Override
    public boolean isSyncPending() {
      return mySyncPending;
    }

    /**
     * Order matters here. The element is recorded as removed first, then its children are dropped,
     * and only then is it detached from its parent family.
     */
    @Override
    public final void internalDrop(boolean removeFromParent) {
      BaseModel.this.doingObjectRemove(this);
      dropChildren();
      if (removeFromParent) {
        // Removal is matched by identity, not equals, so only this exact instance is dropped from
        // the parent family.
        myParentFamily.remove(e -> e == this);
      }
      // The dropped flag is set last, so isDropped stays false while the children are being
      // dropped.
      myDropped = true;
    }

    @Override
    public boolean isDropped() {
      return myDropped;
    }

    @Override
    public String toString() {
      return identity(true) + ": " + getKind().name().toLowerCase(Locale.ROOT);
    }
  }

  public abstract class BaseRegularNamedElement extends BaseRegularElement implements BasicModNamedElement {
    @NotNull private String myName = ModelConsts.NO_NAME;
    // bit 1: name surrogate, bit 2: name scripted, bit 4: name quoted
    private short myFlags = 0;

    public BaseRegularNamedElement(@NotNull BaseFamily<?> parentFamily) {
      super(parentFamily);
    }

    @Override
    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public void setName(@NotNull String name) {
      // Returning early on an equal name avoids reporting the element as modified and avoids
      // invalidating its display order.
      if (myName.equals(name)) return;  //  optimization
      modifying();
      // Names are interned, so equal names share one instance. The NO_NAME constant is kept as its
      // own instance, which lets reference comparisons against it work.
      myName = deduplicate(name);
    }

    @Override
    public boolean isNameSurrogate() {
      return (myFlags & BasicFlags.NAME_IS_SURROGATE) != 0;
    }

    @Override
    public boolean isNameScripted() {
      return (myFlags & BasicFlags.NAME_IS_SCRIPTED) != 0;
    }

    @Override
    public boolean isNameQuoted() {
      return (myFlags & BasicFlags.NAME_IS_QUOTED) != 0;
    }

    @Override
    public void setNameSurrogate(boolean value) {
      // Each flag setter reports a modification only when the bit actually changes.
      if (((myFlags & BasicFlags.NAME_IS_SURROGATE) != 0 == value)) return; // optimization
      modifying();
      if (value) {
        myFlags |= BasicFlags.NAME_IS_SURROGATE;
      }
      else {
        myFlags &= ~BasicFlags.NAME_IS_SURROGATE;
      }
    }

    @Override
    public void setNameScripted(boolean value) {
      if (((myFlags & BasicFlags.NAME_IS_SCRIPTED) != 0 == value)) return; // optimization
      modifying();
      if (value) {
        myFlags |= BasicFlags.NAME_IS_SCRIPTED;
      }
      else {
        myFlags &= ~BasicFlags.NAME_IS_SCRIPTED;
      }
    }

    @Override
    public void setNameQuoted(boolean value) {
      if (((myFlags & BasicFlags.NAME_IS_QUOTED) != 0 == value)) return; // optimization
      modifying();
      if (value) {
        myFlags |= BasicFlags.NAME_IS_QUOTED;
      }
      else {
        myFlags &= ~BasicFlags.NAME_IS_QUOTED;
      }
    }
  }

  public static abstract class BaseFamily<E extends BaseElement> implements ModFamily<E> {
    @NotNull protected final BaseElement owner;
    @Nullable
    protected volatile List<E> myElements;

    public BaseFamily(@NotNull BaseElement owner) {
      myElements = null;
      this.owner = owner;
    }

    @NotNull
    protected abstract E instantiate();

    @NotNull
    @Override
    public E createNewOne() {
      BaseModel model = (BaseModel)owner.getModel();
      owner.modifying();
      @NotNull final E newOne = instantiate();
      // The list is created on the first insert. Copy-on-write lets readers iterate a snapshot
      // while a writer adds elements.
      if (myElements == null) {
        myElements = new CopyOnWriteArrayList<>();
      }
      myElements.add(newOne);
      model.doingObjectCreate(newOne);
      return newOne;
    }

    @NotNull
    @Override
    public BasicModModel getModel() {
      return owner.getModel();
    }


    /**
     * The method returns the first element of the family if it exists, otherwise, it throws an exception
     *
     * @return the element
     */
    @NotNull
    @Override
    public E first() {
      // The volatile field is read once into a local so that the null check and the access below
      // see the same list.
      final List<E> elements = myElements;
      if (elements == null || elements.isEmpty()) {
        throw new IllegalStateException("Family is empty");
      }
      return elements.get(0);
    }

    /**
     * The method returns the last element of the family if it exists, otherwise, it throws an exception
     *
     * @return the element
     */
    @NotNull
    @Override
    public E last() {
      final List<E> elements = myElements;
      if (elements == null || elements.isEmpty()) {
        throw new IllegalStateException("Family is empty");
      }
      return elements.get(elements.size() - 1);
    }

    /**
     * The method returns an index of a given element. If the element doesn't belong the family, then -1
     * will be returned.
     *
     * @param element the element
     * @return index (0-based)
     */
    @Override
    public int indexOf(@Nullable BasicElement element) {
      if (element == null) return -1;
      final List<E> elements = myElements;
      if (elements == null) return -1;
      return elements.indexOf(element);
    }


    /**
     * The method checks whether the family has some elements or it's empty
     *
     * @return if the family has some elements, then returns true, else returns false
     */
    @Override
    public boolean hasChildren() {
      final List<E> elements = myElements;
      return elements != null && !elements.isEmpty();
    }

    /**
     * An alias for {@code !hasChildren()}.
     *
     * @return if the family is empty, return true, otherwise, return false
     */
    @Override
    public boolean isEmpty() {
      final List<E> elements = myElements;
      return elements == null || elements.isEmpty();
    }

    /**
     * The method returns number of elements in the family
     *
     * @return number of elements (non-negative)
     */
    @Override
    public int size() {
      List<E> elements = myElements;
      return elements == null ? 0 : elements.size();
    }

    @Override
    @Nullable
    public E find(@NotNull Predicate<? super E> predicate) {
      List<E> elements = myElements;
      if (elements == null) return null;
      for (E element : elements) {
        if (predicate.test(element)) return element;
      }
      return null;
    }

    /**
     * The method allows iterating over the family elements
     *
     * @return iterator over the family elements
     */
    @Override
    public Iterator<E> iterator() {
      final List<E> elements = myElements;
      return elements != null ? elements.iterator() : Collections.emptyListIterator();
    }

    /**
     * The method allows to remove elements from the family. Removal condition can be customized by a passed predicate.
     * When an element is removed, the element itself and all its child elements are dropped.
     *
     * @param condition condition that defines which element will be erased from the family
     */
    @Override
    public void remove(@NotNull Predicate<? super E> condition) {
      final List<E> elements = myElements;
      if (elements == null) {
        return;
      }
      final int n = elements.size();
      boolean modificationSent = false;
      // Iterates from the end so that removing index i does not shift the elements still to be
      // visited.
      for (int i = n - 1; i >= 0; --i) {
        final E e = elements.get(i);
        if (condition.test(e)) {
          if (!modificationSent) {
            modificationSent = true;
            // The owner is reported as modified once per call, and only if at least one element
            // matches.
            owner.modifying();
          }
          // The false argument stops the element from calling back into this family's remove,
          // because this loop already removes it from the list.
          e.internalDrop(false);
          if (elements.size() >= 2) {
            elements.remove(i);
          }
          else {
            myElements = null;
          }
        }
      }
      // An empty family is always represented by a null list, so readers can check for null
      // instead of for an empty list.
      if (elements.isEmpty()) {
        myElements = null;
      }
    }

    /**
     * Sorts family elements using the family's elements comparator
     */
    @Override
    public void sort() {
      final List<E> elements = myElements;
      // A family with fewer than two elements is already ordered, so the owner is not reported as
      // modified.
      if (elements == null || elements.size() < 2) return;
      owner.modifying();
      // Only list types that support sort are reordered. Any other list type is an error.
      if (elements instanceof ArrayList || elements instanceof CopyOnWriteArrayList) {
        final Comparator<? super E> comparator = getElementsComparator();
        elements.sort(comparator);
      }
      else {
        throw new IllegalStateException("Unknown how to reorder elements inside a " + elements.getClass().getSimpleName());
      }
    }

    protected Comparator<? super E> getElementsComparator() {
      return ModelUtil.DISPLAY_ORDER_COMPARATOR;
    }

    @Override
    public void clear() {
      final List<E> elements = myElements;
      if (elements == null) return;
      owner.modifying();
      // The list is detached before the elements are dropped, so readers see an empty family while
      // the drops are in progress.
      myElements = null;
      final int n = elements.size();
      for (int i = n - 1; i >= 0; --i) {
        final E e = elements.get(i);
        e.internalDrop(false);
      }
    }
  }

  public static abstract class BaseSingletonFamily<E extends BaseElement>
    extends BaseFamily<E> implements ModSingletonFamily<E> {
    public BaseSingletonFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * The method returns nested element of some family when the family is supposed to hold one element only
     *
     * @return nested element, if the element exists; null if the family is empty
     */
    @Override
    @Nullable
    public E get() {
      final List<E> elements = myElements;
      // Returns null for an empty family. A non-null list here always holds exactly one element.
      return elements == null ? null : elements.get(0);
    }

    /**
     * The method adds to a singleton family new element
     *
     * @return a newly created object
     */
    @Override
    @NotNull
    public E createNewOne() {
      owner.modifying();
      // A second element must not be created. createOrGet returns the existing element instead.
      assert(myElements == null);
      @NotNull final E newOne = instantiate();
      // A singleton family stores an immutable one-element list, so it cannot grow past one
      // element.
      myElements = Collections.singletonList(newOne);
      ((BaseModel)owner.getModel()).doingObjectCreate(newOne);
      return newOne;
    }

    /**
     * Method attempts to get object if present in singleton.
     * If not - creates it in singleton
     * @return BasicElement
     */
    @Override
    public @NotNull E createOrGet() {
      if (isEmpty()) {
        return createNewOne();
      }
      else {
        return first();
      }
    }

    /**
     * A singleton family doesn't require ordering of elements. So
     * this method does nothing
     */
    @Override
    public void sort() {

    }
  }

  public static abstract class BasePositioningFamily<E extends BaseElement & BasicModArrangedElement>
    extends BaseFamily<E>implements ModPositioningFamily<E> {
    public BasePositioningFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * Returns an element at specified position, creates it if there is no such element
     * @param idx
     * @return BasicElement on specified position in the family
     */
    @Override
    public E createOrGetAt(short idx) {
      List<E> elements = myElements;
      if (elements == null) {
        final E element = createNewOne();
        element.setPosition(idx);
        final List<E> newElements = new CopyOnWriteArrayList<>();
        newElements.add(element);
        myElements = newElements;
        return element;
      }
      for (E element : elements) {
        if (element.getPosition() == idx) {
          // Finding an existing element at the index clears its pending-sync mark.
          element.resetSyncPending();
          return element;
        }
      }
      final E element = createNewOne();
      element.setPosition(idx);
      return element;
    }

    /**
     *
     * @param position
     * @return an object with specified natural position in the family or null
     */
    @Override
    @Nullable
    public E getByNaturalPosition(short position) {
      final List<E> elements = myElements;
      if (elements == null) return null;
      final int n = elements.size();
      for (int i = 0; i < n; ++i) {
        final E e = elements.get(i);
        if (e.getPosition() == position) {
          return e;
        }
      }
      return null;
    }

    @Override
    protected Comparator<? super E> getElementsComparator() {
      return ModelUtil.POSITIONS_COMPARATOR;
    }
  }

  public static abstract class BaseNamingFamily<E extends BaseElement & BasicModNamedElement>
    extends BaseFamily<E> implements ModNamingFamily<E> {
    public BaseNamingFamily(@NotNull BaseElement owner) {
      super(owner);
    }


    /**
     * Returns an element with specified name, creates it if there is no such element
     * @param name
     * @return element
     */
    @Override
    public E createOrGet(@NotNull String name) {
      E element = get(name);
      if (element == null) {
        element = createNewOne();
        element.setName(name);
      }
      else {
        element.resetSyncPending();
      }
      return element;
    }

    /**
     * Returns an element with specified name, returns null if nothing is found with such name
     * @param name
     * @return element
     */
    @Override
    @Nullable
    public E get(@NotNull String name) {
      return get(name, true);
    }

    /**
     * Returns an element with specified name, returns null if nothing is found with such name
     * Allows specifying case sensitivity.
     * @param name
     * @param caseSensitive
     * @return element
     */
    @Override
    @Nullable
    public E get(@NotNull String name, boolean caseSensitive) {
      final List<E> elements = myElements;
      if (elements == null) return null;
      final int n = elements.size();
      for (int i = 0; i < n; ++i) {
        final E e = elements.get(i);
        // Returns the first match in list order. With case-insensitive matching, several names can
        // match, and the earliest one wins.
        boolean check = caseSensitive? e.getName().equals(name): e.getName().equalsIgnoreCase(name);
        if (check) {
          return e;
        }
      }
      return null;
    }
  }

  public static abstract class BaseIdentifyingFamily<E extends BaseElement & BasicModIdentifiedElement>
    extends BaseFamily<E> implements ModIdentifyingFamily<E> {

    public BaseIdentifyingFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * Returns an element with specified objectId, creates it if there is no such element
     * @param objectId
     * @return element
     */
    @Override
    @NotNull
    public E createOrGet(long objectId) {

      E element = getByObjectId(objectId);

      if (element == null) {
        element = createNewOne();
        element.setObjectId(objectId);
      }

      return element;
    }

    /**
     * Returns an element with specified objectId, returns null if nothing is found with such objectId
     * @param objectId
     * @return element
     */
    @Override
    @Nullable
    public E getByObjectId(long objectId) {
      final List<E> elements = myElements;
      if (elements == null) return null;
      final int n = elements.size();
      for (int i = 0; i < n; ++i) {
        final E e = elements.get(i);
        if (e.getObjectId() == objectId) return e;
      }
      return null;
    }
  }

  public static abstract class BasePositioningNamingFamily<E extends BaseElement & BasicModArrangedElement & BasicModNamedElement>
    extends BaseNamingFamily<E> implements ModPositioningNamingFamily<E>{
    public BasePositioningNamingFamily(@NotNull BaseElement owner) {
      super(owner);
    }

    /**
     * Method searches for an element having specified idx and specified name.
     * If no such element was found, it searches for an element at the same idx
     * whose name is NO_NAME and renames it to specified name.
     * If no such element was found, it searches for an element with position 0
     * and specified name and moves it to specified idx.
     * Otherwise a new element with specified idx and name is created.
     *
     * @param idx
     * @param name
     * @return element
     */
    @Override
    public E renewAt(short idx, @NotNull String name) {

      final List<E> elements = myElements;
      E e;

      e = findFirst(elements, x -> x.getPosition() == idx && x.getName().equals(name));
      if (e != null) {
        return e;
      }

      // The comparison is by reference, so it matches only elements whose name still holds the
      // NO_NAME constant itself.
      e = findFirst(elements, x -> x.getPosition() == idx && x.getName() == ModelConsts.NO_NAME);
      if (e != null) {
        e.setName(name);
        return e;
      }

      // Position 0 is treated here as "not yet placed". An element of that name at position 0 is
      // moved to the requested index instead of a new one being created.
      e = findFirst(elements, x -> x.getPosition() == 0 && x.getName().equals(name));
      if (e != null) {
        e.setPosition(idx);
        return e;
      }

      e = createNewOne();
      e.setPosition(idx);
      e.setName(name);

      return e;
    }

    /**
     * Returns an element at specified idx, creates it if there is no such element
     * @param idx
     * @return element
     */
    @Override
    public E createOrGetAt(short idx) {
      List<E> elements = myElements;
      if (elements == null) {
        final E element = createNewOne();
        element.setPosition(idx);
        final List<E> newElements = new CopyOnWriteArrayList<>();
        newElements.add(element);
        myElements = newElements;
        return element;
      }
      for (E element : elements) {
        if (element.getPosition() == idx) {
          element.resetSyncPending();
          return element;
        }
      }
      final E element = createNewOne();
      element.setPosition(idx);
      return element;
    }

    /**
     * Returns an element which natural position (order) in family equals specified position
     * @param position
     * @return element
     */
    @Override
    @Nullable
    public E getByNaturalPosition(short position) {
      final List<E> elements = myElements;

      return findFirst(elements, e -> e.getPosition() == position);
    }

  }

  public static abstract class BaseNamingIdentifyingFamily<E extends BaseElement & BasicModNamedElement & BasicModIdentifiedElement>
    extends BaseNamingFamily<E> implements ModNamingIdentifyingFamily<E>{
    public BaseNamingIdentifyingFamily(@NotNull BaseElement owner) {
      super(owner);
    }


    /**
     * Same as {@link #renew(long, String, BiConsumer)} without a rename handler.
     */
    @Override
    @NotNull
    public E renew(long objectId, @NotNull String name) {
      return renew(objectId, name, (oldName, newName) -> {});
    }

    /**
     * If {@code objectId} isn't Long.MIN_VALUE, finds an element with matching objectId,
     * renames it to {@code name} and calls {@code renameHandler} when the name was changed.
     * Otherwise, if {@code name} isn't NO_NAME, finds an element with Long.MIN_VALUE objectId
     * and the same name and assigns {@code objectId} to it.
     * If nothing was found, creates a new element with specified objectId and name.
     */
    @Override
    public @NotNull
    E renew(long objectId, @NotNull String name, @NotNull BiConsumer<String, String> renameHandler) {

      final List<E> elements = myElements;

      if (elements != null) {
        final int n = elements.size();

        // Long.MIN_VALUE means "no object id", so it is never used for matching by id.
        if (objectId != Long.MIN_VALUE) {
          for (int i = 0; i < n; ++i) {
            E e = elements.get(i);
            if (e.getObjectId() == objectId) {
              String oldName = e.getName();
              e.setName(name);
              e.resetSyncPending();

              // The name is read back after setName, so the comparison uses the stored, interned
              // name.
              String newName = e.getName();

              // The rename handler is called only when the name actually changed.
              if (!Strings.eq(oldName, newName)) {
                renameHandler.accept(oldName, newName);
              }

              return e;
            }
          }
        }

        // An element without an id is adopted by name, unless the requested name is the NO_NAME
        // instance.
        if (name != ModelConsts.NO_NAME) {
          for (int i = 0; i < n; ++i) {
            E e = elements.get(i);
            // Only elements that have no id yet can be adopted by name. This way an element with
            // an id is never rebound to another id.
            if (e.getObjectId() == Long.MIN_VALUE && e.getName().equals(name)) {
              e.setObjectId(objectId);
              e.resetSyncPending();
              return e;
            }
          }
        }
      }

      E element = createNewOne();
      element.setObjectId(objectId);
      element.setName(name);

      return element;
    }

    /**
     * Returns an element with specified objectId, creates it if there is no such element
     * @param objectId
     * @return element
     */
    @Override
    @NotNull
    public E createOrGet(long objectId) {

      E element = getByObjectId(objectId);

      if (element == null) {
        element = createNewOne();
        element.setObjectId(objectId);
      }

      return element;
    }

    /**
     * Returns an element with specified objectId, returns null if nothing is found with such objectId
     * @param objectId
     * @return element
     */
    @Override
    @Nullable
    public E getByObjectId(long objectId) {
      final List<E> elements = myElements;
      if (elements == null) return null;
      final int n = elements.size();
      for (int i = 0; i < n; ++i) {
        final E e = elements.get(i);
        if (e.getObjectId() == objectId) return e;
      }
      return null;
    }
  }

  @Override
  @NotNull
  public ModelTextStorage getTextStorage() {
    return myTextStorage;
  }

  @NotNull
  static String deduplicate(@NotNull String str) {
    // Only the exact NO_NAME instance is exempt from interning. An equal string from elsewhere is
    // interned like any other name.
    return str == ModelConsts.NO_NAME? ModelConsts.NO_NAME: DbUtil.intern(str);
  }

  @Contract(value = "null,_ -> null", pure = true)
  @Nullable
  protected static <X> X findFirst(@Nullable Iterable<X> items, @NotNull Predicate<X> predicate) {
    // A null iterable yields null, the same as an iterable with no match.
    if (items == null) return null;
    for (X item : items) {
      if (predicate.test(item)) return item;
    }
    return null;
  }

  protected static boolean eq(@Nullable Object value1, @Nullable Object value2) {
    // Null-safe equality. Two nulls are equal, and null never equals a non-null value.
    if (value1 == value2) return true;
    if (value1 == null || value2 == null) return false;
    return value1.equals(value2);
  }

  @Override
  public int hashCode() {
    return myModelInstanceNumber;
  }

  @SuppressWarnings("HardCodedStringLiteral")
  @Override
  public String toString() {
    return String.format("%s model [instance %d]", getRdbms(), myModelInstanceNumber);

  }

  /**
   * use modFun
   */
  @Override
  @NotNull
  @Deprecated
  public JBIterable<? extends BasicForeignKey> getExportedKeys(DasTable t) {
    JBIterable<? extends BasicForeignKey> result;

    // Only BasicTable instances can have referencing foreign keys looked up. Any other table
    // yields an empty result.
    if (t instanceof BasicTable) {
      result = ModModelFun.findReferencingForeignKeys((BasicTable)t);
    }
    else {
      result = JBIterable.empty();
    }

    return result;
  }
}
