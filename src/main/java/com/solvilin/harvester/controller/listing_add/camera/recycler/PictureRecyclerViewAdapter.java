/*
 * Keeps an ordered list of PictureResult items and shows each one as a row inflated from a
 * data-bound layout, with PictureResultViewHolder filling in each row. Every method that changes
 * the list then sends the matching fine-grained notify call, so RecyclerView redraws only the
 * affected rows. The view holder calls back into remove when a row's delete button is tapped.
 * replace marks which row now has a cropped copy.
 */
package com.solvilin.harvester.controller.listing_add.camera.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_add.camera.recycler.viewholder.PictureResultViewHolder;
import com.solvilin.harvester.databinding.ViewholderCameraPictureBinding;
import com.solvilin.harvester.model.camera.PictureResult;

import java.util.ArrayList;
import java.util.List;

public class PictureRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<PictureResult> list;


    public PictureRecyclerViewAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();


    }
    /**
     * Returns the backing list itself, so changes made through it are not reported to
     * RecyclerView.
     */
    public ArrayList<PictureResult> getList() {
        return list;
    }

    public int getSize() {
        return list.size();
    }

    /**
     * Skips a picture whose URI path equals that of any row already held, so adding "/pics/a.jpg"
     * twice leaves one row.
     */
    public void add(PictureResult picture) {
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            if (picture.getUri().getPath().equals(list.get(i).getUri().getPath())) {
                found = true;
                break;
            }
        }
        if (!found) {
            list.add(picture);
            // The new item sits at the end, so with three earlier rows it is announced at index 3.
            notifyItemInserted(list.size() - 1);
        }
    }

    /**
     * Unlike the single add, this one appends every item without a duplicate check.
     */
    public void add(List<PictureResult> newList) {
        int start = list.size();
        list.addAll(newList);
        // With start 3 and two new items, rows 3 and 4 are announced.
        notifyItemRangeInserted(start, newList.size());
    }

    public void remove(PictureResult object) {
        for (int i = 0; i < list.size(); i++) {
            if (object.equals(list.get(i))) {
                // list.remove(Object) drops the first equal element, which is the one at i, so the
                // reported position matches.
                list.remove(object);
                notifyItemRemoved(i);
                break;
            }
        }

    }

    public void replace(PictureResult object) {
        // Strips the first "_cropped" from the cropped file's name, so "IMG_1_cropped.jpg" becomes
        // "IMG_1.jpg", the name of the row it came from.
        String originalFileFromCropped = object.getUri().getLastPathSegment().replaceFirst("_cropped", "");
        for (int i = 0; i < list.size(); i++) {
            if (originalFileFromCropped.equals(list.get(i).getUri().getLastPathSegment())) {
                list.get(i).setLogofied(true);
                notifyItemChanged(i);
            } else {
                // Rows whose name does not match lose the flag, but only rows whose flag actually
                // changes are redrawn.
                if (list.get(i).isLogofied()) {
                    list.get(i).setLogofied(false);
                    notifyItemChanged(i);
                }

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        ViewholderCameraPictureBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_camera_picture, parent, false);
        return new PictureResultViewHolder(binding, context, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureResultViewHolder) {
            ((PictureResultViewHolder) holder).bindData(list.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

}
