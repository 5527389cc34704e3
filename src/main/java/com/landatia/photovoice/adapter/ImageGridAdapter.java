/*
 * Backs a grid of one event's photos and tracks a selection of media ids. The constructor seeds
 * the selection from an id array, toggleSelection and selectAll change it, and getSelectedIds
 * returns it. getView colors each cell from that selection. Cell height comes from setItemHeight,
 * which replaces the shared layout params and forces a redraw.
 */
package com.landatia.photovoice.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.landatia.photovoice.BaseActivity;
import com.landatia.photovoice.image.ImageWorker;
import com.landatia.photovoice.image.ThumbnailUrls;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;

import java.util.ArrayList;
import java.util.Iterator;

public class ImageGridAdapter extends BaseAdapter implements ListAdapter {

    /**
     * Selected media ids in insertion order. getSelectedIds returns them in this same order.
     */
    private ArrayList selectedIds;
    private final Event event;
    private ImageWorker imageWorker;
    /**
     * Zero until setItemHeight is called. After that, layoutParams carries this height.
     */
    private int itemHeight;
    private AbsListView.LayoutParams layoutParams;
    private LayoutInflater inflater;

    /**
     * selected_media_ids must not be null. Its ids are copied into the selection as given.
     */
    public ImageGridAdapter(BaseActivity activity, Event event2, long selected_media_ids[]) {
        this.event = event2;
        selectedIds = new ArrayList();
        int length = selected_media_ids.length;
        for (int i=0; i != length; ++i ) {
            selectedIds.add(Long.valueOf(selected_media_ids[i]));
        }

        inflater = (LayoutInflater) activity.getSystemService("layout_inflater");
        // Match-parent params are used until setItemHeight supplies a real height.
        layoutParams = new android.widget.AbsListView.LayoutParams(-1, -1);
        imageWorker = BaseActivity.getImageLoader(activity);
    }

    // Selects every photo unless all items are already selected, in which case the selection is cleared
    public void selectAll() {
        boolean add_all;
        // Videos are neither counted in getCount nor added to the selection.
        if (selectedIds.size() == getCount()) {
            add_all = false;
        } else {
            add_all = true;
        }
        selectedIds.clear();
        // Example: with 12 visible items and 12 selected ids, the selection ends empty. With 11
        // selected, the selection is rebuilt from every non-video photo in event order.
        if (add_all) {
            Iterator iterator = event.getPhotos().iterator();
            while (iterator.hasNext()) {
                Photo photo = (Photo) iterator.next();
                if (!photo.isVideo()) {
                    selectedIds.add(Long.valueOf(photo.getMediaId()));
                }
            }
        }

        // Every visible cell redraws its highlight from the new selection.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return event.countVisiblePhotos();
    }

    @Override
    public Object getItem(int i) {
        return event.getPhoto(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are media ids, the same values the selection stores. This matches hasStableIds
        // returning true.
        Photo photo = event.getPhoto(i);
        return photo.getMediaId();
    }

    public int getSelectedCount() {
        return selectedIds.size();
    }

    public long[] getSelectedIds() {
        long ids[] = new long[selectedIds.size()];
        Iterator iterator = selectedIds.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ids[index] = ((Long) iterator.next()).longValue();
            index++;
        }

        return ids;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null) {
            view = inflater.inflate(0x7f030029, null);
            view.setLayoutParams(layoutParams);
        }

        ImageView imageview = (ImageView) view.findViewById(0x7f0a0076);
        ImageView imageview1 = (ImageView) view.findViewById(0x7f0a0091);
        // Videos get the highlighted background and their own icon, but they never join the
        // selection, because toggleSelection ignores them.
        if (((Photo) getItem(i)).isVideo()) {
            view.setBackgroundColor(0xff87cefa);
            imageview1.setImageResource(0x7f020078);
        } else if (selectedIds.contains(Long.valueOf(getItemId(i)))) {
            view.setBackgroundColor(0xff87cefa);
            imageview1.setImageResource(0x7f02002b);
        } else {
            view.setBackgroundColor(0xffffffff);
            imageview1.setImageResource(0x7f02002c);
        }
        // A recycled cell whose height differs from itemHeight gets the current params. Together
        // with the redraw in setItemHeight, this resizes every cell after a height change.
        if (view.getLayoutParams().height != itemHeight) {
            view.setLayoutParams(layoutParams);
        }
        Log.d("photovoice.ImageGridActivity", (new StringBuilder("Image height:")).append(imageview.getHeight()).toString());
        ThumbnailUrls url = ThumbnailUrls.getThumbnailUrl((Photo) getItem(i), 3);
        imageWorker.loadImage(url, imageview);
        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    public void setItemHeight(int i) {
        // An unchanged height returns early, so repeated calls with the same value cause no
        // redraw.
        if (i != itemHeight) {
            itemHeight = i;
            // A new params object is built so that cells compare their height against the new
            // value.
            layoutParams = new android.widget.AbsListView.LayoutParams(-1, itemHeight);
            notifyDataSetChanged();
        }
    }

    /**
     * Updates the tapped cell in place instead of redrawing the whole grid. l must be the item's
     * id from getItemId so that it matches the stored ids.
     */
    public void toggleSelection(View view, int i, long l) {
        // Taps on videos change nothing.
        if (!((Photo) getItem(i)).isVideo()) {
            boolean add;
            if (selectedIds.contains(Long.valueOf(l))) {
                selectedIds.remove(Long.valueOf(l));
                add = false;
            } else {
                selectedIds.add(Long.valueOf(l));
                add = true;
            }
            ImageView imageview = (ImageView) view.findViewById(0x7f0a0091);
            if (add) {
                view.setBackgroundColor(0xff87cefa);
                imageview.setImageResource(0x7f02002b);
            } else {
                view.setBackgroundColor(0xffffffff);
                imageview.setImageResource(0x7f02002c);
            }
        }
    }
}
