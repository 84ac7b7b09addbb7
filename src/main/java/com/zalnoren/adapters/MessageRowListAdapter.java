/*
 * Adapts a list of messages to list rows. The count and the items come straight from the list, and
 * each row is a row_events layout whose three text views take the message's modified date, title
 * and sender. The list is held, not copied, so changes made to it appear once the adapter is told
 * its data changed.
 */
package com.zalnoren.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnoren.data.Message;
import com.zalnoren.library.R;

import java.util.List;

/**
 * Message rows showing the date, title and sender.
 */
public class MessageRowListAdapter extends BaseAdapter {
    private List<Message> list;
    private Context context;

    public MessageRowListAdapter(List<Message> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public int getCount() {
        return list.size();
    }

    /**
     * Reports the message's own id rather than its position.
     */
    public long getItemId(int index) {
        return list.get(index).getId();
    }

    public Message getItem(int index) {
        return list.get(index);
    }

    public View getView(int index, View ConvertView, ViewGroup parent) {
        ViewGroup row = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.row_events, parent, false);
        Message item = list.get(index);

        ((TextView) row.findViewById(R.id.row_sub_title)).setText(item.getDateModified());
        ((TextView) row.findViewById(R.id.row_title)).setText(item.getTitle());
        ((TextView) row.findViewById(R.id.row_bottom_title)).setText(item.getFrom());

        return row;
    }
}
