/*
 * Shows one card per RemainingAmountData entry, with the student's photo, name, father's name, a
 * header that depends on the student's status, and the remaining amount. The host passes in the
 * list and must register an OnItemButtonsClickListener before the first row is bound, because
 * onBindViewHolder reports every bound position to it without a null check. A tap on a card's
 * options button goes back through the same listener, with the tapped view and the row's layout
 * position.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.model.RemainingAmountData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class RemainingAmountRVAdapter extends RecyclerView.Adapter<RemainingAmountRVAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    /**
     * Also read by ViewHolder at tap time, so a listener set after the cards were built still
     * receives their clicks.
     */
    OnItemButtonsClickListener clickListener;
    List<RemainingAmountData> data;

    public RemainingAmountRVAdapter(Context context, List<RemainingAmountData> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_person_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Runs on every bind, including rebinds after notify calls, so the listener sees each
        // position as it comes on screen.
        clickListener.onBindViewHolderPosition(position);
        // status index: 0 = present, 1 = struck off, otherwise left the institute
        if (data.get(position).getStudentData().getStudentStatusIndex() == 0) {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_data_item_selector));
            holder.tvTopLeft.setText("Reg# " + data.get(position).getStudentData().getRegistrationNumber());
            holder.tvTopRight.setText("Roll# " + data.get(position).getStudentData().getClassRollNumber());

        } else if (data.get(position).getStudentData().getStudentStatusIndex() == 1) {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_struck_off_selector));
            // Struck-off and left rows put the status-change time where the registration number
            // would go. They clear the right header so a recycled card does not keep an old roll
            // number.
            holder.tvTopLeft.setText(Utilities.getDateAndTimeString(data.get(position).getStudentData().getStatusChangedTimeMs()));
            holder.tvTopRight.setText("");
        } else {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_inst_leaved_selector));
            holder.tvTopLeft.setText(Utilities.getDateAndTimeString(data.get(position).getStudentData().getStatusChangedTimeMs()));
            holder.tvTopRight.setText("");
        }
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(data.get(position).getStudentData().get_id()), holder.ivPersonImage);
        holder.tvName.setText(data.get(position).getStudentData().getName());
        holder.tvFatherName.setText(data.get(position).getStudentData().getFatherName());
        // -1 marks an amount that is still being calculated
        if(data.get(position).getRemainingAmount() == -1){
            holder.tvAmountStatus.setText("Amount: Loading...");
        }else {
            // Rounds up to two decimals with CEILING, so 12.341 shows as "12.35" and -3.456 as
            // "-3.45". toPlainString keeps large values out of exponent form.
            holder.tvAmountStatus.setText("Amount: "+ BigDecimal.valueOf(data.get(position).getRemainingAmount()).setScale(2, RoundingMode.CEILING).toPlainString()+" ");
        }
    }

    @Override
    public int getItemCount() {
        // Counts the host's own list, so host edits show after a notify call.
        return data.size();
    }

    /**
     * One listener receives both the option-button taps and the per-bind position reports.
     */
    public void setOnOptionsButtonClickListener(OnItemButtonsClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * onOptionsMenuClick gets the tapped button view and the layout position.
     * onBindViewHolderPosition gets each position as it is bound.
     */
    public interface OnItemButtonsClickListener{
        void onOptionsMenuClick(View view, int position);
        void onBindViewHolderPosition(int position);
    }

    /**
     * An inner class, so onClick reads the adapter's current clickListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout llRootLayout;
        private ImageView ivPersonImage;
        private TextView tvTopLeft;
        private TextView tvTopRight;
        private ImageButton ibOptionsMenu;
        private TextView tvName;
        private TextView tvFatherName;
        private TextView tvAmountStatus;

        public ViewHolder(View view) {
            super(view);
            llRootLayout = (LinearLayout) view.findViewById(R.id.llRootLayout);
            ivPersonImage = (ImageView) view.findViewById(R.id.ivPersonImage);
            tvTopLeft = (TextView) view.findViewById(R.id.tvTopLeft);
            tvTopRight = (TextView) view.findViewById(R.id.tvTopRight);
            ibOptionsMenu = (ImageButton) view.findViewById(R.id.ibOptionsMenu);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvFatherName = (TextView) view.findViewById(R.id.tvFatherName);
            tvAmountStatus = (TextView) view.findViewById(R.id.tvAmountStatus);

            // Only the options button is wired for clicks. Taps elsewhere on the card are not
            // handled here.
            ibOptionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Unlike the bind report, taps are guarded, so a tap with no listener set is ignored.
            if (clickListener != null){
                clickListener.onOptionsMenuClick(view, getLayoutPosition());
            }
        }
    }
}
