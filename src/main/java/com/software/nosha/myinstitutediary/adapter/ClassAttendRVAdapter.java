/*
 * Builds the rows of a class attendance screen from ClassAttendanceData entries. Each row shows a
 * student's photo, registration number, name, father's name and a large roll number, colours its
 * background by today's attendance code, and lists earlier attendance as small cards. Every bind
 * first reports the bound position to the listener through onBindViewHolderPosition, then fills
 * the row from the list. Taps on the options, present, casual leave and absent buttons go to the
 * same listener with the row view and position. The adapter never changes the data itself, so any
 * change to a row has to come from outside it.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.model.ClassAttendanceData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

public class ClassAttendRVAdapter extends RecyclerView.Adapter<ClassAttendRVAdapter.ViewHolder> {
    List<ClassAttendanceData> data;
    Context context;
    LayoutInflater inflater;

    /**
     * Required and must not be null: it is set only in the constructor and is called with no null
     * check on every bind and every click.
     */
    OnItemButtonsClickListener clickListener;

    public interface OnItemButtonsClickListener {
        public void onOptionsMenuClick(View itemView, int position);
        public void onPresentButtonClick(View itemView, int position);
        public void onCLeaveButtonClick(View itemView, int position);
        public void onAbsentButtonClick(View itemView, int position);
        /**
         * Called at the start of each onBindViewHolder with the position being bound, before any
         * view is filled.
         */
        public void onBindViewHolderPosition(int position);
    }

    public ClassAttendRVAdapter(Context context, List<ClassAttendanceData> data, OnItemButtonsClickListener clickListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_class_attendance,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The callback runs before the row reads its entry, so anything it changes in the entry at
        // this position is already picked up by this same bind.
        clickListener.onBindViewHolderPosition(position);
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(data.get(position).getStudentData().get_id()),holder.ivStdImage);
        holder.tvStdReg.setText("Reg# "+ data.get(position).getStudentData().getRegistrationNumber());
        holder.tvStdName.setText(data.get(position).getStudentData().getName());
        holder.tvStdFatherName.setText(data.get(position).getStudentData().getFatherName());
        holder.tvStdRollNumLarge.setText(String.valueOf(data.get(position).getStudentData().getClassRollNumber()));

        // Today's code picks the row background: 1 uses the present selector, 3 the absent one, 2
        // casual leave, and any other value, such as 0, the plain item selector. Every branch sets
        // a background, so a recycled row never keeps the previous student's colour.
        if (data.get(position).getTodayAtten() == 1){
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_prensent_selector));
        } else if (data.get(position).getTodayAtten() == 3){
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_absent_selector));
        } else if (data.get(position).getTodayAtten() == 2){
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_atten_c_leave_selector));
        } else {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_data_item_selector));
        }

        // inflate linear layout with attendance card data
        /**
         * Adding an attendance card in a linear layout
         * Each Attendance card should have (date, day name, attendance given)
         * When we will make Attendance card first we have to find the layout by findViewById
         * and then link it with the text view then it can be viewed
         * */
        holder.llContainerLayout.removeAllViewsInLayout();
        // A recycled holder still holds the cards and scroll offset of the row it showed before.
        // Clearing the container and resetting the scroll to 0 keeps them from appearing in this
        // row.
        holder.llContainerLayout.setScrollX(0);
        // There are three states. Not yet loaded shows a blue "Loading..." label. Loaded but null
        // shows a red "not found" label. Loaded with a list shows one card per entry. The
        // container is hidden in the first two.
        if (data.get(position).isPrevAttenLoaded()){
            // A loaded but empty list still takes this branch, showing the heading above a visible
            // container with no cards.
            if (data.get(position).getPrevAttend() != null) {
                // display the previous attendance
                holder.tvPrevAttend.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                holder.tvPrevAttend.setText(R.string.previous_attendance);
                holder.llContainerLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < data.get(position).getPrevAttend().size(); i++) {
                    // Inflated with no parent, so the card root's XML layout parameters are not
                    // applied and addView gives it the container's default parameters.
                    View v = inflater.inflate(R.layout.item_for_attendance,null,false);
                    TextView tvDayOfMonth = v.findViewById(R.id.tvDayOfMonth);
                    TextView tvDayOfWeek = v.findViewById(R.id.tvDayOfWeek);
                    TextView tvAttendance = v.findViewById(R.id.tvAttendance);
                    String date = Utilities.getDateString(data.get(position).getPrevAttend().get(i).getTimeMs());
                    String dayOfWeek = Utilities.getDayOfWeek(data.get(position).getPrevAttend().get(i).getTimeMs());
                    // Card codes differ from the background codes above: 1 shows P, 2 shows CL,
                    // and every other value, including 3, shows A.
                    int attendType = data.get(position).getPrevAttend().get(i).getAttendanceType();
                    tvDayOfMonth.setText(date);
                    tvDayOfWeek.setText(dayOfWeek);
                    if (attendType == 1) {
                        tvAttendance.setTextColor(context.getResources().getColor(R.color.attendancePresent));
                        tvAttendance.setText("P");
                    } else if (attendType == 2) {
                        tvAttendance.setTextColor(context.getResources().getColor(R.color.attendanceCasualLeave));
                        tvAttendance.setText("CL");
                    } else {
                        tvAttendance.setTextColor(context.getResources().getColor(R.color.attendanceAbsent));
                        tvAttendance.setText("A");
                    }
                    // Cards are appended in list order, so the first entry of getPrevAttend comes
                    // first in the container.
                    holder.llContainerLayout.addView(v);
                }
            } else { // display no previous attendance
                holder.tvPrevAttend.setTextColor(context.getResources().getColor(R.color.redColor));
                holder.tvPrevAttend.setText("Previous attendance not found");
                holder.llContainerLayout.setVisibility(View.GONE);
            }
        } else {
            holder.tvPrevAttend.setTextColor(context.getResources().getColor(R.color.blueColor));
            holder.tvPrevAttend.setText("Previous attendance: Loading...");
            holder.llContainerLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private LinearLayout llRootLayout;
        private ImageView ivStdImage;
        private TextView tvStdName,tvStdFatherName,tvStdReg,tvStdRoll;
        private ImageButton ibOptionsMenu;
        private LinearLayout llContainerLayout;
        private TextView tvPrevAttend;
        private TextView tvStdRollNumLarge;
        private Button bPresent,bCLeave,bAbsent;

        public ViewHolder(View itemView) {
            super(itemView);
            llRootLayout = itemView.findViewById(R.id.llRootLayout);
            ivStdImage = itemView.findViewById(R.id.ivStdImage);
            tvStdName = itemView.findViewById(R.id.tvName);
            tvStdFatherName = itemView.findViewById(R.id.tvFatherName);
            tvStdReg = itemView.findViewById(R.id.tvTopLeft);
            tvStdRoll = itemView.findViewById(R.id.tvTopRight);
            ibOptionsMenu = itemView.findViewById(R.id.options_menu);
            llContainerLayout = itemView.findViewById(R.id.llContainer);
            tvPrevAttend = itemView.findViewById(R.id.tvPrevAttend);
            tvStdRollNumLarge = itemView.findViewById(R.id.tvAttendanceLarge);
            bPresent = itemView.findViewById(R.id.present_button);
            bCLeave = itemView.findViewById(R.id.casual_leave_button);
            bAbsent = itemView.findViewById(R.id.absent_button);
            // All four buttons share this holder as their listener, and onClick tells them apart
            // by view id.
            ibOptionsMenu.setOnClickListener(this);
            bPresent.setOnClickListener(this);
            bCLeave.setOnClickListener(this);
            bAbsent.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The checks are separate ifs, but each button has its own id, so at most one callback
            // fires per tap. Each callback gets itemView, the whole row, rather than the tapped
            // button v.
            if (v.getId() == R.id.options_menu){
                clickListener.onOptionsMenuClick(itemView,getLayoutPosition());
            }
            if (v.getId() == R.id.present_button){
                clickListener.onPresentButtonClick(itemView,getLayoutPosition());
            }
            if (v.getId() == R.id.casual_leave_button){
                clickListener.onCLeaveButtonClick(itemView,getLayoutPosition());
            }
            if (v.getId() == R.id.absent_button){
                clickListener.onAbsentButtonClick(itemView,getLayoutPosition());
            }
        }
    }
}
