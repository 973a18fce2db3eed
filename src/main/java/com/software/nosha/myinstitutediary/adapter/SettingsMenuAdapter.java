package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.model.SettingsMenuData;

import java.util.ArrayList;

/**
 * Rows of the settings screen, each showing a main text and a sub text. It holds the caller's list
 * itself, not a copy, so items added to that list after construction are shown too.
 */
public class SettingsMenuAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SettingsMenuData> data;
    private LayoutInflater inflater;

    public SettingsMenuAdapter(Context context, ArrayList<SettingsMenuData> data) {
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
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_settings_menu, parent, false);
        }

        TextView tvMainText = (TextView) convertView.findViewById(R.id.tvMainText);
        TextView tvSubText = (TextView) convertView.findViewById(R.id.tvSubText);
        tvMainText.setText(data.get(index).getMainText());
        tvSubText.setText(data.get(index).getSubText());

        return convertView;
    }
}
