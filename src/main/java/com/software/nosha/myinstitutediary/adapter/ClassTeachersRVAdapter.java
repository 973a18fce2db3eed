package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.software.nosha.myinstitutediary.model.ClassTeachersData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.List;

/**
 * This adapter Extends RecyclerView.Adapter because here we are extending
 * abstract class RecyclerView.Adapter into ClassTeachersRVAdapter
 * */
public class ClassTeachersRVAdapter extends RecyclerView.Adapter<ClassTeachersRVAdapter.ViewHolder> {

    /**
     * Set through setOnItemClickListener. onClick calls it without a null check, so it must be set
     * before the options button is tapped.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Variables for holding context, Data of ClassTeachersData
     * as List<ClassTeachersData>, and LayoutInflater
     */

    Context context;
    List<ClassTeachersData> data;
    LayoutInflater inflater;

    public ClassTeachersRVAdapter(Context context, List<ClassTeachersData> data) {
        this.context = context;
        this.data = data;

        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * For creating an object View and passes it to our ViewHolder class.
     * View is the User Interface that is sent from Activity to the
     * ViewHolder. ViewHolder send View to the RecyclerView
     *
     * @param parent parent is a ViewGroup which holds view inside it
     * @param viewType is the integer representing a view type
     * */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_data, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * For binding the data from RecyclerView (our list)
     * to the view items of Recycler View
     *
     * @param position it represents view position */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // load animation
        Animation animation =  AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        holder.itemView.setAnimation(animation);

        // Bind the values into View items of RecyclerView
        byte[] imageID = AppUtilities.loadEmployImage(data.get(position).getTeacherID());
        // The picture is looked up by teacher id, not by list position.
        AppUtilities.setObjectPicture(imageID, holder.image);
        holder.name.setText(data.get(position).getTeacherName());
        holder.fatherName.setText(data.get(position).getTeachFatherName());
        // Teaching subjects go into the top-right slot of the shared item_for_data layout.
        holder.subjects.setText(data.get(position).getTeachingSubjects());

        // Both branches set a background, so a recycled row never keeps the class-incharge
        // highlight from another teacher.
        if (data.get(position).isClassIncharge()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.app_class_incharge_selector);
            holder.objectLayout.setBackground(drawable);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.app_data_item_selector);
            holder.objectLayout.setBackground(drawable);
        }
    }

    @Override
    public int getItemCount() {
        // Return the list data.size
        return data.size();
    }

    /**
     * Only the options button gets a listener, so tapping elsewhere on the row does nothing.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout objectLayout;
        private ImageView image;
        private TextView name;
        private TextView fatherName;
        private ImageButton optionsMenu;
        private TextView subjects;

        public ViewHolder(View itemView) {
            super(itemView);

            objectLayout = (ConstraintLayout) itemView.findViewById(R.id.llRootLayout);
            image = (ImageView) itemView.findViewById(R.id.ivStdImage);
            name = (TextView) itemView.findViewById(R.id.tvName);
            fatherName = (TextView) itemView.findViewById(R.id.tvFatherName);
            optionsMenu = (ImageButton) itemView.findViewById(R.id.options_menu);
            subjects = (TextView) itemView.findViewById(R.id.tvTopRight);

            // CENTER_CROP fills the image frame and trims the edges rather than leaving empty
            // bands.
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            optionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.options_menu) {
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    /**
     * Parent activity will implement this method to respond to click events
     * */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
