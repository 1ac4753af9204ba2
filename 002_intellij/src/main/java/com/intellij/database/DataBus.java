/*
 * Keeps one message bus per project that carries data requests, responses and audit events between
 * database components. The constructor subscribes every registered consumer, producer and auditor
 * extension to that root bus. Callers reach the root bus through the project service, or create
 * named child buses tied to a disposable of their own. A shared use counter keeps the root bus
 * alive until the project and every child made here have been disposed.
 */
package com.intellij.database;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NotNullLazyKey;
import com.intellij.util.MessageBusUtil;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.messages.MessageBusFactory;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class DataBus {
  public static final ExtensionPointName<DataConsumer> CONSUMER_EP = ExtensionPointName.create("com.intellij.database.dataConsumer");
  public static final ExtensionPointName<DataProducer> PRODUCER_EP = ExtensionPointName.create("com.intellij.database.dataProducer");
  public static final ExtensionPointName<DataAuditor> AUDITOR_EP = ExtensionPointName.create("com.intellij.database.dataAuditor");

  private final MessageBus myMessageBus;
  /**
   * Counts the holders of the root bus: one for the project plus one for each child made by
   * newDataBusChild. The bus is disposed when the count drops to zero.
   */
  private final AtomicInteger myUseCount = new AtomicInteger();

  DataBus(@NotNull Project project) {
    myMessageBus = MessageBusFactory.newMessageBus(this);
    // Takes the project's share of the use count, so closing the project does not dispose the bus
    // while children still hold it.
    Disposer.register(project, newUseCountDisposable());
    for (DataConsumer consumer : Extensions.getExtensions(CONSUMER_EP)) {
      myMessageBus.connect().subscribe(DatabaseTopics.RESPONSE_TOPIC, consumer);
    }
    for (DataProducer producer : Extensions.getExtensions(PRODUCER_EP)) {
      myMessageBus.connect().subscribe(DatabaseTopics.REQUEST_TOPIC, producer);
    }
    for (DataAuditor auditor : Extensions.getExtensions(AUDITOR_EP)) {
      myMessageBus.connect().subscribe(DatabaseTopics.AUDIT_TOPIC, auditor);
    }
  }

  /**
   * Resolves the per-project DataBus service. Each static accessor below goes through it to reach
   * myMessageBus.
   */
  private static final NotNullLazyKey<DataBus, Project> INSTANCE_KEY = ServiceManager.createLazyKey(DataBus.class);

  private static MessageBus getDataBusInner(@NotNull Project project) {
    return INSTANCE_KEY.getValue(project).myMessageBus;
  }

  @NotNull
  public static MessageBus newDataBusChild(@NotNull Project project, @NotNull String title, @NotNull Disposable parentDisposable) {
    MessageBus parent = getDataBusInner(project);
    MessageBus bus = MessageBusFactory.newMessageBus(title, parent);
    Disposable busDisposable = MessageBusUtil.newMessageBusDisposer(bus);
    Disposable useCountDisposable = INSTANCE_KEY.getValue(project).newUseCountDisposable();
    // Both the use-count holder and the child bus hang off parentDisposable, so disposing it
    // releases this child's share and shuts down the child bus.
    Disposer.register(parentDisposable, useCountDisposable);
    Disposer.register(parentDisposable, busDisposable);

    // Registering parentDisposable under the application means it is disposed at application
    // shutdown if the caller has not disposed it first.
    Disposer.register(ApplicationManager.getApplication(), parentDisposable);
    return bus;
  }

  @NotNull
  private Disposable newUseCountDisposable() {
    myUseCount.incrementAndGet();
    return new Disposable() {
      @Override
      public void dispose() {
        // Example: the project plus two children raise the count to 3. Once the project and both
        // children are disposed it reaches 0 and the root bus is disposed.
        if (myUseCount.decrementAndGet() == 0) {
          myMessageBus.dispose();
        }
      }
    };
  }

  @NotNull
  public static Producing shortCircuit(@NotNull Consuming messageBus) {
    // Works only for objects that implement both interfaces, such as SimpleRequestBroker. Anything
    // else throws ClassCastException.
    return (Producing)messageBus;
  }

  public static void addRootAuditor(@NotNull Project project, DataAuditor auditor, Disposable parent) {
    // The connection is bound to parent, so the auditor stops receiving audit events once parent
    // is disposed.
    getDataBusInner(project).connect(parent).subscribe(DatabaseTopics.AUDIT_TOPIC, auditor);
  }

  @NotNull
  public static DataAuditor getRootAuditor(@NotNull Project project) {
    return getDataBusInner(project).syncPublisher(DatabaseTopics.AUDIT_TOPIC);
  }

  @NotNull
  static public MessageBus getDataBus(@NotNull Project project) {
    return getDataBusInner(project);
  }

  public interface Consuming {
    Consuming filterFor(@NotNull DataRequest.OwnerEx owner);

    DataProducer getDataProducer();

    void addConsumer(@NotNull DataConsumer dataConsumer);

    void addAuditor(@NotNull DataAuditor dataAuditor);
  }

  public interface Producing {
    DataConsumer getDataConsumer();

    DataAuditor getDataAuditor();

    void addProducer(@NotNull DataProducer dataProducer);

    void beforeProducerRemove(@NotNull DataProducer dataProducer);

    void afterProducerRemove(@NotNull DataProducer dataProducer);
  }
}
