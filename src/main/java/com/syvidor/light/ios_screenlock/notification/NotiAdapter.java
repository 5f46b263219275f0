/*
 * Turns a list of notification items into rows with an icon, a title, a description and a time.
 * Message items show their title and up to 40 characters of text. Other items show the caller name
 * and "<text> Missed Call". Each row is tagged "msg" or "phn". The mode passed in decides which
 * click listener every row gets.
 */
package com.syvidor.light.ios_screenlock.notification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvidor.light.ios_screenlock.MainActivity;
import com.syvidor.light.ios_screenlock.MyRecevier;
import com.syvidor.light.ios_screenlock.R;

import java.util.ArrayList;

public class NotiAdapter  extends BaseAdapter {

    private final Context context;
    private final ArrayList<NotiItem> items;
    private final LayoutInflater inflater;

    private int lastIndex = 0;
    /**
     * 0 attaches MainActivity.ShortcutClickListener. Any other value attaches
     * MyRecevier.SlideUnlockListener.
     */
    private final int mode;

    public NotiAdapter(Context context, ArrayList<NotiItem> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the NotiItem.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflated anew on every call. The recycled view is not reused.
        final View noti_item = inflater.inflate(R.layout.noti_item, null);

        final ImageView icon = (ImageView) noti_item
                .findViewById(R.id.noti_icon);
        final TextView title = (TextView) noti_item
                .findViewById(R.id.noti_title);
        final TextView desc = (TextView) noti_item
                .findViewById(R.id.noti_description);
        final TextView time = (TextView) noti_item.findViewById(R.id.noti_time);

        if(this.items.get(position).isMessage())
        {
            icon.setImageResource(R.drawable.noti_msg);

            title.setText(this.items.get(position).getTitle());
            String text = this.items.get(position).getText();
            // Keeps only the first 40 characters. A 55-character text shows its first 40, and a
            // 40-character text is unchanged.
            if(text.length() >= 40) {
                text = text.substring(0, 40);
            }
            desc.setText(text);

            time.setText(this.items.get(position).getTime());
            // The row's tag records its kind ("msg" here, "phn" for calls) for whichever listener
            // is attached below.
            noti_item.setTag("msg");
        }
        else {
            icon.setImageResource(R.drawable.noti_call);

            // Call rows show getName() rather than getTitle(). A text of "2" is shown as "2 Missed
            // Call".
            title.setText(this.items.get(position).getName());
            desc.setText(this.items.get(position).getText() + " Missed Call");
            time.setText(this.items.get(position).getTime());
            noti_item.setTag("phn");
        }

        if(this.mode == 0) {
            noti_item.setOnClickListener(new MainActivity.ShortcutClickListener(context));
        }
        else {
            noti_item.setOnClickListener(new MyRecevier.SlideUnlockListener(context));
        }

        return noti_item;
    }
}
