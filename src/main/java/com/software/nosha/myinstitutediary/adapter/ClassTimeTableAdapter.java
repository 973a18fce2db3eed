package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.model.ClassTimeTableData;

import java.util.List;

/**
 * Rows are grouped by period number. The header shows only on the first row of a run of equal
 * period numbers, and the bottom view only on the last. The list must be ordered so equal period
 * numbers sit next to each other, or one period shows more than one header.
 */
public class ClassTimeTableAdapter extends RecyclerView.Adapter<ClassTimeTableAdapter.ViewHolder> {

    Context context;
    OnOptionsButtonClickListener clickListener;
    List<ClassTimeTableData> data;
    LayoutInflater inflater;

    public ClassTimeTableAdapter(Context context, List<ClassTimeTableData> data) {
        this.context = context;
        this.data = data;

        inflater = LayoutInflater.from(context);
    }

    public void setOnOptionsButtonClickListener(OnOptionsButtonClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ClassTimeTableAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_class_period, parent, false);

        ClassTimeTableAdapter.ViewHolder viewHolder = new ClassTimeTableAdapter.ViewHolder(view);

        return viewHolder;
    }

    /**
     * Example with period numbers [1, 1, 2]: row 0 shows the header and hides the bottom; row 1
     * hides the header and shows the bottom; row 2 shows both. Both views are set on every bind so
     * recycled rows do not keep old visibility.
     */
    @Override
    public void onBindViewHolder(final ClassTimeTableAdapter.ViewHolder holder, int position) {

        // Check the particular item period Header visibility
        if (position == 0) {
            // Set the first item visible
            holder.llHeader.setVisibility(View.VISIBLE);

            // show/hide bottom view
            if (data.size() > 1) {
                // Check period numbers of next two items
                if (data.get(position + 1).getPeriodData().getPeriodNumber() == (data.get(position).getPeriodData().getPeriodNumber())) {
                    // If period numbers are same, we hide the bottom view for the first item
                    holder.vBottom.setVisibility(View.GONE);
                } else {
                    // else the period numbers are different, we show the bottom view for the first item
                    holder.vBottom.setVisibility(View.VISIBLE);
                }
            } else {
                // else if the size is less than 2 we show the bottom view
                holder.vBottom.setVisibility(View.VISIBLE);
            }
        } else if (position > 0) {
            // check the relation between previous & current item
            if (data.get(position - 1).getPeriodData().getPeriodNumber() == data.get(position).getPeriodData().getPeriodNumber()) {
                // If the previous item has the same period number we hide the header view item
                holder.llHeader.setVisibility(View.GONE);
            } else {
                // else show the header view item
                holder.llHeader.setVisibility(View.VISIBLE);
            }

            // show/hide bottom view of item
            if (data.size() == (position + 1)) {
                // The last row always shows its bottom view, and this check also keeps
                // data.get(position + 1) from reading past the end.
                holder.vBottom.setVisibility(View.VISIBLE);
            } else {
                //  else if the (position + 1) item period no. is equal to current period number
                if (data.get(position + 1).getPeriodData().getPeriodNumber() == data.get(position).getPeriodData().getPeriodNumber()) {
                    // we hide the bottom view
                    holder.vBottom.setVisibility(View.GONE);
                } else {
                    // The next row starts a new period, so this row closes its group.
                    holder.vBottom.setVisibility(View.VISIBLE);
                }
            }
        }

        // Converted to a String because setText with an int would look it up as a string resource
        // id.
        holder.tvPeriodNumber.setText(String.valueOf(data.get(position).getPeriodData().getPeriodNumber()));
        holder.tvStartEndTime.setText(data.get(position).getPeriodData().getStartTime() + " - " + data.get(position).getPeriodData().getEndTime());
        holder.tvSubjectName.setText(data.get(position).getPeriodData().getSubjectName());
        holder.tvTeacherName.setText(data.get(position).getTeacherData().getName());
    }

    @Override
    public int getItemCount() {
        // return the list data.size
        return data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout llHeader;
        View vBottom;
        TextView tvPeriodNumber;
        TextView tvStartEndTime;
        TextView tvSubjectName;
        TextView tvTeacherName;
        ImageButton ibOptionsMenu;

        public ViewHolder(View itemView) {
            super(itemView);

            llHeader = (LinearLayout) itemView.findViewById(R.id.llHeader);
            vBottom = itemView.findViewById(R.id.vBottom);

            tvPeriodNumber = (TextView) itemView.findViewById(R.id.tvPeriodNumber);
            tvStartEndTime = (TextView) itemView.findViewById(R.id.tvStartEndTime);
            tvSubjectName = (TextView) itemView.findViewById(R.id.tvSubjectName);
            tvTeacherName = (TextView) itemView.findViewById(R.id.tvTeacherName);

            ibOptionsMenu = (ImageButton) itemView.findViewById(R.id.ibOptionsMenu);

            ibOptionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {

            // With no listener set, taps on the options button are ignored.
            if (clickListener != null) {
                clickListener.onOptionButtonClick(getLayoutPosition());
            }
        }
    }

    /**
     * Parent activity will implement this method to respond to click events
     */
    public interface OnOptionsButtonClickListener {
        void onOptionButtonClick(int position);
    }
}
