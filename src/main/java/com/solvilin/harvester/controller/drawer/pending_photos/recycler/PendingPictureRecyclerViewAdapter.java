/*
 * Keeps the pending picture results for a RecyclerView and notifies the view of each insert and
 * removal. Rows are added in batches by addAll and removed by value or by index, and every row is
 * inflated through data binding into a PendingPictureResultViewHolder that gets this adapter so it
 * can remove its own row.
 */
package com.solvilin.harvester.controller.drawer.pending_photos.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.drawer.pending_photos.recycler.viewholder.PendingPictureResultViewHolder;
import com.solvilin.harvester.databinding.ViewholderPendingPictureResultBinding;
import com.solvilin.harvester.model.camera.PictureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter for the Recycler View in Pending Photos Activity
 */
public class PendingPictureRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final int VIEW_TYPE_RESULT = 0;
  private List<PictureResult> list;
  private Context context;

  public PendingPictureRecyclerViewAdapter(Context context) {
    this.context = context;
    this.list = new ArrayList<>();
  }

  /**
   * Returns the backing list itself, so changes made through it skip the change notifications
   * below.
   */
  public List<PictureResult> getList() {
    return list;
  }

  public int getSize() {
    return list.size();
  }

  /**
   * New items go after the current ones and only their range is notified; with 3 items and 2 added
   * it reports start 3, count 2. An empty batch sends no notification.
   */
  public void addAll(List<PictureResult> pictureData) {
    if (pictureData.size() > 0) {
      int len = list.size();
      list.addAll(pictureData);
      notifyItemRangeInserted(len, pictureData.size());
    }
  }

  /**
   * The first item equal to removing is dropped and its position notified; list.remove(Object)
   * also takes the first equal element, so the index matches. No match changes nothing.
   */
  public void remove(PictureResult removing) {
    for (int i = 0; i < list.size(); i++) {
      if (removing.equals(list.get(i))) {
        list.remove(removing);
        notifyItemRemoved(i);
        break;
      }
    }
  }

  /**
   * Only an index from 0 to size - 1 matches the loop; any other value, such as -1, leaves the
   * list and view untouched.
   */
  public void remove(int index) {
    for (int i = 0; i < list.size(); i++) {
      if (index == i) {
        list.remove(list.get(i));
        notifyItemRemoved(i);
        break;
      }
    }
  }

  @Override
  public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override
  public int getItemViewType(int position) {
    return VIEW_TYPE_RESULT;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    if (viewType == VIEW_TYPE_RESULT) {
      ViewholderPendingPictureResultBinding binding =
          DataBindingUtil.inflate(LayoutInflater.from(context),
              R.layout.viewholder_pending_picture_result, parent, false);
      viewHolder =
          new PendingPictureResultViewHolder(binding, this,
              context);
    }
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof PendingPictureResultViewHolder) {
      ((PendingPictureResultViewHolder) holder).bindData(list.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return list.size();
  }
}
