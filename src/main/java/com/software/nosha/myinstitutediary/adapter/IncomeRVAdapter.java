/*
 * Shows an income report in a RecyclerView, one row per IncomeAndStudentData, each pairing an
 * income record with the student it belongs to. Binding draws on both halves. The picture, name
 * and father's name come from the student data. The class and section, receipt number, date and
 * time, amount type and amount come from the income data. Rows animate when bound, and the adapter
 * sets no click listeners.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.model.IncomeAndStudentData;
import com.software.nosha.myinstitutediary.utilities.AppUtilities;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.util.List;

public class IncomeRVAdapter extends RecyclerView.Adapter<IncomeRVAdapter.viewHolder> {

    Context context;
    LayoutInflater inflater;
    List<IncomeAndStudentData> data;

    public IncomeRVAdapter(Context context, List<IncomeAndStudentData> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_income_report, parent, false);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(viewHolder holder, int position) {
        // Loaded on each bind, so every newly bound row, including rows recycled while scrolling,
        // plays the animation.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        holder.itemView.setAnimation(animation);

        // The picture is looked up by the student's id, not by any id on the income record.
        AppUtilities.setObjectPicture(AppUtilities.loadStudentImage(data.get(position).getStudentData().get_id()), holder.ivPersonImage);
        holder.tvTopRight.setText(data.get(position).getIncomeData().getClassAndSectionName() + " ");
        holder.tvName.setText(data.get(position).getStudentData().getName());
        holder.tvFatherName.setText(data.get(position).getStudentData().getFatherName());

        // %d prints the receipt number as a decimal integer, e.g. 1203 gives "Receipt# 1203".
        String s = String.format("Receipt# %d", data.get(position).getIncomeData().getReceiptNumber());
        holder.tvReceiptNum.setText(s);

        holder.tvDate.setText(Utilities.getDateAndTimeString(data.get(position).getIncomeData().getTimeMs()));

        // getAmountTypeIndex must be a valid index into FEE_CARD_AMOUNT_TYPES, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        holder.tvAmountType.setText(AppConstant.FEE_CARD_AMOUNT_TYPES[data.get(position).getIncomeData().getAmountTypeIndex()]);
        // Two decimals with ceiling rounding, followed by a space: 250.1 shows as "250.10 " and
        // 250.104 as "250.11 ".
        holder.tvAmount.setText(BigDecimal.valueOf(data.get(position).getIncomeData().getAmount()).setScale(2, BigDecimal.ROUND_CEILING).toPlainString() + " ");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class viewHolder extends RecyclerView.ViewHolder {

        TextView tvTopRight;
        ImageView ivPersonImage;
        TextView tvName, tvFatherName, tvReceiptNum, tvDate, tvAmountType, tvAmount;

        /**
         * The views are looked up once when a row is inflated, so binding only sets text and
         * images.
         */
        public viewHolder(View itemView) {
            super(itemView);

            tvTopRight = itemView.findViewById(R.id.tvTopRight);
            ivPersonImage = itemView.findViewById(R.id.ivPersonImage);

            tvName = itemView.findViewById(R.id.tvName);
            tvFatherName = itemView.findViewById(R.id.tvFatherName);

            tvReceiptNum = itemView.findViewById(R.id.tvReceiptNum);
            tvDate = itemView.findViewById(R.id.tvDate);

            tvAmountType = itemView.findViewById(R.id.tvAmountType);
            tvAmount = itemView.findViewById(R.id.tvAmount);

        }
    }
}
