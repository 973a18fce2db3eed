/*
 * Shows purchasable plans from Google Play billing SkuDetails, one row each with title,
 * description and a button labelled with the price, and reports button taps to a listener by
 * position. The list is held as passed in. The click handler checks for a listener first, so taps
 * made before setOnPurchaseButtonClickListener is called do nothing.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.software.nosha.myinstitutediary.R;

import java.util.List;

public class UpdatePlanRVAdapter extends RecyclerView.Adapter<UpdatePlanRVAdapter.ViewHolder> {
    private Context context;
    LayoutInflater inflater;
    /**
     * Billing details in display order; the position handed to the listener indexes into this
     * list.
     */
    private List<SkuDetails> data;
    private OnPurchaseButtonClickListener listener;

    public UpdatePlanRVAdapter(Context context, List<SkuDetails> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnPurchaseButtonClickListener(OnPurchaseButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_plan, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvTitle.setText(data.get(position).getTitle());
        holder.tvDescription.setText(data.get(position).getDescription());
        // The button text is the formatted price string from SkuDetails, so the purchase button
        // also serves as the price label.
        holder.bPurchase.setText(data.get(position).getPrice());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDescription;
        private Button bPurchase;

        public ViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);
            bPurchase = itemView.findViewById(R.id.bPurchase);

            bPurchase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getLayoutPosition is read at tap time, so the position reflects the
                        // row's current place in the layout rather than the place it was bound at.
                        listener.onPurchaseClick(getLayoutPosition());
                    }
                }
            });
        }
    }

    public interface OnPurchaseButtonClickListener {
        void onPurchaseClick(int position);
    }

}
