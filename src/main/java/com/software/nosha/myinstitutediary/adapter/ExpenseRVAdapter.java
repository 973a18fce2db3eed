/*
 * Lists expense records in a RecyclerView, one row per ExpenseTableModel, showing the receipt
 * number, date and time, amount and remarks. Each row has a delete button that reports its row
 * position to the listener set through setOnDeleteButtonClickListener. Until a listener is set,
 * taps on it do nothing. The adapter only reads the list it was given and never removes anything
 * from it itself.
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
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ExpenseTableModel;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.math.BigDecimal;
import java.util.List;

public class ExpenseRVAdapter extends RecyclerView.Adapter<ExpenseRVAdapter.ViewHolder> {

    Context context;
    LayoutInflater inflater;
    /**
     * Optional; stays null until setOnDeleteButtonClickListener is called, and the click handler
     * checks for that.
     */
    OnDeleteButtonClickListener clickListener;
    List<ExpenseTableModel> data;

    public ExpenseRVAdapter(Context context, List<ExpenseTableModel> data) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
    }

    public void setOnDeleteButtonClickListener(OnDeleteButtonClickListener onDeleteButtonClickListener) {
        this.clickListener = onDeleteButtonClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_expense_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.data_object_animation);
        holder.itemView.setAnimation(animation);

        holder.tvReceiptNum.setText("Receipt# " + data.get(position).getReceiptNumber());
        holder.tvDate.setText(Utilities.getDateAndTimeString(data.get(position).getTimeMs()));

        // The amount is shown with two decimals, rounding toward positive infinity. For example,
        // 12.341 becomes 12.35, 12.3 becomes 12.30 and -12.349 becomes -12.34, each followed by a
        // space.
        holder.tvAmount.setText(BigDecimal.valueOf(data.get(position).getAmount()).setScale(2, BigDecimal.ROUND_CEILING).toPlainString() + " ");

        // For records whose employ ID is anything other than -100, the second remarks field comes
        // first. With remarks2 "Salary" and remarks "May", the row shows "Salary. May"; otherwise
        // only the main remarks appear.
        if (data.get(position).getEmployID() != -100) {
            String remarks = String.format("%s. %s", data.get(position).getRemarks2(), data.get(position).getRemarks());
            holder.tvRemarks.setText(remarks);
        } else
            holder.tvRemarks.setText(data.get(position).getRemarks());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnDeleteButtonClickListener {
        void onDeleteButtonClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvReceiptNum, tvDate, tvAmount, tvRemarks;
        ImageButton ibDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            tvReceiptNum = itemView.findViewById(R.id.tvReceiptNum);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAmount = itemView.findViewById(R.id.tvAmount);
            tvRemarks = itemView.findViewById(R.id.tvRemarks);
            ibDelete = itemView.findViewById(R.id.ibDelete);

            ibDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition reports the row's position as of the latest layout pass.
                    if (clickListener != null)
                        clickListener.onDeleteButtonClick(getLayoutPosition());
                }
            });

        }
    }
}
