/*
 * Builds a fixed seven-item menu for one class, each item an icon and a label, and opens the
 * matching class screen when an item is tapped. The constructor pairs menuImageList and
 * menuTextList by index into ClassBasicsTabData entries that all carry the same class id and name,
 * so position alone decides which screen a tap opens. A separate help button on each item opens
 * the help screen keyed by "classBasicTab" and the item position.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.software.nosha.myinstitutediary.activity.ClassAttendanceActivity;
import com.software.nosha.myinstitutediary.activity.ClassStudentsActivity;
import com.software.nosha.myinstitutediary.activity.ClassSubjectsActivity;
import com.software.nosha.myinstitutediary.activity.ClassTeachersActivity;
import com.software.nosha.myinstitutediary.activity.ClassTimeTableActivity;
import com.software.nosha.myinstitutediary.activity.ClassWorkActivity;
import com.software.nosha.myinstitutediary.activity.HelpDescriptionsActivity;
import com.software.nosha.myinstitutediary.activity.HomeWorkActivity;
import com.software.nosha.myinstitutediary.model.ClassBasicsTabData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.ArrayList;

public class ClassBasicsDataAdapter extends RecyclerView.Adapter<ClassBasicsDataAdapter.ClassBasicsViewHolder> {
    /**
     * Parallel to menuTextList: index i of each array describes the same menu item. The order here
     * must match the position checks in ClassBasicsViewHolder.onClick.
     */
    private static int[] menuImageList = {R.drawable.class_students_icon, R.drawable.class_teachers_icon, R.drawable.class_subjects_icon,
                                  R.drawable.class_time_table_icon, R.drawable.class_attendance_icon, R.drawable.class_work_icon, R.drawable.home_work_icon};

    /**
     * Must have at least as many entries as menuImageList, because the constructor loop is bounded
     * by menuImageList.length and indexes both arrays.
     */
    private static String[] menuTextList = {"Students", "Class Teachers", "Subjects", "Time Table",
                                     "Attendance", "Class Work", "Home Work"};

    ArrayList<ClassBasicsTabData> data;
    LayoutInflater inflater;
    Context context;

    public ClassBasicsDataAdapter(Context context, int classID,String className){
        this.context = context;
        data = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // With seven icons the loop makes seven entries, positions 0 to 6, each holding the same
        // classID and className passed in.
        for (int index = 0; index < menuImageList.length; index++){
            ClassBasicsTabData tabData = new ClassBasicsTabData();
            tabData.setClassID(classID);
            tabData.setClassName(className);
            tabData.setItemIcon(menuImageList[index]);
            tabData.setItemText(menuTextList[index]);
            data.add(tabData);
        }
    }

    @Override
    public ClassBasicsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_menu, parent, false);
        ClassBasicsViewHolder viewHolder = new ClassBasicsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassBasicsViewHolder holder, int position) {
        holder.SchoolClassBasicsIcon.setImageResource(data.get(position).getItemIcon());
        holder.SchoolClassBasicsText.setText(data.get(position).getItemText());
        // A new animation is loaded on every bind, so it replays on every row that is bound,
        // including recycled rows scrolling back into view.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_class_button_animation);
        holder.itemView.setAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class ClassBasicsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ConstraintLayout SchoolClassBasicsLayout;
        private ImageView SchoolClassBasicsIcon;
        private TextView SchoolClassBasicsText;
        private ImageButton SchoolClassBasicsHelpButton;

        public ClassBasicsViewHolder(View itemView) {
            super(itemView);
            SchoolClassBasicsLayout = itemView.findViewById(R.id.clRootLayout);
            SchoolClassBasicsIcon = itemView.findViewById(R.id.ivItemIcon);
            SchoolClassBasicsText = itemView.findViewById(R.id.tvItemText);
            SchoolClassBasicsHelpButton = itemView.findViewById(R.id.ibItemHelp);

            // The font is loaded from assets once per created holder, not on every bind.
            SchoolClassBasicsText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/class_name.ttf"));

            // The item body and its help button share this holder's onClick, which tells them
            // apart by view id.
            SchoolClassBasicsLayout.setOnClickListener(this);
            SchoolClassBasicsHelpButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the item body opens the screen for the item's position, from 0 for students
            // through 6 for homework. A position outside that range matches no branch, so nothing
            // opens. Each branch reads the class id and name from data.get(0), which gives the
            // same values as the tapped entry because every entry holds the same pair.
            if (v.getId() == R.id.clRootLayout){
                // school basics item is clicked label moveToActivity
                if (getLayoutPosition() == 0){
                    // class student item is clicked
                    AppUtilities.moveToActivity(context, ClassStudentsActivity.class, data.get(0).getClassID(), data.get(0).getClassName());
                } else if (getLayoutPosition() == 1){
                    // class teacher item is clicked
                    AppUtilities.moveToActivity(context, ClassTeachersActivity.class, data.get(0).getClassID(), data.get(0).getClassName());
                } else if (getLayoutPosition() == 2){
                    // class subject item is clicked
                    AppUtilities.moveToActivity(context, ClassSubjectsActivity.class, data.get(0).getClassID(), data.get(0).getClassName());
                } else if (getLayoutPosition() == 3){
                    // class time table item is clicked
                    AppUtilities.moveToActivity(context, ClassTimeTableActivity.class, data.get(0).getClassID(), data.get(0).getClassName());
                } else if (getLayoutPosition() == 4){
                    // class attendance item is clicked
                    AppUtilities.moveToActivity(context, ClassAttendanceActivity.class, data.get(0).getClassID(), data.get(0).getClassName());
                } else if (getLayoutPosition() == 5){
                    // class work diary item is clicked
                    AppUtilities.moveToActivity(context, ClassWorkActivity.class, data.get(0).getClassID(), data.get(0).getClassName());
                } else if (getLayoutPosition() == 6){
                    // home work diary item is clicked
                    AppUtilities.moveToActivity(context, HomeWorkActivity.class, data.get(0).getClassID(), data.get(0).getClassName());
                }
            } else if (v.getId() == R.id.ibItemHelp){
                // open the help description for this item
                AppUtilities.moveToActivity(context, HelpDescriptionsActivity.class, "classBasicTab", getLayoutPosition());
            }
        }
    }
}
