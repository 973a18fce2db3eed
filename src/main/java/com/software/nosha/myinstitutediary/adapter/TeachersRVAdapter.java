/*
 * Lists employee records in a RecyclerView as cards showing picture, name, father's name and
 * teaching subjects, and reports taps on each card's options button to a listener with the card's
 * position. The caller's list is kept by reference, and each bind reads every field from the
 * record at the bound position. The holder forwards the click to the listener stored by
 * setOnItemClickListener, so that setter should be called before an options button can be tapped.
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

import java.util.ArrayList;

public class TeachersRVAdapter extends RecyclerView.Adapter<TeachersRVAdapter.ViewHolder> {
    Context context;
    ArrayList<EmployTableModel> data;
    LayoutInflater inflater;
    /**
     * Null until setOnItemClickListener is called.
     */
    OnItemClickListener clickListener;

    public TeachersRVAdapter(Context context, ArrayList<EmployTableModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_data, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        // The animation is attached to the root layout rather than the whole item view, and it is
        // reloaded on every bind.
        holder.ObjectLayout.setAnimation(animation);
        // The image is loaded by the employee's id and handed, together with the target view, to
        // AppUtilities to set.
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(data.get(position).get_Id()),holder.TeacherPicture);
        holder.TeacherName.setText(data.get(position).getName());
        holder.FatherName.setText(data.get(position).getFatherName());
        // Subjects are shown in the row's tvTopRight view of the shared item_for_data layout.
        holder.TeachingSubjects.setText(data.get(position).getTeachingSubjects());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout ObjectLayout;
        private ImageView TeacherPicture;
        private TextView TeacherName;
        private TextView FatherName;
        private TextView TeachingSubjects;
        private ImageButton optionsMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            // The cast needs the view with this id in item_for_data to be a ConstraintLayout,
            // otherwise building the holder throws ClassCastException.
            ObjectLayout = (ConstraintLayout) itemView.findViewById(R.id.llRootLayout);
            TeacherPicture =  itemView.findViewById(R.id.ivStdImage);
            TeacherName = (TextView) itemView.findViewById(R.id.tvName);
            FatherName = (TextView) itemView.findViewById(R.id.tvFatherName);
            TeachingSubjects = itemView.findViewById(R.id.tvTopRight);
            optionsMenu = itemView.findViewById(R.id.options_menu);
            // Centre-crop fills the picture view and cuts off whatever overflows instead of
            // leaving empty bands.
            TeacherPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            optionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the options button registers this listener, so the switch has a single case and
            // any other id does nothing.
            switch (v.getId()) {
                case R.id.options_menu:
                    clickListener.onItemClick(v, getLayoutPosition());
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int Position);
    }
}
