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
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

/**
 * This adapter Extends RecyclerView.Adapter because here we are extending
 * abstract class RecyclerView.Adapter into ClassStudentRVAdapter
 * */
public class ClassStudentRVAdapter extends RecyclerView.Adapter<ClassStudentRVAdapter.ViewHolder> {

    /**
     * Set through setOnItemClickListener. onClick calls it without a null check, so it must be set
     * before the options button can be tapped.
     */
    OnItemClickListener itemClickListener;

    /**
     *  Variables for holding context, Data of StudentTableModel
     *  as List<StudentsTableModel>, and LayoutInflater
     */

    Context context;
    List<StudentsTableModel> data;
    LayoutInflater inflater;

    /**
     * Keeps the caller's list, not a copy, so rows reflect whatever the caller puts in it.
     */
    public ClassStudentRVAdapter(Context context, List<StudentsTableModel> data) {
        this.context = context;
        this.data = data;

        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /** For creating an object View and passes it to our ViewHolder class.
     * View is the User Interface that is sent from Activity to the
     * ViewHolder. ViewHolder send View to the RecyclerView
     * */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_data, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    /**
     * For binding the data from RecyclerView (our list)
     * to the view items of Recycler View like TextView,
     * ImageView, ImageButton etc
     * */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // load animation
        Animation animation =  AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        // The animation is attached to the root layout and replays on every bind of a recycled
        // row.
        holder.objectLayout.setAnimation(animation);

        // Set Student image using it's _id
        byte[] imageID = AppUtilities.loadStudentImage(data.get(position).get_id());
        AppUtilities.setObjectPicture(imageID, holder.objectImage);

        holder.titleText.setText(data.get(position).getName());
        holder.textDescriptions.setText(data.get(position).getFatherName());

        // The status index picks the background and top texts. 0 shows registration and roll
        // numbers, 1 shows the status-change time, and any other value takes the last branch.
        // Every branch sets both texts, so a recycled row never keeps an earlier student's values.
        if (data.get(position).getStudentStatusIndex() == 0) {
            // Set-up the layout background at runtime
            Drawable drawable = context.getResources().getDrawable(R.drawable.app_data_item_selector);
            holder.objectLayout.setBackground(drawable);

            // Set bottom & top titles
            holder.textLeft.setText(String.valueOf("Reg# " + data.get(position).getRegistrationNumber()));
            // Registration 15 and roll 7 show as "Reg# 15" and "Roll# 7".
            holder.textRight.setText(String.valueOf("Roll# " + data.get(position).getClassRollNumber()));

        } else if (data.get(position).getStudentStatusIndex() == 1) {
            // Set-up the layout background at runtime
            Drawable drawable = context.getResources().getDrawable(R.drawable.app_struck_off_selector);
            holder.objectLayout.setBackground(drawable);

            // Set bottom & top titles
            holder.textLeft.setText(Utilities.getDateAndTimeString(data.get(position).getStatusChangedTimeMs()));
            // Cleared so a recycled holder does not keep the roll number from an earlier bind.
            holder.textRight.setText("");

        } else {
            // If student has leaved the institution
            // Set-up the layout background at runtime
            Drawable drawable = context.getResources().getDrawable(R.drawable.app_inst_leaved_selector);
            holder.objectLayout.setBackground(drawable);

            // set bottom & top titles
            holder.textLeft.setText(Utilities.getDateAndTimeString(data.get(position).getStatusChangedTimeMs()));
            holder.textRight.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Return the list data.size
        return data.size();
    }

    /**
     * Only options_menu clicks reach the listener. The root layout is registered too, but onClick
     * ignores it.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout objectLayout;
        private TextView titleText;
        private ImageView objectImage;
        private ImageButton settingsMenu;
        private TextView textLeft;
        private TextView textCenter;
        private TextView textRight;
        private TextView textDescriptions;

        public ViewHolder(View itemView) {
            super(itemView);

            objectLayout = (ConstraintLayout) itemView.findViewById(R.id.llRootLayout);
            titleText = (TextView) itemView.findViewById(R.id.tvName);
            objectImage = (ImageView) itemView.findViewById(R.id.ivStdImage);
            settingsMenu = (ImageButton) itemView.findViewById(R.id.options_menu);
            textLeft = (TextView) itemView.findViewById(R.id.tvTopLeft);
            textCenter = (TextView) itemView.findViewById(R.id.tvTopCenter);
            textRight = (TextView) itemView.findViewById(R.id.tvTopRight);
            textDescriptions = (TextView) itemView.findViewById(R.id.tvFatherName);

            objectImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // INVISIBLE, not GONE, so the empty center slot keeps its space and the left and right
            // texts stay in place.
            textCenter.setVisibility(View.INVISIBLE);

            objectLayout.setOnClickListener(this);
            settingsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.options_menu) {
                // Passes the layout position, which can differ from the adapter position while
                // updates are pending.
                itemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }

    /**
     *  Parent activity will implement this method to respond to click events
     * */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
