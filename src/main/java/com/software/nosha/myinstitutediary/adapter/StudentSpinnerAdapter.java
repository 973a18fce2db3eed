/*
 * Supplies a spinner with one row per student, each showing the student's stored picture, name and
 * father's name. getCount reports zero when the list is null, so an empty spinner never reads the
 * list. getItem returns the list entry itself, and the item id is simply the position.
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
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.List;

public class StudentSpinnerAdapter extends BaseAdapter {
    Context context;
    List<StudentsTableModel> data;
    LayoutInflater inflater;

    public StudentSpinnerAdapter(Context context, List<StudentsTableModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        if (data == null) return 0;
        else return data.size();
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
        // A new row is inflated on every call and convertView is never reused, so each row is
        // built from scratch.
        View view = inflater.inflate(R.layout.item_for_person_spinner,parent,false);
        ImageView PersonImage = (ImageView) view.findViewById(R.id.ivPersonImage);
        TextView PersonName = (TextView) view.findViewById(R.id.person_name);
        TextView PersonFatherName = (TextView) view.findViewById(R.id.person_father_name);

        // The picture is looked up by the student's id and then set on the image view through
        // AppUtilities.
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(data.get(position).get_id()), PersonImage);
        PersonName.setText(data.get(position).getName());
        PersonFatherName.setText(data.get(position).getFatherName());

        return view;
    }
}
