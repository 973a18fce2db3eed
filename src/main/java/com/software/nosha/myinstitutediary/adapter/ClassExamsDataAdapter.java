/*
 * Builds a two-item menu for one class's exam results, pairing MenuImageList and MenuTextList by
 * index into ClassExamsTabData entries that share the given class id and name. Each step of
 * creation and binding is logged through Utilities.myLogBlack. A tap on an item's body does
 * nothing. Its options button opens the options menu screen and its help button opens the help
 * screen, both keyed by "classResultTab" and the item's position.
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
import com.software.nosha.myinstitutediary.activity.HelpDescriptionsActivity;
import com.software.nosha.myinstitutediary.activity.OptionsMenuActivity;
import com.software.nosha.myinstitutediary.model.ClassExamsTabData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.ArrayList;

public class ClassExamsDataAdapter extends RecyclerView.Adapter<ClassExamsDataAdapter.ClassExamsViewHolder> {
    /**
     * Parallel to MenuTextList: the constructor loop is bounded by this array's length and reads
     * both arrays at the same index, so MenuTextList needs at least as many entries.
     */
    private static int[] MenuImageList = {R.drawable.class_exams_icon,R.drawable.class_subjects_tests_result_icon};
    private static String[] MenuTextList = {"Exams Result","Subject Test Result"};

    ArrayList<ClassExamsTabData> data;
    LayoutInflater inflater;
    Context context;

    public ClassExamsDataAdapter(Context context, int classID,String className){
        this.context = context;
        data = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // With two icons the loop runs for index 0 and 1, leaving data.size() at 2.
        for (int index = 0; index < MenuImageList.length; index++){
            Utilities.myLogBlack("Adding items in RecyclerView " + String.valueOf(index));
            ClassExamsTabData tabData = new ClassExamsTabData();
            tabData.setClassID(classID);
            tabData.setClassName(className);
            tabData.setItemIcon(MenuImageList[index]);
            tabData.setItemText(MenuTextList[index]);
            data.add(tabData);
        }
        Utilities.myLogBlack("Data = " + String.valueOf(data.size()));
        Utilities.myLogBlack("Max loop size: " + String.valueOf(MenuImageList.length));
    }


    @Override
    public ClassExamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Utilities.myLogBlack("OnCreateViewHolder is calling...");
        View view = inflater.inflate(R.layout.item_for_menu, parent, false);
        ClassExamsViewHolder viewHolder = new ClassExamsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ClassExamsViewHolder holder, int position) {
        Utilities.myLogBlack("OnBindViewHolder is calling...");
        holder.SchoolClassExamsIcon.setImageResource(data.get(position).getItemIcon());
        holder.SchoolClassExamsText.setText(data.get(position).getItemText());
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_class_button_animation);
        // Overrides the duration declared in the animation resource, so these items animate over
        // 1000 ms each time they are bound.
        animation.setDuration(1000);
        holder.itemView.setAnimation(animation);
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls getItemCount often, so this line logs many times during scrolling and
        // layout.
        Utilities.myLogBlack("getItemCount() is calling...");
        return data.size();
    }

    class ClassExamsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ConstraintLayout SchoolClassExamsLayout;
        private ImageView SchoolClassExamsIcon;
        private TextView SchoolClassExamsText;
        private ImageButton SchoolClassExamsSettingsButton,SchoolClassExamsHelpButton;

        public ClassExamsViewHolder(View itemView) {
            super(itemView);
            Utilities.myLogBlack("ClassBasicsViewHolder is calling...");
            SchoolClassExamsLayout = itemView.findViewById(R.id.clRootLayout);
            SchoolClassExamsIcon = itemView.findViewById(R.id.ivItemIcon);
            SchoolClassExamsText = itemView.findViewById(R.id.tvItemText);
            SchoolClassExamsSettingsButton = itemView.findViewById(R.id.ibClassMenu);
            SchoolClassExamsHelpButton = itemView.findViewById(R.id.ibItemHelp);

            // The font is loaded from assets once per created holder, not on every bind.
            SchoolClassExamsText.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/class_name.ttf"));

            SchoolClassExamsLayout.setOnClickListener(this);
            SchoolClassExamsSettingsButton.setOnClickListener(this);
            SchoolClassExamsHelpButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // a click on the item itself does nothing
            if (v.getId() != R.id.clRootLayout){
                // The options call also passes the class id and name from data.get(0), which match
                // every entry because all entries share one pair. The help call passes only the
                // tab key and the position.
                if (v.getId() == R.id.ibClassMenu){
                    // Options menu is clicked
                    AppUtilities.moveToActivity(context, OptionsMenuActivity.class, "classResultTab", data.get(0).getClassID(), data.get(0).getClassName(), getLayoutPosition());
                } else if (v.getId() == R.id.ibItemHelp){
                    // open the help description for this item
                    AppUtilities.moveToActivity(context, HelpDescriptionsActivity.class, "classResultTab", getLayoutPosition());
                }
            }
        }
    }
}
