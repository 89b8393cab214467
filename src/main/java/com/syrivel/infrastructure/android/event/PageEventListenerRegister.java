/*
 * Otto-backed listener register whose bus is static, so every instance shares the same
 * subscribers. The bus accepts posts from any thread.
 */
package com.syrivel.infrastructure.android.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;
import com.syrivel.domain.event.IEventListenerRegister;

public class PageEventListenerRegister implements IEventListenerRegister {
    private static final Bus BUS = new Bus(ThreadEnforcer.ANY);

    @Override
    public void register(Object listener) {
        BUS.register(listener);
    }

    @Override
    public void unregister(Object listener) {
        BUS.unregister(listener);
    }

    @Override
    public void fire(Object event) {
        BUS.post(event);
    }
}
