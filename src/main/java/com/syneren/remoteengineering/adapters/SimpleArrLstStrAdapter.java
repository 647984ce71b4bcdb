/*
 * A RecyclerView adapter that lists strings, many of them "a--b" pairs, in spare_row_item rows and
 * passes the tapped entry to an AdapterListener. getFilter narrows the full list mValues into
 * mfilteredValues by a case-insensitive prefix match on either half of an entry, and every row and
 * click reads positions from mfilteredValues. The request code and hide-ID flag decide which half
 * of a pair is shown. They also decide which placeholder label an entry is given when it fails
 * AppointmentUtil.isNotNull, as the single empty entry a search with no match produces does.
 */
package com.syneren.remoteengineering.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.syneren.remoteengineering.AbstractActivity;
import com.syneren.remoteengineering.R;
import com.syneren.remoteengineering.utils.AppointmentUtil;
import com.syneren.remoteengineering.utils.StringArrLstDiffCallback;

import java.util.ArrayList;
import java.util.List;

public class SimpleArrLstStrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * The list passed to the constructor, not a copy, so appendItems grows the caller's list.
     */
    private ArrayList<String> mValues;
    /**
     * The list rows are drawn from. While no filter is applied, it is the same object as mValues,
     * so clear() then empties the full list too.
     */
    private ArrayList<String> mfilteredValues;
    private AdapterListener adapterListener;
    private Context mContext;
    /**
     * Defaults to 0. It picks the name half for hidden IDs and the placeholder label.
     */
    private int requestCode;
    private boolean isHideID = false;

    public SimpleArrLstStrAdapter(Context context, ArrayList<String> values, AdapterListener listener) {
        this.mValues = values;
        mfilteredValues = values;
        this.adapterListener = listener;
        this.mContext = context;
    }

    /**
     * Nothing is re-bound here, so set the code before rows are drawn or notify the adapter
     * afterwards.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * Receives the raw entry with both halves, whatever isHideID says.
     */
    public interface AdapterListener {
        void onSelected(String str);
    }

    /** The request codes whose entries read "name--id"; every other code's read "id--name". */
    public static boolean isNameFirst(int requestCode) {
        return requestCode == 204 || requestCode == 102
                || requestCode == 120
                || requestCode == 1007
                || requestCode == 1013
                || requestCode == 1014
                || requestCode == 1006;
    }

    public boolean isHideID() {
        return isHideID;
    }

    /**
     * Like setRequestCode, this does not refresh rows that are already bound.
     */
    public void setHideID(boolean hideID) {
        isHideID = hideID;
    }

    private Filter filter;

    @Override
    public Filter getFilter() {
        // One Filter is kept, so each keystroke cancels the earlier pending request.
        if (filter != null) {
            return filter;
        }
        // Filtering runs off the main thread, and publishResults hands the result back.
        filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                ArrayList<String> shownValues;

                if (charString.isEmpty()) {

                    // An empty query shows mValues itself, not a copy.
                    shownValues = mValues;
                } else {

                    List<String> filteredList = new ArrayList<>();

                    for (String row : mValues) {

                        //match either part of a "--" separated entry
                        if (row.contains("--")) {
                            // split drops trailing empty parts: "Valve--" gives one part, "--x"
                            // gives two ("" and "x"), and "a--b--c" gives three, so it never
                            // matches a non-empty query.
                            String[] array = row.split("--");
                            if (array.length == 2) {
                                // Both halves are trimmed and lower-cased, so query "val" matches
                                // "42 -- Valve" through its second half.
                                if (array[0].trim().toLowerCase().startsWith(charString.toLowerCase()) || array[1].trim().toLowerCase().startsWith(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }else if (array.length == 1){
                                if (array[0].trim().toLowerCase().startsWith(charString.toLowerCase())) {
                                    filteredList.add(row);
                                }
                            }
                        } else {
                            //match the whole entry
                            if (row.toLowerCase().startsWith(charString.toLowerCase())) {
                                filteredList.add(row);
                            }
                        }
                    }

                    //an empty entry marks "no results"
                    if (filteredList.size() == 0) {
                        // onBindViewHolder turns this entry into a placeholder label, and tapping
                        // it passes "" to the listener.
                        filteredList.add("");
                    }

                    shownValues = (ArrayList<String>) filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shownValues;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list reference is swapped and everything is redrawn, because old and new
                // positions don't line up.
                mfilteredValues = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spare_row_item, parent, false);

        return new MyArrListStrViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyArrListStrViewHolder) {

            MyArrListStrViewHolder viewHolder = (MyArrListStrViewHolder) holder;
            // The position indexes the filtered list, not mValues.
            String value = mfilteredValues.get(position);

                if (AppointmentUtil.isNotNull(value)) {
                    // With IDs hidden, the name part is shown, parsed as HTML: the text before "--"
                    // for the codes that read "name--id" (isNameFirst, as the picker's onSelected
                    // reads them: "Valve--42" shows "Valve"), the text after it for the others
                    // ("42--Valve" shows "Valve"). An entry without "--" shows whole.
                    if (isHideID()) {
                        if (value.contains("--")) {
                            String[] valueArr = value.split("--");
                            // For "Valve--42", code 102 shows "Valve" and code 0 shows "42".
                            if (valueArr.length == 2) {
                                viewHolder.name.setText(Html.fromHtml(valueArr[isNameFirst(requestCode) ? 0 : 1]));
                            } else if(valueArr.length == 1){
                                viewHolder.name.setText(Html.fromHtml(valueArr[0]));
                            }else{
                                // Reached by "--", which splits to no parts, and by entries with
                                // three or more parts.
                                viewHolder.name.setText("");
                            }
                        } else {
                            // Without "--", the text is set as plain text, not parsed as HTML.
                            viewHolder.name.setText(value);
                        }
                    } else {
                        viewHolder.name.setText(value);
                    }

                    // The colour is reset on every bind, because a recycled view may still carry a
                    // placeholder's green or gray.
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.medium_gray));

                } else {
                    // Placeholder labels appear only when the settings bean's isSkylineURLChoosed
                    // is true. Otherwise the row is blank.
                    if (AbstractActivity.getSettingsBean().isSkylineURLChoosed()) {
                        if (getRequestCode() == 120) {
                            viewHolder.name.setText("Create New Model");
                            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.green_dark));
                        } else if (getRequestCode() == 1007) {
                            viewHolder.name.setText("Free Text (no template)");
                            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.green_dark));
                        } else if (getRequestCode() == 1013 || getRequestCode() == 1014) {
                            viewHolder.name.setText("Default");
                            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.green_dark));
                        } else {
                            viewHolder.name.setText("No Data");
                            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.textColor_lightGray));
                        }
                    } else {
                        viewHolder.name.setText("");
                    }
                }

            // The second text view is cleared on each bind, and the thumbnail is never set.
            viewHolder.desc.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return mfilteredValues.size();
    }

    /**
     * The diff is computed before mValues grows. The new items reach the screen at once only while
     * mfilteredValues is mValues. Otherwise they show after the next filter pass.
     */
    public void appendItems(List<String> list) {
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new StringArrLstDiffCallback(mValues, list));
        mValues.addAll(list);
        diffResult.dispatchUpdatesTo(this);
        notifyDataSetChanged();
    }


    /**
     * When a filter result is shown, only that result list is emptied and mValues keeps its
     * entries for the next search.
     */
    public void clear() {
        mfilteredValues.clear();
        notifyDataSetChanged();
    }

    /**
     * An inner class, so the click handler can read mfilteredValues and adapterListener.
     */
    public class MyArrListStrViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView desc;
        public ImageView thumbnail;

        public MyArrListStrViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            // desc is bound to the layout's R.id.phone view.
            desc = (TextView) view.findViewById(R.id.phone);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION arises when a tap lands between a data change and the next
                    // layout, and the tap is then ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    adapterListener.onSelected(mfilteredValues.get(position));
                }
            });
        }
    }
}
