/*
 * Lists homework entries in a RecyclerView, each row showing a subject name and its homework text.
 * Only the options button in a row is clickable. It reports the row position to a listener
 * registered through setOnItemClickListener, and taps are ignored while no listener is set. Rows
 * are bound straight from the list given to the constructor, without animation or formatting.
 */
package com.software.nosha.myinstitutediary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.software.nosha.myinstitutediary.R;
import com.software.nosha.myinstitutediary.database.external.user_data.model.HomeWorkTableModel;

import java.util.List;

public class HomeWorkRVAdapter extends RecyclerView.Adapter<HomeWorkRVAdapter.ViewHolder> {

    Context context;
    /**
     * Null until setOnItemClickListener is called; onClick checks for this before calling it.
     */
    OnItemClickListener clickListener;
    LayoutInflater inflater;
    List<HomeWorkTableModel> data;

    public HomeWorkRVAdapter(Context context, List<HomeWorkTableModel> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_for_home_work, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tvSubjectName.setText(data.get(position).getSubjectName());
        holder.tvHomeWork.setText(data.get(position).getHomeWork());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvSubjectName;
        TextView tvHomeWork;
        ImageButton ibOptionsMenu;

        public ViewHolder(View itemView) {
            super(itemView);

            tvSubjectName = itemView.findViewById(R.id.tvSubjectName);
            tvHomeWork = itemView.findViewById(R.id.tvHomeWork);
            ibOptionsMenu = itemView.findViewById(R.id.ibOptionsMenu);

            // The options button is the only view given this handler, so the listener needs only
            // the position and not the view.
            ibOptionsMenu.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) {
                // getLayoutPosition gives the position as of the latest layout pass, matching the
                // row the user tapped.
                clickListener.onItemClick(getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }


}
