/*
 * Shows class attendance records in a RecyclerView, one row per record, and reports taps on a
 * row's delete button to a listener. The constructor keeps the caller's list and an inflater built
 * from the context. onCreateViewHolder inflates the row layout, and onBindViewHolder fills it from
 * the record at that position, picking a background, colour and letter code from the attendance
 * type. Each holder forwards delete taps to whatever listener setonDeleteButtonClickListener has
 * stored at the moment of the tap.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassAttendanceTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

public class StdAttendanceRVAdapter extends RecyclerView.Adapter<StdAttendanceRVAdapter.viewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes the caller makes to this list show only once the
     * adapter is notified.
     */
    List<ClassAttendanceTableModel> data;
    /**
     * Receives delete taps with the row's layout position; it stays null until the setter is
     * called.
     */
    OnDeleteButtonClickListener clickListener;

    public StdAttendanceRVAdapter(Context context, List<ClassAttendanceTableModel> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setonDeleteButtonClickListener(OnDeleteButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_student_attendance, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // A fresh animation is loaded and attached on every bind, including rebinds of recycled
        // rows, so rows animate again as they come back into view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        holder.itemView.setAnimation(animation);

        // Type codes map 1 to present "P", 2 to casual leave "CL" and 3 to absent "A". Any other
        // value sets nothing here, so a recycled row keeps the background and letter it showed
        // before.
        if (data.get(position).getAttendanceType() == 1) {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_prensent_selector));
            holder.tvAttendance.setTextColor(context.getResources().getColor(R.color.attendancePresent));
            holder.tvAttendance.setText("P");
        } else if (data.get(position).getAttendanceType() == 3) {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_absent_selector));
            holder.tvAttendance.setTextColor(context.getResources().getColor(R.color.attendanceAbsent));
            holder.tvAttendance.setText("A");
        } else if (data.get(position).getAttendanceType() == 2) {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_c_leave_selector));
            holder.tvAttendance.setTextColor(context.getResources().getColor(R.color.attendanceCasualLeave));
            holder.tvAttendance.setText("CL");
        }
        // The record's time in milliseconds is turned into a day and full date string by
        // Utilities.
        holder.tvAttendanceDate.setText(Utilities.getDayAndCompleteDate(data.get(position).getTimeMs()));
        // Example: class "9" with section "B" is shown as "9 (B)".
        String className = String.format("%s (%s)",data.get(position).getClassName(),data.get(position).getSectionName());
        holder.tvClassName.setText(className);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvAttendance, tvAttendanceDate, tvClassName;
        LinearLayout llRootLayout;
        ImageButton ibDelete;

        public viewHolder(View itemView) {
            super(itemView);
            llRootLayout = itemView.findViewById(R.id.llRootLayout);
            tvAttendance = itemView.findViewById(R.id.tvAttendance);
            tvAttendanceDate = itemView.findViewById(R.id.tvAttendanceDate);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            ibDelete = itemView.findViewById(R.id.ibDelete);
            // Only the delete button is wired to this holder's onClick, so taps elsewhere on the
            // row are not reported.
            ibDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped view and the row's current layout position, read at tap time, so
            // the caller can find the record in its list.
            clickListener.onDeleteButtonClick(v, getLayoutPosition());
        }
    }

    public interface OnDeleteButtonClickListener {
        void onDeleteButtonClick(View v, int Position);
    }
}
