/*
 * Stand-in for rv-adapter-endless's EndlessRecyclerViewAdapter (com.rockerhieu:rv-adapter-endless
 * is not served here; its generated R stays in src/main/java). Written from the app's calls: a
 * RecyclerView.Adapter that shows the wrapped adapter's rows and, while more data may come, one
 * pending row after them. When the pending row is bound it asks the listener for more, once, until
 * onDataReady says whether to keep appending; restartAppending asks again from the start.
 * The pending row is the layout given to setPendingViewId, or a progress spinner when none is set.
 * (Its R's layout ids are numbered for the library's own build, not this app's, so none is used.)
 */
package com.rockerhieu.rvadapter.endless;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class EndlessRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface RequestToLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int TYPE_PENDING = Integer.MAX_VALUE;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter wrapped;
    private final RequestToLoadMoreListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pendingViewId;
    private boolean keepAppending = true;
    private boolean dataPending;

    public EndlessRecyclerViewAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> wrapped,
                                      RequestToLoadMoreListener listener) {
        this.wrapped = wrapped;
        this.listener = listener;
        wrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    public void setPendingViewId(int layoutResId) {
        pendingViewId = layoutResId;
    }

    /**
     * The data asked for has arrived; keepAppending says whether more may follow.
     */
    public void onDataReady(boolean keepAppending) {
        dataPending = false;
        this.keepAppending = keepAppending;
        notifyDataSetChanged();
    }

    public void restartAppending() {
        dataPending = false;
        keepAppending = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return wrapped.getItemCount() + (keepAppending ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return position == wrapped.getItemCount() ? TYPE_PENDING : wrapped.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_PENDING) {
            return wrapped.onCreateViewHolder(parent, viewType);
        }
        View pending;
        if (pendingViewId != 0) {
            pending = LayoutInflater.from(parent.getContext()).inflate(pendingViewId, parent, false);
        } else {
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.addView(new ProgressBar(parent.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    android.view.Gravity.CENTER));
            pending = frame;
        }
        return new RecyclerView.ViewHolder(pending) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_PENDING) {
            wrapped.onBindViewHolder(holder, position);
        } else if (!dataPending) {
            dataPending = true;
            // Asked after the layout pass, so the listener may change the data at once.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onLoadMoreRequested();
                }
            });
        }
    }
}
