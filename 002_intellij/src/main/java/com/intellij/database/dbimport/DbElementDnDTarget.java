/*
 * Handles drops onto database tree elements by opening the import dialog with the dropped item as
 * the source. A drop is first tried as a single table dragged from the tree, then as a single
 * file. update decides whether a drop is accepted: the target must be a valid import consumer, and
 * the payload must be one eligible table or one non-directory file. Nested subclasses narrow this
 * for each kind of tree element.
 */
package com.intellij.database.dbimport;

import com.intellij.database.actions.ImportAction;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbNamespaceImpl;
import com.intellij.database.psi.DbTable;
import com.intellij.database.view.DatabaseView;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.DnDEventImpl;
import com.intellij.ide.dnd.DnDTarget;
import com.intellij.ide.dnd.FileCopyPasteUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A DnD target that imports a dropped table or file into an element of the database tree.
 */
public abstract class DbElementDnDTarget implements DnDTarget {
  /**
   * The element that receives the imported data.
   */
  private final DbElement myConsumerElement;

  public DbElementDnDTarget(@NotNull DbElement consumerElement) {
    myConsumerElement = consumerElement;
  }

  @Override
  public void drop(DnDEvent event) {
    // Falls back to a file only when the payload is not an eligible table.
    if (!dropDbElement(event)) dropFile(event);
  }

  private boolean dropDbElement(@NotNull DnDEvent event) {
    DbTable producer = getDbTable(event);
    if (producer == null) return false;

    DbDataSource dataSource = producer.getDataSource();
    LocalDataSource delegate = ObjectUtils.tryCast(dataSource.getDelegate(), LocalDataSource.class);
    // Returns true with no dialog, which also stops the fallback to a file drop.
    if (delegate == null) return true;
    DatabaseInputType type = new DatabaseInputType(delegate, dataSource, producer, producer.getProject());
    // The dialog opens in the consumer's project and is seeded with the source table's name.
    ImportAction.showDialog(myConsumerElement.getProject(), myConsumerElement, producer.getName(), type);
    return true;
  }

  private void dropFile(DnDEvent event) {
    List<VirtualFile> files = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(event.getAttachedObject());
    // Zero or several files are ignored. The directory check is done only in updateFiles.
    if (files.size() != 1) return;
    VirtualFile producer = ContainerUtil.getFirstItem(files);
    ImportAction.showDialog(myConsumerElement.getProject(),
                            myConsumerElement,
                            ObjectUtils.assertNotNull(producer));
  }

  @Override
  public boolean update(DnDEvent event) {
    // canBeConsumer is checked first, then a dragged table, then a file.
    return ImportUtil.canBeConsumer(myConsumerElement) && (updateDbElements(event) || updateFiles(event));
  }

  @Override
  public void cleanUpOnLeave() {
  }

  @Override
  public void updateDraggedImage(Image image, Point dropPoint, Point imageOffset) {
  }

  /**
   * Returns null unless the transfer data in the DnDEventImpl flavor is an array of exactly one
   * DbTable that is not the target itself and passes canBeProducer. Flavor or IO errors also give
   * null.
   */
  protected @Nullable DbTable getDbTable(DnDEvent event) {
    Transferable transferable = ObjectUtils.tryCast(event.getAttachedObject(), Transferable.class);
    try {
      Object data = transferable == null ? null : transferable.getTransferData(DnDEventImpl.ourDataFlavor);
      Object[] elements = ObjectUtils.tryCast(data, Object[].class);
      DbTable producer = elements != null && elements.length == 1 ? ObjectUtils.tryCast(ArrayUtil.getFirstElement(elements), DbTable.class) : null;
      return producer == null || producer == myConsumerElement || !ImportUtil.canBeProducer(producer) ? null : producer; 
    }
    catch (UnsupportedFlavorException | IOException ignored) {
    }
    return null;
  }

  protected boolean updateDbElements(DnDEvent event) {
    return getDbTable(event) != null;
  }

  protected boolean updateFiles(DnDEvent event) {
    List<VirtualFile> files = FileCopyPasteUtil.getVirtualFileListFromAttachedObject(event.getAttachedObject());
    // Accepts a single file only when it is not a directory.
    return files.size() == 1 && !ObjectUtils.assertNotNull(ContainerUtil.getFirstItem(files)).isDirectory();
  }

  @SuppressWarnings("ConstantConditions")
  public static class DataSourceDnDTarget extends DbElementDnDTarget {
    private final DbDataSource myDataSource;

    public DataSourceDnDTarget(@NotNull DbDataSource dataSource) {
      super(dataSource);
      myDataSource = dataSource;
    }

    @Override
    public boolean update(DnDEvent event) {
      return super.update(event) && DatabaseView.getLowestSchema(myDataSource) != null;
    }

    @Override
    protected boolean updateDbElements(DnDEvent event) {
      DbTable producer = getDbTable(event);
      // getDbTable runs again here; the second test is reached only when super found a table, so
      // producer is non-null then.
      return super.updateDbElements(event) && ObjectUtils.assertNotNull(producer).getDataSource() != myDataSource;
    }
  }

  @SuppressWarnings("ConstantConditions")
  public static class NamespaceDnDTarget extends DbElementDnDTarget {
    private final DbNamespaceImpl myNamespace;

    public NamespaceDnDTarget(@NotNull DbNamespaceImpl namespace) {
      super(namespace);
      myNamespace = namespace;
    }

    @Override
    public boolean update(DnDEvent event) {
      return super.update(event) && myNamespace.getKind() == ObjectKind.SCHEMA;
    }

    @Override
    protected boolean updateDbElements(DnDEvent event) {
      DbTable producer = getDbTable(event);
      return super.updateDbElements(event) && DatabaseView.getLowestSchema(producer) != myNamespace;
    }
  }

  /**
   * A group node under a schema accepts drops only when its kind is TABLE.
   */
  public static class GroupElementDnDTarget extends NamespaceDnDTarget {
    private final ObjectKind myKind;

    public GroupElementDnDTarget(@NotNull DbNamespaceImpl namespace, @NotNull ObjectKind kind) {
      super(namespace);
      myKind = kind;
    }

    @Override
    public boolean update(DnDEvent event) {
      return super.update(event) && myKind == ObjectKind.TABLE;
    }
  }

  /**
   * Accepts drops only when the target table's kind is TABLE.
   */
  public static class DbTableDnDTarget extends DbElementDnDTarget {
    private final DbTable myTable;

    public DbTableDnDTarget(@NotNull DbTable table) {
      super(table);
      myTable = table;
    }

    @Override
    public boolean update(DnDEvent event) {
      return super.update(event) && myTable.getKind() == ObjectKind.TABLE;
    }
  }
}
