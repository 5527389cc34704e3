/*
 * Flattens a cursor of events and their photos into list rows for picking the photos of one
 * selected event. The constructor loads every photo once, groups the photos by event id, and
 * builds a header row per event followed by photo rows of up to four. getView renders each row
 * from its event index and photo offset. Taps on single thumbnails go to CheckClickListener, which
 * edits selectedEvent and calls the callback, so setCallback must be called before any thumbnail
 * is tapped.
 */
package com.landatia.photovoice.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.landatia.photovoice.BaseActivity;
import com.landatia.photovoice.callback.GalleryCallback;
import com.landatia.photovoice.image.ImageWorker;
import com.landatia.photovoice.image.ThumbnailUrls;
import com.landatia.photovoice.models.Event;
import com.landatia.photovoice.models.Photo;

import java.util.ArrayList;
import java.util.Iterator;

public class EventPhotoCursorAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Events in cursor order. Row.eventIndex indexes into this list.
     */
    private ArrayList events;
    private LayoutInflater inflater;
    private ImageWorker imageWorker;
    /**
     * Receives the result codes from CheckClickListener. It stays null until setCallback is
     * called.
     */
    GalleryCallback callback;
    /**
     * Flat row list behind getCount and getItem. Each event's header row comes before that event's
     * photo rows.
     */
    private ArrayList rows;
    /**
     * Event whose photo membership the check marks show and CheckClickListener edits.
     */
    Event selectedEvent;

    public EventPhotoCursorAdapter(Context context1, Cursor cursor, Event event)
    {
        context = context1;
        selectedEvent = event;
        inflater = (LayoutInflater)context1.getSystemService("layout_inflater");
        imageWorker = BaseActivity.getImageLoader(context1);
        events = new ArrayList();
        rows = new ArrayList();
        ArrayList arraylist = new ArrayList();
        // All photos are loaded into one list up front and matched to each event below, so each
        // event costs one pass over every photo.
        Event.loadPhotos(context1, arraylist);
        // An empty cursor leaves both lists empty, so the adapter shows no rows.
        if(cursor.moveToFirst())
        {
            do
            {
                int i = cursor.getColumnIndex("_id");
                int j = cursor.getColumnIndex("date_added");
                int k = cursor.getColumnIndex("name");
                long l = cursor.getLong(i);
                long l1 = cursor.getLong(j);
                String s = cursor.getString(k);
                Event event1 = new Event(l);
                // The header row takes events.size() before event1 is appended, which equals the
                // index event1 gets when it is appended at the end of this iteration.
                rows.add(new Row(this, 1, events.size()));
                event1.setDateTaken(l1);
                event1.setName(s);
                for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
                {
                    Photo photo = (Photo)iterator.next();
                    // A photo is attached when its photo row id equals this event's id. Photos
                    // that match no event are dropped.
                    if(photo.getPhotoRowId() == event1.getEventId())
                    {
                        event1.addPhoto(photo);
                    }
                }

                // One header row per event, then rows of up to four photos
                int i1 = event1.getPhotos().size();
                for(int j1 = 0; j1 < i1 / 4; j1++)
                {
                    rows.add(new Row(this, 2, events.size(), j1 * 4));
                }

                // Example: 10 photos give full rows at offsets 0 and 4 above, then the remainder
                // of 2 adds a row at offset 10 - 2 = 8. An event with no photos gets only its
                // header row.
                if(i1 % 4 != 0)
                {
                    rows.add(new Row(this, 2, events.size(), i1 - i1 % 4));
                }
                events.add(event1);
            } while(cursor.moveToNext());
        }
    }

    // Returns the index of the event's header row, or -1 when the event is unknown
    public int findRowForEvent(long l)
    {
        int j = -1;
        for(int i = 0; i < events.size(); i++)
        {
            if(((Event)events.get(i)).getEventId() == l)
            {
                j = i;
                break;
            }
        }

        if(j != -1)
        {
            // The first row carrying the event's index is its header, because the constructor adds
            // the header before the photo rows.
            for(int i = 0; i < rows.size(); i++)
            {
                if(((Row)rows.get(i)).eventIndex == j)
                {
                    return i;
                }
            }
            return -1;
        }
        return j;
    }

    public void setCallback(GalleryCallback callback1)
    {
        callback = callback1;
    }

    @Override
    public int getCount()
    {
        return rows.size();
    }

    @Override
    public Object getItem(int i)
    {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public boolean isEnabled(int i)
    {
        // Rows are never selectable as list items. Selection happens only through the thumbnail
        // click listeners that getView sets.
        return false;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        Row row = (Row)getItem(i);
        // Recycled views carry their row type as an Integer tag. A view of the other type is
        // re-inflated instead of reused.
        if(view == null || ((Integer)view.getTag()).intValue() != row.type)
        {
            if(row.type == 1)
            {
                view = inflater.inflate(0x7f03001f, null);
            } else
            if(row.type == 2)
            {
                view = inflater.inflate(0x7f030021, null);
            }
            view.setTag(Integer.valueOf(row.type));
        }

        Event event = (Event)events.get(row.eventIndex);
        if(row.type == 1)
        {
            TextView textview = (TextView)view.findViewById(0x7f0a002e);
            // Header text starts with the event date as year.month.day hour:minute. It is followed
            // by four spaces and the event name, or by the location name when there is no name and
            // updateFromPhotos returns true.
            String s2 = (String)DateFormat.format("yyyy.MM.dd kk:mm", event.getDateTaken());
            if(!TextUtils.isEmpty(event.getName()))
            {
                s2 = (new StringBuilder(String.valueOf(s2))).append("    ").append(event.getName()).toString();
            } else
            if(event.updateFromPhotos() && !TextUtils.isEmpty(event.getLocationName()))
            {
                s2 = (new StringBuilder(String.valueOf(s2))).append("    ").append(event.getLocationName()).toString();
            }
            textview.setText(s2);
        } else
        if(row.type == 2)
        {
            int[] cellIds = {0x7f0a007f, 0x7f0a0080, 0x7f0a0081, 0x7f0a0082};
            // Each photo row has four cells, and cell k1 shows photo photoOffset + k1. For
            // example, the offset-8 row of a 10-photo event fills two cells and hides the other
            // two.
            for(int k1 = 0; k1 < 4; k1++)
            {
                Log.d("grid", (new StringBuilder(String.valueOf(row.photoOffset + 1))).toString());
                View view1 = view.findViewById(cellIds[k1]);
                ImageView imageview = (ImageView)view1.findViewById(0x7f0a007c);
                ImageView imageview1 = (ImageView)view1.findViewById(0x7f0a007e);
                if(row.photoOffset + k1 < event.getPhotos().size())
                {
                    view1.setVisibility(View.VISIBLE);
                    Photo photo = (Photo)event.getPhotos().get(row.photoOffset + k1);
                    ThumbnailUrls s = ThumbnailUrls.getThumbnailUrl(photo, 3);
                    imageWorker.loadImage(s, imageview);
                    // The overlay child is shown only for videos. The check view is shown only
                    // when selectedEvent already holds the photo.
                    if(photo.isVideo())
                    {
                        view1.findViewById(0x7f0a007d).setVisibility(0);
                    } else
                    {
                        view1.findViewById(0x7f0a007d).setVisibility(8);
                    }
                    if(selectedEvent.containsPhoto(photo.getImageId()))
                    {
                        imageview1.setVisibility(0);
                    } else
                    {
                        imageview1.setVisibility(4);
                    }
                    // A new tag and listener are made on each bind, so a recycled cell always acts
                    // on the photo it currently shows.
                    PhotoTag phototag = new PhotoTag(this);
                    phototag.photo = photo;
                    phototag.checkView = imageview1;
                    imageview.setTag(phototag);
                    imageview.setOnClickListener(new CheckClickListener(this, phototag));
                } else
                {
                    // INVISIBLE rather than GONE keeps the empty cell's space, so the filled cells
                    // keep their positions.
                    view1.setVisibility(4);
                }
            }
        }
        return view;
    }
}
