/*
 * Builds a fixed three-row menu of message actions for one class and shows it in a RecyclerView.
 * The constructor fills one data object per menu entry, and each object carries the same class id
 * and name. Binding copies each entry's icon and text into a row. Tapping a row opens the activity
 * chosen by its position and hands over that class id and name. Tapping a row's help button opens
 * a help screen keyed by "classSMSTab" and the row's position.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.app.Activity;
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
import com.software.nosha.myinstitutediary.activity.HelpDescriptionsActivity;
import com.software.nosha.myinstitutediary.activity.SendAttendanceActivity;
import com.software.nosha.myinstitutediary.activity.SendExamsResultsActivity;
import com.software.nosha.myinstitutediary.activity.SendMessageActivity;
import com.software.nosha.myinstitutediary.model.ClassSmsTabData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.ArrayList;

public class ClassSMSDataAdapter extends RecyclerView.Adapter<ClassSMSDataAdapter.ClassSMSViewHolder> {

    /**
     * Parallel to MENU_TEXT_LIST: index i of each array makes up one row. The constructor loops
     * over this array's length, so the text array must be at least as long. The order also decides
     * which activity a row opens, because onClick maps position 0, 1 and 2 to three separate
     * activities.
     */
    private static final int[] MENU_IMAGE_LIST = {R.drawable.class_send_sms_icon,
            R.drawable.class_send_attendance,
            R.drawable.class_send_exams_results_icon};

    private static final String[] MENU_TEXT_LIST = {"Send Message",
            "Send Class Attendance",
            "Send Exams Result"};

    Activity activity;
    ArrayList<ClassSmsTabData> data;
    LayoutInflater inflater;

    /**
     * Every row gets the same classId and className. Tapping row 1, for example, passes those two
     * values to SendAttendanceActivity.
     */
    public ClassSMSDataAdapter(Activity activity, int classId, String className) {
        this.activity = activity;
        data = new ArrayList<>();

        inflater = LayoutInflater.from(activity);

        // With three icons the loop runs for i = 0, 1 and 2, so getItemCount returns 3.
        for (int i = 0; i<MENU_IMAGE_LIST.length; i++) {
            ClassSmsTabData current = new ClassSmsTabData();

            current.setClassID(classId);
            current.setClassName(className);

            // Here we use parallel arrays of Menu Text and Image
            // now put menu text and image for ClassSmsTabData accordingly
            current.setItemIcon(MENU_IMAGE_LIST[i]);
            current.setItemText(MENU_TEXT_LIST[i]);

            // now finally add the ClassSmsTabData object into 'data' (ClassSmsTabData ArrayList)
            data.add(current);
        }
    }

    @Override
    public ClassSMSViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params, while leaving it
        // to RecyclerView to add the view itself.
        View view = inflater.inflate(R.layout.item_for_menu, parent, false);

        ClassSMSViewHolder viewHolder = new ClassSMSViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassSMSViewHolder holder, int position) {
        holder.SchoolClassSMSIcon.setImageResource(data.get(position).getItemIcon());
        holder.SchoolClassSMSText.setText(data.get(position).getItemText());

        // load animation
        Animation animation =  AnimationUtils.loadAnimation(activity, R.anim.school_class_button_animation);
        holder.itemView.setAnimation(animation);
    }

    @Override
    public int getItemCount() {
        // return the list data.size
        return data.size();
    }

    class ClassSMSViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout SchoolClassSMSLayout;
        private ImageView SchoolClassSMSIcon;
        private TextView SchoolClassSMSText;
        private ImageButton SchoolClassSMSHelpButton;

        public ClassSMSViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in item_for_menu. A missing id gives null, which fails when the
            // listeners are set further down.
            SchoolClassSMSLayout = (ConstraintLayout) itemView.findViewById(R.id.clRootLayout);
            SchoolClassSMSIcon = (ImageView) itemView.findViewById(R.id.ivItemIcon);
            SchoolClassSMSText = (TextView) itemView.findViewById(R.id.tvItemText);
            SchoolClassSMSHelpButton = (ImageButton) itemView.findViewById(R.id.ibItemHelp);

            // Set custom font on ClassSMSText
            Typeface catNameTypeface = Typeface.createFromAsset(activity.getAssets(),
                    "fonts/class_name.ttf");
            SchoolClassSMSText.setTypeface(catNameTypeface);

            // The whole row and its help button share this holder's onClick, which tells them
            // apart by view id.
            SchoolClassSMSLayout.setOnClickListener(this);
            SchoolClassSMSHelpButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            if (view.getId() == R.id.clRootLayout) {

                // Layout position indexes both data and the menu arrays. A position other than 0,
                // 1 or 2 matches no branch, so the tap does nothing. A new menu entry therefore
                // needs its own branch here.
                if(getLayoutPosition() == 0) {

                    // opens a new activity and passes the associated data to the next activity
                    AppUtilities.moveToActivity(activity, SendMessageActivity.class,
                            data.get(getLayoutPosition()).getClassID(),
                            data.get(getLayoutPosition()).getClassName());
                } else if(getLayoutPosition() == 1) {

                    // opens a new activity and passes the associated data to the next activity
                    AppUtilities.moveToActivity(activity, SendAttendanceActivity.class,
                            data.get(getLayoutPosition()).getClassID(),
                            data.get(getLayoutPosition()).getClassName());
                } else if(getLayoutPosition() == 2) {

                    // opens a new activity and passes the associated data to the next activity
                    AppUtilities.moveToActivity(activity, SendExamsResultsActivity.class,
                            data.get(getLayoutPosition()).getClassID(),
                            data.get(getLayoutPosition()).getClassName());
                }
            } else if (view.getId() == R.id.ibItemHelp) {

                // opens help descriptions activity
                AppUtilities.moveToActivity(activity, HelpDescriptionsActivity.class,"classSMSTab", getLayoutPosition());
            }
        }
    }
}
