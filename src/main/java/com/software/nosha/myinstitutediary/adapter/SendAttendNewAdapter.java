/*
 * Lists students for an attendance screen, colouring and labelling each card by the attendance
 * type in its SendAttendanceData. The listener comes in through the constructor. A tap anywhere on
 * a card sends its layout position and the matching data object back to that listener. The host
 * can read the backing list through getData and drop rows with removeItem, and both work on the
 * same list the adapter shows.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.model.SendAttendanceData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.List;

public class SendAttendNewAdapter extends RecyclerView.Adapter<SendAttendNewAdapter.ViewHolder> {
    private Context context;
    private List<SendAttendanceData> data;
    private OnItemButtonsClickListener clickListener;

    public SendAttendNewAdapter(Context context, List<SendAttendanceData> data, OnItemButtonsClickListener clickListener) {
        this.context = context;
        this.data = data;
        this.clickListener = clickListener;
    }

    /**
     * Returns the adapter's own list reference, so changes made through it appear after a notify
     * call.
     */
    public List<SendAttendanceData> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Looks up a LayoutInflater for each new holder instead of keeping one in a field.
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_send_attendance, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Notifies the removal and then removes the element. Both steps finish before RecyclerView's
     * next layout pass, so the count it reads already reflects the removal. A position outside
     * 0..size-1 makes data.remove throw IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        notifyItemRemoved(position);
        data.remove(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The photo is chosen by the student record's id on every bind.
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(data.get(position).getStudentData().get_id()), holder.ivStdImage);
        holder.tvTopLeft.setText("Reg# "+data.get(position).getStudentData().getRegistrationNumber());
        holder.tvTopRight.setText("Roll#"+data.get(position).getStudentData().getClassRollNumber());
        holder.tvName.setText(data.get(position).getStudentData().getName());
        holder.tvFatherName.setText(data.get(position).getStudentData().getFatherName());
        // attendance type: 1 = present, 3 = absent, 2 = C-leave, otherwise not marked
        if(data.get(position).getAttendanceData().getAttendanceType() == 1){
            // Every branch sets both the background and the label, so a recycled card never keeps
            // an earlier student's colour.
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_prensent_selector));
            holder.tvAttend.setText("Present");
        }else if(data.get(position).getAttendanceData().getAttendanceType() == 3){
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_absent_selector));
            holder.tvAttend.setText("Absent");
        }else if(data.get(position).getAttendanceData().getAttendanceType() == 2){
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_c_leave_selector));
            holder.tvAttend.setText("C-Leave");
        }else {
            // Any other type value falls back to the plain item background and "Not Marked".
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_data_item_selector));
            holder.tvAttend.setText("Not Marked");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public interface OnItemButtonsClickListener{
        void onItemClick(int position, SendAttendanceData data);
    }


    /**
     * Public, but its views are private and are filled only by onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout llRootLayout;
        private ImageView ivStdImage;
        private TextView tvTopLeft;
        private TextView tvTopCenter;
        private TextView tvTopRight;
        private TextView tvName;
        private TextView tvFatherName;
        private TextView tvAttend;

        public ViewHolder(View view) {
            super(view);
            llRootLayout = (LinearLayout)view.findViewById(R.id.llRootLayout);
            ivStdImage = (ImageView) view.findViewById(R.id.ivStdImage);
            tvTopLeft = (TextView)view.findViewById(R.id.tvTopLeft);
            tvTopCenter = (TextView)view.findViewById(R.id.tvTopCenter);
            tvTopRight = (TextView)view.findViewById(R.id.tvTopRight);
            tvName = (TextView)view.findViewById(R.id.tvName);
            tvFatherName = (TextView)view.findViewById(R.id.tvFatherName);
            tvAttend = (TextView)view.findViewById(R.id.tvAttend);
            // The whole card is the tap target.
            llRootLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Sends the element at the tapped position along with the position, so the listener
            // needs no reference to the list.
            if(clickListener != null) clickListener.onItemClick(getLayoutPosition(), data.get(getLayoutPosition()));
        }
    }
}
