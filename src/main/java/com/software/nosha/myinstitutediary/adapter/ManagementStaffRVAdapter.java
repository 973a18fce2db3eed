/*
 * Lists staff members in a RecyclerView, each row showing the employee's picture, name, father's
 * name and job description. Only the options menu button in a row is wired for clicks. onClick
 * confirms the view id, then passes the view and row position to the listener registered with
 * setOnItemClickListener. onClick calls that listener directly, so it has to be set before any
 * row's menu is tapped.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;

public class ManagementStaffRVAdapter extends RecyclerView.Adapter<ManagementStaffRVAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    ArrayList<EmployTableModel> data;
    /**
     * Set through setOnItemClickListener and called directly by the holder's onClick.
     */
    OnItemClickListener itemClickListener;


    public ManagementStaffRVAdapter(Context context, ArrayList<EmployTableModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        // The animation goes on the row's root layout, found by the id llRootLayout, rather than
        // on itemView; it is reloaded on every bind, so recycled rows animate again.
        holder.ObjectLayout.setAnimation(animation);

        // The picture is looked up by the employee's id and placed into the row's image view.
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(data.get(position).get_Id()), holder.StaffMemberPicture);
        holder.TeacherName.setText(data.get(position).getName());
        holder.FatherName.setText(data.get(position).getFatherName());
        // The job description is passed to Utilities.myLogBlack on every bind, before it is shown
        // in the row.
        Utilities.myLogBlack("Employ Job Description: " + data.get(position).getJobDescription());
        holder.JobDescription.setText(data.get(position).getJobDescription());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ConstraintLayout ObjectLayout;
        private ImageView StaffMemberPicture;
        private TextView TeacherName;
        private TextView FatherName;
        private TextView JobDescription;
        private ImageButton settingsMenu;

        public ViewHolder(View view) {
            super(view);
            // The root is found by the id llRootLayout but held as a ConstraintLayout, so that id
            // in item_for_data must belong to a ConstraintLayout.
            ObjectLayout = view.findViewById(R.id.llRootLayout);
            StaffMemberPicture = view.findViewById(R.id.ivStdImage);
            TeacherName = view.findViewById(R.id.tvName);
            FatherName = view.findViewById(R.id.tvFatherName);
            // The job description is shown in the view with id tvTopRight, and the picture in
            // ivStdImage, both taken from item_for_data.
            JobDescription = view.findViewById(R.id.tvTopRight);
            settingsMenu = view.findViewById(R.id.options_menu);

            // CENTER_CROP fills the image view while keeping the picture's aspect ratio, trimming
            // whatever spills over.
            StaffMemberPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);

            settingsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The id check lets only the options menu reach the listener, even if other views
            // share this handler.
            if (v.getId() == R.id.options_menu){
                itemClickListener.itemClick(v, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void itemClick(View view, int position);
    }


}
