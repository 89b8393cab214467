/*
 * Contract for registering and unregistering listeners and firing events to them.
 */
package com.syrivel.domain.event;

public interface IEventListenerRegister {
    void register(Object listener);

    void unregister(Object listener);

    void fire(Object event);
}
