/*
 * Serves as both the producing side and the consuming side of a database message bus, so one
 * object can publish requests, responses and audit events and also register handlers for them. A
 * single dispatcher fans out requests published on the bus to the producers held in a
 * copy-on-write list. Filtered views share the same bus but bind their subscriptions to an owner
 * and pass on only responses and audits for that owner.
 */
package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.messages.Topic;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SimpleRequestBroker implements DataBus.Producing, DataBus.Consuming {
  private final MessageBus myMessageBus;

  private final DataRequest.OwnerEx myOwnerEx;
  /**
   * Copy-on-write, so the dispatcher can iterate while producers are added or removed by other
   * calls.
   */
  private final List<DataProducer> myProducers = ContainerUtil.createLockFreeCopyOnWriteList();

  public static SimpleRequestBroker newInstance(@NotNull Project project, @NotNull String title) {
    final Disposable disposable = Disposer.newDisposable(title);
    final MessageBus messageBus = DataBus.newDataBusChild(project, title, disposable);
    // The child bus is disposed together with the private disposable, which this subclass releases
    // once the last producer is gone.
    return new SimpleRequestBroker(null, messageBus) {
      @Override
      public void afterProducerRemove(@NotNull DataProducer dataProducer) {
        // Runs after removal, so the emptiness check sees the list without the removed producer.
        // Disposal is deferred through DbUIUtil.invokeLater.
        if (!hasNoProducers()) return;
        DbUIUtil.invokeLater(() -> Disposer.dispose(disposable));
      }
    };
  }

  SimpleRequestBroker(@Nullable DataRequest.OwnerEx ownerEx, @NotNull MessageBus bus) {
    myOwnerEx = ownerEx;
    myMessageBus = bus;
    // Every broker, filtered ones included, adds its own dispatcher to the request topic, so a
    // published request reaches the producers of every broker on the bus.
    subscribe(DatabaseTopics.REQUEST_TOPIC, new DataProducer() {
      @Override
      public void processRequest(@NotNull DataRequest request) {
        for (DataProducer producer : myProducers) {
          producer.processRequest(request);
        }
      }
    });
  }

  boolean hasNoProducers() {
    return myProducers.isEmpty();
  }

  @Override
  public DataBus.Consuming filterFor(@NotNull final DataRequest.OwnerEx owner) {
    // The filtered view shares the bus but starts with an empty producer list of its own.
    return new SimpleRequestBroker(owner, myMessageBus);
  }

  @Override
  public DataProducer getDataProducer() {
    return myMessageBus.syncPublisher(DatabaseTopics.REQUEST_TOPIC);
  }

  @Override
  public DataAuditor getDataAuditor() {
    return myMessageBus.syncPublisher(DatabaseTopics.AUDIT_TOPIC);
  }

  @Override
  public DataConsumer getDataConsumer() {
    return myMessageBus.syncPublisher(DatabaseTopics.RESPONSE_TOPIC);
  }

  @Override
  public void addProducer(@NotNull DataProducer dataProducer) {
    myProducers.add(dataProducer);
  }

  @Override
  public void beforeProducerRemove(@NotNull DataProducer dataProducer) {
    myProducers.remove(dataProducer);
  }

  @Override
  public void afterProducerRemove(@NotNull DataProducer dataProducer) {
  }

  @Override
  public void addConsumer(@NotNull DataConsumer dataConsumer) {
    // Without an owner, the consumer is subscribed as is. With an owner, the wrapper accepts only
    // responses whose owner is this exact instance.
    subscribe(DatabaseTopics.RESPONSE_TOPIC,  myOwnerEx == null ? dataConsumer : new DataConsumer.Wrapper(dataConsumer) {
      @Override
      public boolean accepts(@NotNull DataRequest.Owner owner) {
        return owner == myOwnerEx;
      }
    });
  }

  @Override
  public void addAuditor(@NotNull DataAuditor dataAuditor) {
    subscribe(DatabaseTopics.AUDIT_TOPIC,  myOwnerEx == null ? dataAuditor : new DataAuditor.Wrapper(dataAuditor) {
      @Override
      public boolean accepts(DataRequest.Owner owner) {
        return owner == myOwnerEx;
      }

      @Override
      public void txCompleted(@NotNull DataRequest.Context context, boolean commit) {
        // Skipped only when the owner's current transaction is not the context's marker and
        // neither the context nor the marker's owner is accepted.
        if (myOwnerEx.getCurrentTx() != context.txMarker && !accepts(context) && !accepts(context.txMarker.getOwner())) return;
        delegate.txCompleted(context, commit);
      }
    });
  }

  private <L> void subscribe(Topic<L> topic, L listener) {
    // Binding the connection to the owner drops the subscription when the owner is disposed.
    // Registering it under the unwrapped listener also disconnects it when the caller's own object
    // is disposed.
    MessageBusConnection connect = myOwnerEx == null ? myMessageBus.connect() : myMessageBus.connect(myOwnerEx);
    connect.subscribe(topic, listener);
    Object l = listener;
    if (listener instanceof DataAuditor.Wrapper) {
      l = ((DataAuditor.Wrapper)listener).delegate;
    }
    else if (listener instanceof DataConsumer.Wrapper) {
      l = ((DataConsumer.Wrapper)listener).delegate;
    }
    if (l instanceof Disposable) Disposer.register((Disposable)l, connect);
  }
}
