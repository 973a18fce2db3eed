/*
 * Lists salary-book expense records as cards showing receipt number, date and time, payment type,
 * amount and remarks. The data comes from a list the host owns, and the adapter itself never
 * changes that list. Each bind attaches a fresh entry animation to the card. The delete button on
 * each card reports its layout position to an OnDeleteButtonClickListener, if one has been set.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.constant.AppConstant;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class SalaryBookRVAdapter extends RecyclerView.Adapter<SalaryBookRVAdapter.ViewHolder> {
    Context context;
    LayoutInflater inflater;
    com.software.nosha.myinstitutediary.adapter.SalaryBookRVAdapter.OnDeleteButtonClickListener clickListener;
    List<ExpenseTableModel> data;

    public SalaryBookRVAdapter(Context context, List<ExpenseTableModel> data){
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public com.software.nosha.myinstitutediary.adapter.SalaryBookRVAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_salary_card, parent, false);
        return new com.software.nosha.myinstitutediary.adapter.SalaryBookRVAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(com.software.nosha.myinstitutediary.adapter.SalaryBookRVAdapter.ViewHolder holder, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        // The animation is attached on every bind, so recycled cards animate again when they
        // scroll back in.
        holder.itemView.setAnimation(animation);

        // %d needs an integral receipt number and formats it with the default locale's digits.
        String s = String.format("Receipt# %d", data.get(position).getReceiptNumber());
        holder.tvReceiptNum.setText(s);
        String date = Utilities.getDateAndTimeString(data.get(position).getTimeMs());
        holder.tvDate.setText(date);
        // The stored index picks a label from SALARY_BOOK_PAYMENT_TYPES, so it must lie within
        // that array's bounds. The ":" makes the label a prefix to the amount beside it.
        holder.tvAmountType.setText(AppConstant.SALARY_BOOK_PAYMENT_TYPES[data.get(position).getAmountTypeIndex()]+":");
        // Two decimals, rounded toward positive infinity: 1500.001 shows as "1500.01" and 1500 as
        // "1500.00". A trailing space follows the number.
        holder.tvAmount.setText(BigDecimal.valueOf(data.get(position).getAmount()).setScale(2, RoundingMode.CEILING).toPlainString()+" ");
        holder.tvRemarks.setText(data.get(position).getRemarks());
    }

    @Override
    public int getItemCount() {
        // Reads the host's live list, so additions or removals show after the host calls a notify
        // method.
        return data.size();
    }

    public interface OnDeleteButtonClickListener{
        void onDeleteButtonClick(int position);
    }

    public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * An inner class, so onClick reads clickListener at tap time, even if the listener was set
     * after this card was built.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        LinearLayout llRootLayout;
        TextView tvReceiptNum;
        TextView tvDate;
        TextView tvAmountType;
        TextView tvAmount;
        TextView tvRemarks;
        ImageButton ibDelete;

        public ViewHolder(View view) {
            super(view);
            llRootLayout = (LinearLayout) view.findViewById(R.id.llRootLayout);
            tvReceiptNum = (TextView)view.findViewById(R.id.tvReceiptNum);
            tvDate = (TextView)view.findViewById(R.id.tvDate);
            tvAmountType = (TextView)view.findViewById(R.id.tvAmountType);
            tvAmount = (TextView)view.findViewById(R.id.tvAmount);
            tvRemarks = (TextView)view.findViewById(R.id.tvRemarks);
            ibDelete = (ImageButton)view.findViewById(R.id.ibDelete);

            // Only the delete button is wired for clicks. The root layout found above has no click
            // handling here.
            ibDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap with no listener set is ignored.
            if (clickListener != null){
                clickListener.onDeleteButtonClick(getLayoutPosition());
            }
        }
    }
}
