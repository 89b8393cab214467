/*
 * Registration statistic events, sent by their enum names.
 */
package com.syrivel.infrastructure.android.service.data;

public enum EventStatType {
    REGISTRATION_ATTEMPT, REGISTRATION_FAILURE, REGISTRATION_SUCCESS
}
