/*
 * Keeps an ordered list of PictureResult entries for a RecyclerView and sends a matching change
 * notification with each list change, so rows are inserted, removed and refreshed by position. A
 * single add skips a local picture whose path is already in the list. replace marks the original
 * of a freshly cropped picture as the logo and sets logoChanged for callers to read. Each row is
 * built by PictureEditResultViewHolder, which reads editable and calls back into remove.
 * originalListSize and logoChanged are only stored here, through their accessors.
 */
package com.solvilin.harvester.controller.listing_edit.camera.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.solvilin.harvester.R;
import com.solvilin.harvester.controller.listing_edit.camera.recycler.viewholder.PictureEditResultViewHolder;
import com.solvilin.harvester.databinding.ViewholderCameraPictureBinding;
import com.solvilin.harvester.model.camera.PictureResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link android.support.v7.widget.RecyclerView.Adapter} that can display a {@link com.solvilin.harvester.model.camera.PictureResult}.
 */
public class PictureEditRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows and handed to each view holder, which casts it to CameraEditActivity.
     */
    private Context context;
    private ArrayList<PictureResult> list;
    private boolean editable;
    private boolean logoChanged;

    /**
     * The adapter never sets or reads this itself; it is kept only for callers through the getter
     * and setter.
     */
    private int originalListSize;

    public PictureEditRecyclerViewAdapter(Context context, boolean editable) {
        this.context = context;
        this.list = new ArrayList<>();
        this.editable = editable;
    }

    /**
     * Returns the live list, not a copy, so direct changes to it send no adapter notifications.
     */
    public ArrayList<PictureResult> getList() {
        return list;
    }

    public int getSize() {
        return list.size();
    }

    /**
     * Only entries not yet uploaded are compared, by uri path, so uploaded entries never block an
     * add. Example: adding a second picture at /a/IMG.jpg while a local /a/IMG.jpg is listed does
     * nothing and sends no notification. When any local entry exists, object must have a uri.
     */
    public void add(PictureResult object) {//first allow only unconflicting events from crop view to be passed ahead
        boolean present = false;

        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isUploaded()) {//only local pictures are compared by path
                if (object.getUri().getPath().equals(list.get(i).getUri().getPath())) {
                    present = true;
                    break;
                }
            }
        }
        if (!present) {
            list.add(object);
            // The new item is appended, so its position is the last index.
            notifyItemInserted(list.size() - 1);
        }
    }

    /**
     * The bulk add has no duplicate check. The range starts at the old size: with 3 existing and 2
     * new entries the size becomes 5, so the notification covers positions 3 and 4.
     */
    public void add(List<PictureResult> objectList) {
        list.addAll(objectList);
        notifyItemRangeInserted(list.size() - objectList.size(), objectList.size());
    }

    /**
     * The loop finds the index of the first equal entry so the removal can be reported at that
     * position. list.remove(object) also drops the first equal element, which is the same index.
     * If no entry is equal, nothing changes.
     */
    public void remove(PictureResult object) {
        for (int i = 0; i < list.size(); i++) {
            if (object.equals(list.get(i))) {
                list.remove(object);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    /**
     * The original is found by stripping "_cropped" from the last segment, so
     * ".../IMG_1_cropped.jpg" matches "IMG_1.jpg". The match is tried by uri segment or by file
     * name. The previously logofied entry is cleared, so at most one logo stays marked, unless it
     * is the one cropped again, which stays the logo.
     */
    public void replace(PictureResult object) {//object is the cropped picture; its original gets marked as logofied
        // Set before any match is looked for, so the flag is raised even when the original is not
        // in the list.
        logoChanged = true;
        String originalFileFromCropped = object.getUri().getLastPathSegment().replaceFirst("_cropped", "");

        int indexToUnlogofied = -1;
        int indexToBeLogofied = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isLogofied()) {
                indexToUnlogofied = i;
            }
            // && binds tighter than ||. An entry matches by its uri's last segment when it has a
            // uri, or by getFileName when it has a path. If several entries match or are logofied,
            // the last index wins.
            if (list.get(i).getUri() != null && originalFileFromCropped.equals(list.get(i).getUri().getLastPathSegment())
                    || list.get(i).getPath() != null && originalFileFromCropped.equals(list.get(i).getFileName())) {
                indexToBeLogofied = i;
            }
        }
        if (indexToBeLogofied != -1) {
            list.get(indexToBeLogofied).setLogofied(true);
            notifyItemChanged(indexToBeLogofied);
        }
        // Skipped when the old logo is also the newly marked entry, so cropping the logo again
        // keeps it marked.
        if (indexToUnlogofied != -1 && indexToUnlogofied != indexToBeLogofied) {
            list.get(indexToUnlogofied).setLogofied(false);
            notifyItemChanged(indexToUnlogofied);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView attaches the row itself.
        ViewholderCameraPictureBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.viewholder_camera_picture, parent, false);
        return new PictureEditResultViewHolder(binding, context, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PictureEditResultViewHolder)
            ((PictureEditResultViewHolder) holder).bindData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * No notification is sent, so rows already bound keep their delete button state until they are
     * bound again.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public int getOriginalListSize() {
        return originalListSize;
    }

    public void setOriginalListSize(int originalListSize) {
        this.originalListSize = originalListSize;
    }

    public boolean isLogoChanged() {
        return logoChanged;
    }

    public void setLogoChanged(boolean logoChanged) {
        this.logoChanged = logoChanged;
    }
}
