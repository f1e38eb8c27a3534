/*
 * Shows a chat-style list of messages in a RecyclerView using two row layouts, one for sent and
 * one for received messages. getItemViewType picks the layout for each position,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the holder back and
 * calls its bind. Received rows show the school name and logo from StartApp.myProfile instead of
 * data from the message. The backing list is the caller's list, changed in place by add, addAll,
 * clear and search.
 */
package ir.velvelin.mstudent.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import ir.velvelin.mstudent.R;
import ir.velvelin.mstudent.StartApp;
import ir.velvelin.mstudent.model.api.App_Message;

import java.util.ArrayList;

/**
 * The raw adapter type is used because rows come in two holder classes, so onBindViewHolder casts
 * by view type.
 */
public class Adapter_Student_Message extends RecyclerView.Adapter {

    private final ArrayList<App_Message> mData;
    private final LayoutInflater mInflater;
    private final Context context;

    /**
     * These values are what getItemViewType returns and what onCreateViewHolder and
     * onBindViewHolder switch on, so the three must stay in step.
     */
    private static final int VIEW_TYPE_MESSAGE_SENT = 1;
    private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;

    // data is passed into the constructor
    public Adapter_Student_Message(Context context, ArrayList<App_Message> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    // inflates the row layout from xml when needed
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent's own context, not mInflater; each type gets its own layout and
        // holder class.
        if (viewType == VIEW_TYPE_MESSAGE_SENT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflator_recycler_student_message_sent, parent, false);
            return new SentMessageHolder(view);

        } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.inflator_recycler_student_message_recive, parent, false);

            return new ReceivedMessageHolder(view);
        }
        return null;
    }

    // binds the data to the textview in each row
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final App_Message item = mData.get(position);

        // The holder's view type always matches the class built in onCreateViewHolder, so each
        // cast here is to the class created for that type.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_SENT:
                ((SentMessageHolder) holder).bind(item);
                break;
            case VIEW_TYPE_MESSAGE_RECEIVED:
                ((ReceivedMessageHolder) holder).bind(item);
        }

    }

    public void add(App_Message r) {
         mData.add(r);
        // Announces only the appended index, e.g. the fourth message is announced at position 3.
        notifyItemInserted(mData.size() - 1);
    }

    public void addAll(ArrayList<App_Message> moveResults) {
        for (App_Message result : moveResults) {
            add(result);
        }
    }


    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears, then with a null or empty key copies all of data; otherwise it keeps messages whose
     * msg_message or msg_sender contains key as a case-sensitive substring.
     */
    public void search(String key, ArrayList<App_Message> data) {
        clear();
        if (key != null && !key.isEmpty()) {
            for (App_Message res : data) {
                if (res.msg_message.contains(key)||res.msg_sender.contains(key)) {
                    add(res);
                }
            }
        } else {
            addAll(data);
        }
    }

    // convenience method for getting data at click position
     App_Message getItem(int id) {
        // Throws for an index outside the list.
        return mData.get(id);
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }

   /**
    * Holder for sent messages: the body, the relative time and the full date.
    */
   private class SentMessageHolder extends RecyclerView.ViewHolder {
       TextView messageText, timeText , dateText;


       SentMessageHolder(View itemView) {
           super(itemView);
           messageText = itemView.findViewById(R.id.text_message_body);
           timeText = itemView.findViewById(R.id.text_message_time);
           dateText = itemView.findViewById(R.id.text_gchat_date_me);
       }

       /**
        * timeText gets msg_date_relative and dateText gets msg_date, so the row shows both forms
        * of the same time.
        */
       void bind(App_Message message) {
           messageText.setText(message.msg_message);
           timeText.setText(message.msg_date_relative);
           dateText.setText(message.msg_date);
       }
   }

    /**
     * Holder for received messages, which adds a sender name and profile image.
     */
    private  class ReceivedMessageHolder extends RecyclerView.ViewHolder {
        TextView messageText, timeText, nameText, timeDate;
        ImageView profileImage;

        ReceivedMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_gchat_message_other);
            timeText = itemView.findViewById(R.id.text_gchat_timestamp_other);
            timeDate = itemView.findViewById(R.id.text_gchat_date_other);
            nameText = itemView.findViewById(R.id.text_gchat_user_other);
            profileImage = itemView.findViewById(R.id.image_gchat_profile_other);
        }

        void bind(App_Message message) {
            messageText.setText(message.msg_message);
            timeText.setText(message.msg_date_relative);
            timeDate.setText(message.msg_date);
            // The sender line and image come from StartApp.myProfile's school fields, so every
            // received row shows the same name and logo whatever the message is.
            nameText.setText(StartApp.myProfile.stu_school);
          // Picasso loads the logo asynchronously, scaled to fit inside the image view, and shows
          // the app icon until it arrives.
          Picasso.get().load(StartApp.myProfile.stu_school_logo).fit().centerInside()
                    .placeholder(R.mipmap.ic_launcher_round)
           .into(profileImage);
        }
    }
    @Override
    public int getItemViewType(int position) {
        App_Message message = mData.get(position);

        // Only an empty msg_sender gives a received row; a null sender also counts as sent, since
        // "".equals(null) is false.
        if (!"".equals(message.msg_sender)) {
            // a message with a sender is shown as sent
            return VIEW_TYPE_MESSAGE_SENT;
        } else {
            // a message without a sender is shown as received
            return VIEW_TYPE_MESSAGE_RECEIVED;
        }
    }

    // allows clicks events to be caught
    public interface ItemClickListener {

        void onItemClick(View view, App_Message item);
    }


    public interface ItemCountChangeListener {

        void onChange();
    }

}
