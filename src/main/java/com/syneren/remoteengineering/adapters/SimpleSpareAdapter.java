/*
 * A RecyclerView adapter that shows Spare objects in the same spare_row_item rows and passes the
 * tapped Spare to a SparesAdapterListener. A spare with a part number shows its part number and
 * description. One without a part number becomes an "Add New Part" or "No Data" row, depending on
 * isBomParts and the settings bean. The adapter has no filter: one list, held by reference, drives
 * the row count, binding, appending and clicks.
 */
package com.syneren.remoteengineering.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.beans.appointment.Spare;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.SpareDiffCallback;

import java.util.ArrayList;
import java.util.List;

public class SimpleSpareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list. appendItems and clear change it in place.
     */
    private ArrayList<Spare> mValues;
    private SparesAdapterListener sparesAdapterListener;
    private Context mContext;
    /**
     * Defaults to false. When true, the "Add New Part" row is never offered. The setter does not
     * redraw rows.
     */
    private boolean isBomParts;

    public SimpleSpareAdapter(Context context, ArrayList<Spare> values, SparesAdapterListener listener) {
        this.mValues = values;
        this.sparesAdapterListener = listener;
        this.mContext = context;
    }

    public boolean isBomParts() {
        return isBomParts;
    }

    public void setBomParts(boolean bomParts) {
        isBomParts = bomParts;
    }

    public interface SparesAdapterListener {
        /**
         * Also fires for a placeholder row, passing the Spare that has no part number.
         */
        void onSpareSelected(Spare spare);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spare_row_item, parent, false);

        return new MySpareViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MySpareViewHolder) {

            MySpareViewHolder viewHolder = (MySpareViewHolder) holder;
            // The test is on getPartNo alone, while the shown text comes from getPartNoAndDesc.
            if(AppointmentUtil.isNotNull(mValues.get(position).getPartNo())) {
                viewHolder.name.setText(mValues.get(position).getPartNoAndDesc());
                // The colour is reset on every bind, because a recycled row may still carry a
                // placeholder colour.
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.medium_gray));
            }
            else {
                //A new part can be offered only when settings allow creating parts
                // and we are not listing BOM parts.
                if(!isBomParts() && AbstractActivity.getSettingsBean().isAllowCreatePart()) {
                    viewHolder.name.setText("Add New Part");
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.green_dark));
                }
                else{
                    viewHolder.name.setText("No Data");
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.textColor_lightGray));
                }
            }

            // The second text view is always cleared, and the thumbnail is left untouched.
            viewHolder.desc.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public void appendItems(List<Spare> list) {
        // The diff is taken against the list before the new spares are added to it.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SpareDiffCallback(mValues, list));
        mValues.addAll(list);
        diffResult.dispatchUpdatesTo(this);
        // The full redraw after the dispatched updates rebinds every row.
        notifyDataSetChanged();
    }


    public void clear() {
        // This also empties the list the caller passed to the constructor.
        mValues.clear();
        notifyDataSetChanged();
    }

    public class MySpareViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView desc;
        public ImageView thumbnail;

        public MySpareViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            desc = (TextView) view.findViewById(R.id.phone);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // send selected spare in callback
                    int position = getAdapterPosition();
                    // A tap that lands while the adapter is changing has no position and is
                    // dropped.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    sparesAdapterListener.onSpareSelected(mValues.get(position));
                }
            });
        }
    }
}
