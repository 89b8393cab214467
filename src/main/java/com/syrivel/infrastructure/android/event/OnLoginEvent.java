/*
 * Empty event with no data; Otto subscribers match it by type alone.
 */
package com.syrivel.infrastructure.android.event;

public class OnLoginEvent {
}
