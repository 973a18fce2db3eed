/*
 * Shows purchasable packages, one card per SkuDescriptionDecode entry. Each entry carries billing
 * SKU details plus start and end times, student and employee record counts, and two flags. A value
 * of -1 in a time or count field is shown as the not_available string. The activate button shows
 * either the SKU's price or an activate label, and its tap reports the layout position to an
 * OnPurchaseButtonClickListener, if one is set.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.model.SkuDescriptionDecode;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

public class SpecialPackageAdapter extends RecyclerView.Adapter<SpecialPackageAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<SkuDescriptionDecode> data;
    private OnPurchaseButtonClickListener listener;

    public SpecialPackageAdapter(Context context, List<SkuDescriptionDecode> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_special_package, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The title is taken from the SKU details object that each entry carries.
        holder.tvTitle.setText(data.get(position).getSkuDetails().getTitle());

        // -1 means no start time. Any other value is formatted as a date by
        // Utilities.getDateString.
        if(data.get(position).getStartTime() != -1){
            holder.tvStartTime.setText(Utilities.getDateString(data.get(position).getStartTime()));
        }else{
            holder.tvStartTime.setText(R.string.not_available);
        }

        if(data.get(position).getEndTime() != -1){
            holder.tvEndTime.setText(Utilities.getDateString(data.get(position).getEndTime()));
        }else{
            holder.tvEndTime.setText(R.string.not_available);
        }

        String studentRecords;
        String employRecords;
        // an update package adds to the current limits, so its counts get a "+"
        if(data.get(position).getUpdateOrReplace() == 1){
            // With the update flag at 1 and 50 student records, the card shows "+50". With any
            // other flag value it shows "50", and -1 gives not_available in both cases.
            studentRecords = (data.get(position).getStudentRecords() != -1) ? String.format("+%d",data.get(position).getStudentRecords()) : context.getString(R.string.not_available);
            employRecords = (data.get(position).getEmployRecords() != -1) ? String.format("+%d", data.get(position).getEmployRecords()) : context.getString(R.string.not_available);
        }else{
            studentRecords = (data.get(position).getStudentRecords() != -1) ? String.format("%d",data.get(position).getStudentRecords()) : context.getString(R.string.not_available);
            employRecords = (data.get(position).getEmployRecords() != -1) ? String.format("%d", data.get(position).getEmployRecords()) : context.getString(R.string.not_available);
        }
        // Both limits are set on every bind, so a recycled card never keeps an earlier package's
        // numbers.
        holder.tvStudentsLimit.setText(studentRecords);
        holder.tvEmployeesLimit.setText(employRecords);

        // Only a receiveAmount of exactly 1 puts the SKU's price string on the button. Every other
        // value shows activate_package.
        if(data.get(position).getReceiveAmount() == 1){
            holder.bActivate.setText(data.get(position).getSkuDetails().getPrice());
        }else{
            holder.bActivate.setText(R.string.activate_package);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The button handler reads this field at tap time, so the listener can be set after cards
     * exist.
     */
    public void setOnPurchaseButtonClickListener(OnPurchaseButtonClickListener listener){
        this.listener = listener;
    }



    public interface OnPurchaseButtonClickListener{
        /**
         * Gets only the layout position. The host looks up the matching entry in its own list.
         */
        void onPurchaseClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvTitle;
        TextView tvStudentsLimit;
        TextView tvEmployeesLimit;
        TextView tvStartTime;
        TextView tvEndTime;
        Button bActivate;

        public ViewHolder(View view) {
            super(view);
            // The title is shown in the layout's tvName view.
            tvTitle = (TextView)view.findViewById(R.id.tvName);
            tvStudentsLimit = (TextView)view.findViewById(R.id.tvStudentsLimit);
            tvEmployeesLimit = (TextView)view.findViewById(R.id.tvEmployeesLimit);
            tvStartTime = (TextView)view.findViewById(R.id.tvStartTime);
            tvEndTime = (TextView)view.findViewById(R.id.tvEndTime);

            bActivate = (Button)view.findViewById(R.id.bActivate);
            bActivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap with no listener set is ignored.
                    if(listener != null) listener.onPurchaseClick(getLayoutPosition());
                }
            });
        }
    }
}
