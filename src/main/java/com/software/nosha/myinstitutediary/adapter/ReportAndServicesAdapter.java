/*
 * Shows a fixed, hard-coded menu where each entry is an icon and a label drawn in a font from the
 * app's assets. Each entry has a card-wide tap target and a separate help button. Both kinds of
 * tap are forwarded by layout position to one OnItemClickListener. The host must set that listener
 * before the first tap, because the handlers call it without a check.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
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

/**
 * A fixed four-item menu. Row i uses menuTextList[i] and menuImageList[i], so both arrays must
 * keep the same length and order.
 */
public class ReportAndServicesAdapter extends RecyclerView.Adapter<ReportAndServicesAdapter.ViewHolder>{
    private Context context;
    private LayoutInflater inflater;
    private ReportAndServicesAdapter.OnItemClickListener itemClickListener;
    /**
     * The position given to the listener indexes this array, so reordering entries changes what
     * each position means to the host.
     */
    private static String[] menuTextList ={
            "Institute Report",
            "Services",
            "Contact Us",
            "Special Package"
    };

    private static int[] menuImageList = {
            R.drawable.institute_report,
            R.drawable.update_services_icon,
            R.drawable.customer_support,
            R.drawable.update_services_icon
    };

    public ReportAndServicesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(ReportAndServicesAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ReportAndServicesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_menu, parent, false);
        return new ReportAndServicesAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportAndServicesAdapter.ViewHolder holder, int position) {

        // A fresh animation is loaded and attached on every bind, so it plays again each time a
        // row is rebound or recycled back in.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.school_class_button_animation);
        holder.clRootLayout.setAnimation(animation);

        holder.ivItemIcon.setImageDrawable(context.getResources().getDrawable(menuImageList[position]));

        // The typeface is created from the app's assets folder on each bind, using a path relative
        // to that folder.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),"fonts/class_name.ttf");
        holder.tvItemText.setTypeface(typeface);
        holder.tvItemText.setText(menuTextList[position]);

    }

    @Override
    public int getItemCount() {
        // The count comes from menuImageList, so if menuTextList were shorter, binding its missing
        // rows would throw an index error.
        return menuImageList.length;
    }

    /**
     * Both methods get the same layout position. The host tells them apart only by which method is
     * called.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
        void onHelpClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ConstraintLayout clRootLayout;
        private ImageView ivItemIcon;
        private TextView tvItemText;
        private ImageButton ibItemHelp;

        public ViewHolder(View view) {
            super(view);
            clRootLayout = (ConstraintLayout)view.findViewById(R.id.clRootLayout);
            ivItemIcon = (ImageView)view.findViewById(R.id.ivItemIcon);
            tvItemText = (TextView)view.findViewById(R.id.tvItemText);
            ibItemHelp = (ImageButton)view.findViewById(R.id.ibItemHelp);

            // A tap on the help button inside the card goes only to onHelpClick, because that
            // button handles its own click.
            clRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Not null-checked, so itemClickListener has to be set before any tap.
                    itemClickListener.onItemClick(getLayoutPosition());
                }
            });

            ibItemHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onHelpClick(getLayoutPosition());
                }
            });
        }
    }
}
