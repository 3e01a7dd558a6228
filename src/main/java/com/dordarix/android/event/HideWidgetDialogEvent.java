/*
 * Empty event type with no fields, so an instance signals only through its class.
 */
package com.dordarix.android.event;

public class HideWidgetDialogEvent {
}
