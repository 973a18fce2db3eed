/*
 * Feeds a spinner with employees, drawing each row with the employee's picture, name and father's
 * name. The spinner calls getCount, getItem and getView by position, and each of them indexes
 * straight into the list given to the constructor. The row id is simply the position.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.List;

public class EmploySpinnerAdapter extends BaseAdapter {

    Context context;
    List<EmployTableModel> data;
    LayoutInflater inflater;

    public EmploySpinnerAdapter(Context context, List<EmployTableModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not used, so the picture is
        // loaded again each time the spinner draws a row.
        View view = inflater.inflate(R.layout.item_for_person_spinner, parent, false);

        ImageView personImage = view.findViewById(R.id.ivPersonImage);
        TextView personName = view.findViewById(R.id.person_name);
        TextView fatherName = view.findViewById(R.id.person_father_name);

        // The picture is looked up by the employee's id and placed into the row's image view.
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(data.get(position).get_Id()), personImage);

        personName.setText(data.get(position).getName());
        fatherName.setText(data.get(position).getFatherName());

        return view;
    }
}
