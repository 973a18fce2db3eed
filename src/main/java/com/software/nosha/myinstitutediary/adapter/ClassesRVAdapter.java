/*
 * Shows a list of class records in a RecyclerView, one row per ClassesTableModel, with the class
 * name drawn in a font loaded from assets. A single flag switches every row between showing the
 * class icon and showing move-up and move-down controls. The flag is read in onBindViewHolder, so
 * after setSortClicked the rows must be bound again before the change appears. Every clickable
 * view in a row sends its clicks to one OnItemClickListener, along with the clicked view and the
 * row position. These are the row itself and its menu, help, move-up and move-down buttons, and
 * the caller tells them apart by the view it receives.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.ClassesTableModel;

import java.util.ArrayList;

public class ClassesRVAdapter extends RecyclerView.Adapter<ClassesRVAdapter.ClassViewHolder> {

    Context context;
    LayoutInflater inflater;
    OnItemClickListener listener;

    /**
     * When true, rows show the sort controls and hide the icon; when false, the reverse.
     */
    boolean isSortClicked;

    /**
     * The list is kept by reference, so changes the caller makes to it show up in getItemCount and
     * in binding once the adapter is notified.
     */
    ArrayList<ClassesTableModel> data;


    public ClassesRVAdapter(Context context, ArrayList<ClassesTableModel> data, boolean isSortClicked, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        inflater = LayoutInflater.from(context);
        this.isSortClicked = isSortClicked;
        this.listener = listener;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_class, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        holder.tvClassName.setText(data.get(position).getClassName());

        // Each branch sets both visibilities because holders are recycled: without this, a row
        // bound in sort mode would keep its sort controls after the flag turns off.
        if (isSortClicked) {
            holder.llSortLayout.setVisibility(View.VISIBLE);
            holder.ivClassIcon.setVisibility(View.GONE);
        } else if (!isSortClicked) {
            holder.llSortLayout.setVisibility(View.GONE);
            holder.ivClassIcon.setVisibility(View.VISIBLE);
        }

        // The animation is loaded fresh on every bind and attached to the row, so it plays again
        // each time a row is bound, including rows recycled while scrolling.
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.button_animation);
        holder.itemView.setAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public boolean isSortClicked() {
        return isSortClicked;
    }

    /**
     * Only stores the flag; rows already on screen keep their current layout until they are bound
     * again.
     */
    public void setSortClicked(boolean sortClicked) {
        isSortClicked = sortClicked;
    }

    class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ConstraintLayout clRootLayout;
        private ImageView ivClassIcon;
        private TextView tvClassName;
        private ImageButton ibClassMenu;
        private ImageButton ibClassHelp;

        private LinearLayout llSortLayout;
        private ImageButton ivMoveUp;
        private ImageButton ibMoveDown;

        public ClassViewHolder(View itemView) {
            super(itemView);

            clRootLayout = itemView.findViewById(R.id.clRootLayout);
            ivClassIcon = itemView.findViewById(R.id.ivItemIcon);
            tvClassName = itemView.findViewById(R.id.tvClassName);
            ibClassMenu = itemView.findViewById(R.id.ibClassMenu);
            ibClassHelp = itemView.findViewById(R.id.ibItemHelp);

            llSortLayout = itemView.findViewById(R.id.llSortLayout);
            ivMoveUp = itemView.findViewById(R.id.ivMoveUp);
            ibMoveDown = itemView.findViewById(R.id.ibMoveDown);

            // The typeface is created once per holder, not once per bind, so a recycled row keeps
            // the font it already has.
            tvClassName.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/class_name.ttf"));

            clRootLayout.setOnClickListener(this);
            ibClassMenu.setOnClickListener(this);
            ibClassHelp.setOnClickListener(this);
            ivMoveUp.setOnClickListener(this);
            ibMoveDown.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's position as of the latest layout pass; passing the
            // clicked view lets the listener branch on its id.
            listener.onItemClick(v, getLayoutPosition());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


}
