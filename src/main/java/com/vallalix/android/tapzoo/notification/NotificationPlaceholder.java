/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.vallalix.android.tapzoo.notification;

class NotificationPlaceholder {}
