package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;

import java.util.List;

/**
 *  This adapter Extends BaseAdapter because here we are extending abstract class BaseAdapter
 *  into ClassesSpinnerAdapter
 * */
public class ClassesSpinnerAdapter extends BaseAdapter {

    Context context;
    List<ClassesTableModel> data;
    LayoutInflater inflater;

    /**
     * Holds the caller's list itself, not a copy, so an entry the caller adds to that list
     * afterwards (e.g. an "All" entry at index 0) shows in the spinner, and a spinner position
     * indexes the caller's list.
     */
    public ClassesSpinnerAdapter(Context context, List<ClassesTableModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int index) {
        return data.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The list index doubles as the item id, so an id changes if the list is reordered.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // convertView is ignored and a new row is inflated on every call. Each row shows only the
        // class name, in black.
        convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        TextView labelTextView = (TextView) convertView.findViewById(android.R.id.text1);
        labelTextView.setTextColor(Color.BLACK);
        labelTextView.setText(data.get(index).getClassName());

        return convertView;
    }
}
