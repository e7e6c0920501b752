/*
 * Shows feedback options as checkbox rows and stores each tick on its Feedback object rather than
 * in the views. The selected-item accessors walk the list in order and collect the messages or
 * option ids of selected items, returning empty results when the list is null.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;
import com.quadarix.bobbleapp.model.Feedback;

import java.util.ArrayList;

import org.json.JSONArray;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
  private ArrayList<Feedback> feedbacks;
  
  private Context context;

  /**
   * Holds the same messages as selectedMessages, packed as a JSONArray.
   */
  public JSONArray selectedMessagesJson() {
    JSONArray array = new JSONArray();
    if (feedbacks != null)
      for (Feedback feed : feedbacks) {
        if (feed.isSelected()) {
          array.put(feed.getFeedbackMessage());
        }
      }
    return array;
  }

  public JSONArray selectedOptionIdsJson() {
    JSONArray array = new JSONArray();
    if (feedbacks != null)
      for (Feedback feed : feedbacks) {
        if (feed.isSelected()) {
          array.put(feed.getOptionId());
        }
      }
    return array;
  }

  public ArrayList<String> selectedMessages() {
      ArrayList<String> messages = new ArrayList<>();
      if (feedbacks != null)
        for (Feedback feed : feedbacks) {
          if (feed.isSelected()) {
              messages.add(feed.getFeedbackMessage());
          }
        }
      return messages;
  }

  /**
   * The list is kept by reference, so selection flags are written onto the caller's Feedback
   * objects.
   */
  public FeedbackAdapter(Context context, ArrayList<Feedback> feedbacks) {
      this.context = context;
      this.feedbacks = feedbacks;
  }

  public class FeedbackViewHolder extends RecyclerView.ViewHolder {
    private CheckBox checkBox;

    private TextView feedbackText;

    public FeedbackViewHolder(View itemView) {
      super(itemView);
      this.checkBox = (CheckBox) itemView.findViewById(R.id.feedbackCheckBox);
      this.feedbackText = (TextView) itemView.findViewById(R.id.feedBackText);
    }

    public void bind(int position) {
      this.feedbackText.setText("");
      this.feedbackText.setText(((Feedback) FeedbackAdapter.this.feedbacks.get(position)).getFeedbackMessage());
      // Removing the old listener first keeps setChecked from firing it on a recycled row and
      // writing this item's state into the previously bound item.
      this.checkBox.setOnCheckedChangeListener(null);
      this.checkBox.setChecked(((Feedback) FeedbackAdapter.this.feedbacks.get(position)).isSelected());
      // The listener captures the bind position, so a tick updates the Feedback at that index
      // until the row is bound again.
      this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (FeedbackAdapter.this.feedbacks != null) {
            ((Feedback) FeedbackAdapter.this.feedbacks.get(position)).setSelected(isChecked);
          }
        }
      });
    }
  }

  public int getItemCount() {
      return feedbacks != null ? feedbacks.size() : 0;
  }

  public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_user_feedback, null);
      return new FeedbackViewHolder(view);
  }

  public void onBindViewHolder(FeedbackViewHolder holder, int position) {
      holder.bind(position);
  }
}
