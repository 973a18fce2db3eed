/*
 * Shows purchase products as rows with a shortened title, description, start and end dates and an
 * activation button labelled with the price. Each item wraps a SkuDetails for the text and carries
 * its own start and end times, which are formatted as dates. getData exposes the same list the
 * adapter reads. The activation button passes both the position and the item at that position to
 * the listener, if one is set.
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
import com.software.nosha.myinstitutediary.model.PurchaseProductItem;
import com.software.nosha.myinstitutediary.utilities.Utilities;

import java.util.List;

public class UpdateServiceAdapter extends RecyclerView.Adapter<UpdateServiceAdapter.ViewHolder> {
    private Context context;
    private List<PurchaseProductItem> data;
    /**
     * May stay null; the click handler checks it before calling.
     */
    private OnPurchaseButtonClickListener listener;

    public UpdateServiceAdapter(Context context, List<PurchaseProductItem> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it alter what the adapter
     * shows once it is notified.
     */
    public List<PurchaseProductItem> getData() {
        return data;
    }

    public void setOnPurchaseButtonClickListener(OnPurchaseButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the context on each call rather than kept in a field.
        View view = LayoutInflater.from(context).inflate(R.layout.item_for_service_activation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Keep the title only up to the first '('
        char[] Service_Name = data.get(position).getSkuDetails().getTitle().toCharArray();
        // The output array has the title's full length and starts filled with '\0', so every
        // position the loop does not copy stays '\0'.
        char[] Service_Name_Filtered = new char[Service_Name.length];
        for (int i = 0; i < Service_Name.length; i++) {
            // Example: "Gold (Monthly)" copies "Gold " and stops at '(', leaving the rest as '\0'.
            // A title with no '(' is copied whole.
            if (Service_Name[i] == '(') {
                Service_Name_Filtered[i] = '\0';
                break;
            }
            Service_Name_Filtered[i] = Service_Name[i];
        }
        // copyValueOf builds the string from the whole array, so it keeps the array's full length,
        // including any trailing '\0' characters.
        String Final_Service_Name = String.copyValueOf(Service_Name_Filtered);
        holder.tvTitle.setText(Final_Service_Name);
        holder.tvDescription.setText(data.get(position).getSkuDetails().getDescription());
        // Start and end times use Utilities.getDayAndCompleteDate, the same day-and-date format
        // the attendance list uses.
        holder.tvStartTime.setText(Utilities.getDayAndCompleteDate(data.get(position).getStartTime()));
        holder.tvEndTime.setText(Utilities.getDayAndCompleteDate(data.get(position).getEndTime()));
        holder.bActivate.setText(data.get(position).getSkuDetails().getPrice());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvStartTime, tvEndTime, tvDescription;
        private Button bActivate;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvName);
            tvStartTime = itemView.findViewById(R.id.tvStartTime);
            tvEndTime = itemView.findViewById(R.id.tvEndTime);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            bActivate = itemView.findViewById(R.id.bActivate);

            bActivate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The item is read from the list at tap time using the current layout
                        // position, so the listener gets the record that row now shows.
                        listener.onPurchaseClick(getLayoutPosition(), data.get(getLayoutPosition()));
                    }
                }
            });
        }
    }

    public interface OnPurchaseButtonClickListener {
        void onPurchaseClick(int position, PurchaseProductItem item);
    }
}
