/*
 * Shows a RecyclerView list of students, one row each with a photo, registration and roll numbers,
 * name, father's name and a fixed "Amount was not paid" status. The list given to the constructor
 * is read directly by position in onBindViewHolder and getItemCount, so the rows reflect whatever
 * that list holds. Only the row's options button reacts to taps. It forwards the row position to a
 * listener registered through setOnOptionsButtonClickListener, and taps are ignored until one is
 * set.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.StudentsTableModel;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.List;

public class AmountCollectionRVAdapter extends RecyclerView.Adapter<AmountCollectionRVAdapter.ViewHolder> {
    LayoutInflater inflater;
    List<StudentsTableModel> data;
    Context context;
    /**
     * Optional: stays null until setOnOptionsButtonClickListener is called, and ViewHolder.onClick
     * checks for that before calling it.
     */
    OnOptionsButtonClickListener clickListener;

    public interface OnOptionsButtonClickListener {
        public void optionsButtonClick(int position);
    }

    public AmountCollectionRVAdapter(Context context, List<StudentsTableModel> data) {
        this.context = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnOptionsButtonClickListener(OnOptionsButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_person_status,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A fresh animation is loaded on every bind, so a row replays it each time it is bound,
        // including when a recycled holder scrolls back into view.
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.data_object_animation);
        holder.llRootLayout.setAnimation(animation);
        // The photo is looked up by the student's _id, not by list position.
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(data.get(position).get_id()),holder.ivPersonImage);
        holder.tvTopLeft.setText("Reg# "+ data.get(position).getRegistrationNumber());
        holder.tvTopRight.setText("Roll# "+ data.get(position).getClassRollNumber());
        holder.tvName.setText(data.get(position).getName());
        holder.tvFatherName.setText(data.get(position).getFatherName());
        // The status text is the same for every row; nothing in the model is read for it.
        holder.tvAmountStatus.setText("Amount was not paid");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout llRootLayout;
        private ImageView ivPersonImage;
        private TextView tvTopLeft,tvTopRight,tvName,tvFatherName,tvAmountStatus;
        private ImageButton ibOptionsMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            llRootLayout = itemView.findViewById(R.id.llRootLayout);
            ivPersonImage = itemView.findViewById(R.id.ivPersonImage);
            tvTopLeft = itemView.findViewById(R.id.tvTopLeft);
            tvTopRight = itemView.findViewById(R.id.tvTopRight);
            ibOptionsMenu = itemView.findViewById(R.id.ibOptionsMenu);
            tvName = itemView.findViewById(R.id.tvName);
            tvFatherName = itemView.findViewById(R.id.tvFatherName);
            tvAmountStatus = itemView.findViewById(R.id.tvAmountStatus);
            // The holder itself handles the button's clicks, so the listener is attached once per
            // created holder rather than on every bind.
            ibOptionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null){
                // getLayoutPosition gives the row's index in the latest layout pass, which is the
                // index the listener uses into the same list.
                clickListener.optionsButtonClick(getLayoutPosition());
            }
        }
    }
}
