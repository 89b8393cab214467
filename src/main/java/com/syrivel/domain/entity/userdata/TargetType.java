/*
 * Kinds of user-data targets, parsed case-insensitively from text. For example, "booth" gives
 * BOOTH, while unknown or null text gives null.
 */
package com.syrivel.domain.entity.userdata;

public enum TargetType {
    EXHIBITOR, BOOTH;

    public static TargetType fromString(String value) {
        for (TargetType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}
