/*
 * Marker interface, with no methods, for the callback passed to JavaScript actions.
 */
package com.syrivel.infrastructure.android.view.template.js;

public interface JavascriptCallback {
}
