/*
 * Shows employee records as cards, using the same item layout as RemainingAmountRVAdapter. Each
 * card shows a photo, name, father's name and job description. Every row also shows the same fixed
 * "Salary was not paid" status, whatever its record holds. A tap on a card's options button
 * reports the layout position to an OnOptionsMenuClickListener, which is set through
 * setOnOptionsMenuClickListener.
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
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.EmployTableModel;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;

import java.util.List;

public class SalaryMangerRVAdapter extends RecyclerView.Adapter<SalaryMangerRVAdapter.viewHolder> {
    Context context;
    LayoutInflater inflater;
    OnOptionsMenuClickListener clickListener;
    List<EmployTableModel> data;

    public SalaryMangerRVAdapter(Context context, List<EmployTableModel> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_person_status, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        // A new animation is attached on each bind, so rows animate again when recycled.
        holder.itemView.setAnimation(animation);
        // The picture is looked up by the employee record's id on every bind.
        AppUtilities.setObjectPicture(AppUtilities.loadEmployImage(data.get(position).get_Id()), holder.ivPersonImage);
        // The job description goes in the top-right header slot. This adapter never sets the
        // top-left slot, so it keeps whatever the layout defines.
        holder.tvTopRight.setText(data.get(position).getJobDescription());
        holder.tvName.setText(data.get(position).getName());
        holder.tvFatherName.setText(data.get(position).getFatherName());
        // The text is constant, so the card's status does not depend on the record.
        holder.tvAmountStatus.setText("Salary was not paid");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * An inner class, so taps reach the adapter's current listener. It looks up only the views
     * this adapter fills.
     */
    class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView ivPersonImage;
        TextView tvName;
        TextView tvFatherName;
        TextView tvTopRight;
        ImageButton ibOptionsMenu;
        TextView tvAmountStatus;

        public viewHolder(View view) {
            super(view);
            ivPersonImage = (ImageView)view.findViewById(R.id.ivPersonImage);
            tvName = (TextView)view.findViewById(R.id.tvName);
            tvFatherName = (TextView)view.findViewById(R.id.tvFatherName);
            tvTopRight = (TextView)view.findViewById(R.id.tvTopRight);
            ibOptionsMenu = (ImageButton)view.findViewById(R.id.ibOptionsMenu);
            tvAmountStatus = (TextView)view.findViewById(R.id.tvAmountStatus);

            ibOptionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap with no listener set is ignored.
            if (clickListener != null){
                clickListener.onOptionsMenuClick(getLayoutPosition());
            }
        }
    }


    /**
     * Can be called at any time, because holders read the field when tapped.
     */
    public void setOnOptionsMenuClickListener(OnOptionsMenuClickListener clickListener){
        this.clickListener = clickListener;
    }

    public interface OnOptionsMenuClickListener{
        /**
         * Gets only the layout position and no view, unlike RemainingAmountRVAdapter's options
         * callback.
         */
        void onOptionsMenuClick(int position);
    }
}
