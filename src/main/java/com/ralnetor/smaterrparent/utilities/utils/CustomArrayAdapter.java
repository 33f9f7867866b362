package com.ralnetor.smaterrparent.utilities.utils;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Spinner adapter showing each String in the given row layout's TextView.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

    public CustomArrayAdapter(Context context, int layoutRes, int textViewId, ArrayList<String> list) {
        super(context, layoutRes, textViewId, list);
    }
}
