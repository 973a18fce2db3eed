/*
 * Shows a fee card as a RecyclerView of income receipts, one row per IncomeTableModel. Each row
 * shows the receipt number, date and time, an amount type label, the amount and any remarks. Its
 * background and amount title are chosen by receipt type, and an icon marks receipts whose SMS was
 * sent. Each row's delete button reports the row position to a listener set through
 * setOnDeleteButtonClickListener; without one, taps do nothing.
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
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.IncomeTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.util.List;

public class FeeCardRVAdapter extends RecyclerView.Adapter<FeeCardRVAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Null until setOnDeleteButtonClickListener is called; the holder's onClick checks for this.
     */
    OnDeleteButtonClickListener clickListener;
    List<IncomeTableModel> data;

    public FeeCardRVAdapter(Context context, List<IncomeTableModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener onDeleteButtonClickListener) {
        this.clickListener = onDeleteButtonClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_fee_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        holder.itemView.setAnimation(animation);

        // %d prints the receipt number as a decimal integer, so 57 gives "Receipt# 57 ".
        String s2 = String.format("Receipt# %d ", data.get(position).getReceiptNumber());
        holder.tvReceiptNum.setText(s2);

        String time = Utilities.getDateAndTimeString(data.get(position).getTimeMs());

        holder.tvDate.setText(time);


        // getAmountTypeIndex must lie within FEE_CARD_AMOUNT_TYPES, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        holder.tvAmountType.setText(AppConstant.FEE_CARD_AMOUNT_TYPES[data.get(position).getAmountTypeIndex()]);

        // receipt type 0: received amount, 1: remaining amount
        if (data.get(position).getReceiptType() == 0) {
            // Only types 0 and 1 are handled. For any other receipt type neither the background
            // nor the title is set, so a recycled row keeps the values it last showed.
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_received_amount_selector));
            holder.tvRecRemTitle.setText("Received Amount:");
        } else if (data.get(position).getReceiptType() == 1) {
            holder.llRootLayout.setBackground(context.getResources().getDrawable(R.drawable.app_remaining_amount_selector));
            holder.tvRecRemTitle.setText("Remaining Amount:");
        }

        // The same two-decimal ceiling rounding as the other reports: 1500.005 shows as "1500.01 "
        // and 80 as "80.00 ".
        holder.tvRecRemAmount.setText(BigDecimal.valueOf(data.get(position).getAmount()).setScale(2, BigDecimal.ROUND_CEILING).toPlainString() + " ");

        // Remarks are hidden when empty and made visible again otherwise, because a recycled
        // holder may have hidden them for an earlier row.
        if (data.get(position).getRemarks().isEmpty()){
            holder.tvRemarks.setVisibility(View.GONE);
        }
        else {
            holder.tvRemarks.setVisibility(View.VISIBLE);
            holder.tvRemarks.setText(data.get(position).getRemarks());
        }

        // INVISIBLE rather than GONE keeps the icon's space, so rows line up whether or not an SMS
        // was sent; any value other than 1 counts as not sent.
        if (data.get(position).getSmsSend() == 1){
            holder.ivSmsSend.setVisibility(View.VISIBLE);
        }
        else {
            holder.ivSmsSend.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnDeleteButtonClickListener {
        void onDeleteButtonClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout llRootLayout;
        TextView tvReceiptNum, tvDate, tvAmountType, tvRecRemTitle, tvRecRemAmount, tvRemarks;
        ImageView ivSmsSend;
        ImageButton ibDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            llRootLayout = itemView.findViewById(R.id.llRootLayout);
            tvDate = itemView.findViewById(R.id.tvDate);

            tvReceiptNum = itemView.findViewById(R.id.tvReceiptNum);
            tvAmountType = itemView.findViewById(R.id.tvAmountType);
            tvRecRemTitle = itemView.findViewById(R.id.tvRecRemTitle);
            tvRecRemAmount = itemView.findViewById(R.id.tvRecRemAmount);

            tvRemarks = itemView.findViewById(R.id.tvRemarks);

            ibDelete = itemView.findViewById(R.id.ibDelete);
            ivSmsSend = itemView.findViewById(R.id.ivSmsSend);

            // Only the delete button is wired to this holder's click handler, so every click it
            // receives is a delete request.
            ibDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null)
                clickListener.onDeleteButtonClick(getLayoutPosition());
        }
    }
}
