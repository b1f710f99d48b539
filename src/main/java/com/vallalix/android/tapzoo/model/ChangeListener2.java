package com.vallalix.android.tapzoo.model;

/** Observer pattern interface: listens for changes on an observed object. */
public interface ChangeListener2 {

    /** Update the listener: this object has changed. */
    void notifyChanged();

}
