/*
 * Shows class work entries in a RecyclerView. Each row takes the subject name and class work text
 * from the entry's class work part, and the teacher name from its teacher part. Tapping a row's
 * options button reports that row's position to a listener, if one has been set.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.model.ClassWorkData;

import java.util.List;

/**
 * This adapter Extends RecyclerView.Adapter because here we are extending
 * abstract class RecyclerView.Adapter into ClassWorkRVAdapter
 * */
public class ClassWorkRVAdapter extends RecyclerView.Adapter<ClassWorkRVAdapter.ViewHolder> {

    Context context;
    /**
     * This stays null until setOnItemClickListener is called. onClick checks for null before using
     * it.
     */
    OnItemClickListener clickListener;

    /**========================================================================================
     *  Variables for holding Data of ClassWorkData
     *  as List<ClassWorkData> and LayoutInflater
     ========================================================================================*/

    List<ClassWorkData> data;
    LayoutInflater inflater;

    /**
     * The caller's list object is stored as is, and binding reads straight from it.
     */
    public ClassWorkRVAdapter(Context context, List<ClassWorkData> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_class_work, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both getClassWorkData() and getTeacherData() must be non-null for every entry, because
        // their results are dereferenced here without any check.
        holder.tvSubjectName.setText(data.get(position).getClassWorkData().getSubjectName());
        holder.tvTeacherName.setText(data.get(position).getTeacherData().getName());
        holder.tvClassWork.setText(data.get(position).getClassWorkData().getClassWork());
    }

    @Override
    public int getItemCount() {
        // return the list data.size
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvSubjectName;
        TextView tvTeacherName;
        TextView tvClassWork;
        ImageButton ibOptionsMenu;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSubjectName = (TextView) itemView.findViewById(R.id.tvSubjectName);
            tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);
            tvClassWork = (TextView) itemView.findViewById(R.id.tvClassWork);

            ibOptionsMenu = (ImageButton) itemView.findViewById(R.id.ibOptionsMenu);
            // Only the options button gets a click listener, so a tap anywhere else on the row
            // reports nothing.
            ibOptionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // If no listener has been set, a click is silently dropped.
            if (clickListener != null) {
                clickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    /**
     * Parent activity will implement this method to respond to click events
     * */
    public interface OnItemClickListener {
        /**
         * The position is the holder's layout position, which is the row's index in the data list
         * as the list is currently laid out.
         */
        void onItemClick(int position);
    }
}
