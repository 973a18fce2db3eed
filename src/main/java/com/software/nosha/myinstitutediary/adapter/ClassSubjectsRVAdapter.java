package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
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
import com.software.nosha.myinstitutediary.database.external.user_data.model.SubjectsTableModel;

import java.util.List;

/**
 * This adapter Extends RecyclerView.Adapter because here we are extending
 * abstract class RecyclerView.Adapter into ClassSubjectsRVAdapter
 * */
public class ClassSubjectsRVAdapter extends RecyclerView.Adapter<ClassSubjectsRVAdapter.ViewHolder> {

    /**
     * Set through setOnItemClickListener. onClick calls it without a null check, so it must be set
     * before the options button is tapped.
     */
    OnItemClickListener clickListener;

    /**
     *  Variables for holding context, Data of SubjectsTableModel
     *  as List<SubjectsTableModel> and LayoutInflater
     */

    Context context;
    List<SubjectsTableModel> data;
    LayoutInflater inflater;

    public ClassSubjectsRVAdapter(Context context, List<SubjectsTableModel> data) {
        this.context = context;
        this.data = data;

        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * For creating an object View and passes it to our ViewHolder class.
     * View is the User Interface that is sent from Activity to the
     * ViewHolder. ViewHolder send View to the RecyclerView
     *
     * @param parent parent is a ViewGroup which holds view inside it
     * @param viewType is the integer representing a view type */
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
        // The animation is set on every bind, so recycled rows play it again.
        holder.itemView.setAnimation(animation);

        // Every row shows the same icon, and only the subject name changes per item.
        holder.objectImage.setImageResource(R.drawable.subject_icon);
        holder.titleText.setText(data.get(position).getSubjectName());
    }

    @Override
    public int getItemCount() {
        // Return the list data.size
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleText;
        private ImageView objectImage;
        private ImageButton optionsMenu;

        /**
         * Uses the shared item_for_data layout. Its father-name field is set to GONE, so it takes
         * no space in subject rows.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.tvName);
            objectImage = (ImageView) itemView.findViewById(R.id.ivStdImage);
            optionsMenu = (ImageButton) itemView.findViewById(R.id.options_menu);

            // hide the FatherName view item
            itemView.findViewById(R.id.tvFatherName).setVisibility(View.GONE);

            // The whole row is registered, but onClick acts only on the options button, so a tap
            // elsewhere on the row does nothing.
            itemView.setOnClickListener(this);
            optionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.options_menu) {
                clickListener.onItemClick(view, getLayoutPosition());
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
