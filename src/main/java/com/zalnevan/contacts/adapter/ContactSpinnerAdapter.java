package com.zalnevan.contacts.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The spinner adapter of the add-contact form's country and state selectors (items shown by toString).
 */
public class ContactSpinnerAdapter<T> extends ArrayAdapter<T> {

    public ContactSpinnerAdapter(Context context, int resource, List<T> items) {
        super(context, resource, items);
    }
}
