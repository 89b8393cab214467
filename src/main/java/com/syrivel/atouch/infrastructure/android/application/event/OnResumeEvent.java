/*
 * Empty event posted on the application bus whenever an activity resumes.
 */
package com.syrivel.atouch.infrastructure.android.application.event;

public class OnResumeEvent {
}
