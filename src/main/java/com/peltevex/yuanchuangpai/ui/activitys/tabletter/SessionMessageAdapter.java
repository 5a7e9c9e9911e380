/*
 * List adapter for the messages of one chat session, drawing the current user's own messages with
 * the right-side layout and everyone else's with the left-side layout. Callers fill data with
 * initData, appendDataFront, appendListData or appendData; none of these call
 * notifyDataSetChanged, so the caller must. Each row lets a long press on the text reveal a copy
 * button, which puts the text on the clipboard and hides itself again.
 */
package com.peltevex.yuanchuangpai.ui.activitys.tabletter;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.peltevex.android.lib.commons.view.image.CircleImageView;
import com.peltevex.yuanchuangpai.MyApplication;
import com.peltevex.yuanchuangpai.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SessionMessageAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Messages in display order, with index 0 shown at the top of the list.
     */
    private List<SingleSessionMessages> data = new ArrayList<SingleSessionMessages>();
    private DisplayImageOptions options;

    public SessionMessageAdapter(Activity activity) {
        this.activity = activity;
        // Head image options: the head drawable stands in while loading, for an empty URI and on
        // failure, and images are cached on disk only.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head) // resource or drawable
                .showImageForEmptyUri(R.drawable.head) // resource or drawable
                .showImageOnFail(R.drawable.head) // resource or drawable
                .resetViewBeforeLoading(true)
                .cacheInMemory(false) // default
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    public void initData() {
        data.clear();
    }

    /**
     * Copies the incoming list, reverses it and inserts it before the existing items; e.g. data
     * [d] plus [c, b, a] gives [a, b, c, d]. Null or empty input changes nothing.
     */
    public void appendDataFront(List<SingleSessionMessages> sessionMessageses) {
        if (sessionMessageses != null && sessionMessageses.size() > 0) {
            List<SingleSessionMessages> list = new ArrayList<SingleSessionMessages>();
            for (SingleSessionMessages tmp : sessionMessageses) {
                list.add(tmp);
            }
            Collections.reverse(list);
            data.addAll(0, list);
        } else {
            return;
        }
    }

    public void appendData(SingleSessionMessages msg) {
        data.add(msg);
    }

    public void appendListData(List<SingleSessionMessages> sessionMessageses) {
        if (sessionMessageses != null && sessionMessageses.size() > 0) {
            for (SingleSessionMessages tmp : sessionMessageses) {
                data.add(tmp);
            }
        }
        // The whole list is reversed after appending, including items that were already there;
        // e.g. data [x] plus [b, a] becomes [x, b, a], then [a, b, x].
        Collections.reverse(data);
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < data.size()) {
            return data.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String sender_id = data.get(position).sender_id;
        ViewHolder holder;
        // The view type chooses the layout; because getViewTypeCount is 2, ListView only passes
        // back a recycled row of the same type.
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case RIGHT:
                    convertView = View.inflate(activity, R.layout.msg_session_msg_item_r, null);
                    holder.item = convertView;
                    break;
                case LEFT:
                    convertView = View.inflate(activity, R.layout.msg_session_msg_item_l, null);
                    holder.item = convertView;
                    break;
                default:
                    break;
            }
            // Both row layouts must contain the copy, msg and time ids, or the casts and later
            // setText calls fail.
            holder.copy = (Button) convertView.findViewById(R.id.copy);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind so they use this row's holder; returning false
        // leaves the long click unconsumed.
        holder.msg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.copy.setVisibility(View.VISIBLE);
                return false;
            }
        });
        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the legacy android.text.ClipboardManager, whose setText stores plain text.
                ClipboardManager clipboard =
                        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(holder.msg.getText());
                holder.copy.setVisibility(View.INVISIBLE);
            }
        });
        // When update_time or message is null, a recycled row keeps the text it showed for its
        // previous item.
        if (data.get(position).update_time!= null) {
            holder.time.setText(data.get(position).update_time);
        }
        if (data.get(position).message != null) {
            holder.msg.setText(data.get(position).message);
        }
        switch (type) {
            case RIGHT:
                 break;
            case LEFT:
                 break;
            default:
                break;
        }
        // Returns the row inflated when the holder was created, which is the same view as
        // convertView.
        return holder.item;
    }


    /**
     * View type indices must stay in 0..1 to match getViewTypeCount.
     */
    private static final int RIGHT = 0;
    private static final int LEFT = 1;


    @Override
    public int getItemViewType(int position) {
        String sender = data.get(position).sender_id;
        // Compared by MyApplication.userId, so a null sender_id gives LEFT, while a null userId
        // would throw.
        if (MyApplication.userId.equals(sender)) {
            return RIGHT;
        } else {
            return LEFT;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class ViewHolder{
        View item;
        CircleImageView head;
        TextView msg;
        TextView time;
        Button copy;
    }
}
