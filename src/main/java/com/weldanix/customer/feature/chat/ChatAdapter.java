package com.weldanix.customer.feature.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldanix.customer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of one ride's chat, newest first (the list is laid out reversed). A message sent
 * by the driver the chat is with is drawn as received, every other one as sent by the user.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ViewHolder> {

    private static final int TYPE_SENT = 0;
    private static final int TYPE_RECEIVED = 1;

    private List<ChatModel> chatModels = new ArrayList<>();
    private Context context;
    private String driverId;

    /** The context is the ChatActivity, which knows the driver's id before it makes the adapter. */
    public ChatAdapter(Context context) {
        this.context = context;
        // Only a ChatActivity works here; any other context throws ClassCastException. The driver
        // id is read once, so it must already be set.
        this.driverId = ((ChatActivity) context).driverId;
    }

    public void addModel(ChatModel model) {
        chatModels.add(model);
        // Appends at the highest index. Index 0 stays the newest message.
        notifyItemInserted(chatModels.size() - 1);
    }

    public void addFirstModel(ChatModel model) {
        chatModels.add(0, model);
        notifyItemInserted(0);
    }

    public void clearData() {
        chatModels.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // driverId must not be null. A message with a null sender id is drawn as sent.
        return driverId.equals(chatModels.get(position).getISenderId()) ? TYPE_RECEIVED : TYPE_SENT;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type alone picks the layout, so a recycled row always has the right bubble
        // side.
        int layout = viewType == TYPE_RECEIVED ? R.layout.item_chat_received : R.layout.item_chat_sent;
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatModel model = chatModels.get(position);
        holder.tvMessage.setText(model.getVMessage());
        holder.tvTime.setText(model.getDCreatedDate());
    }

    @Override
    public int getItemCount() {
        return chatModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMessage;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvMessage = itemView.findViewById(R.id.tv_chat_message);
            tvTime = itemView.findViewById(R.id.tv_chat_time);
        }
    }
}
