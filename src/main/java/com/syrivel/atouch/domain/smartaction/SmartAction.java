/*
 * Command contract run against a context, with or without a bundle of extras.
 */
package com.syrivel.atouch.domain.smartaction;

import android.content.Context;
import android.os.Bundle;

public interface SmartAction {
    void execute(Context context);

    void execute(Context context, Bundle extras);
}
