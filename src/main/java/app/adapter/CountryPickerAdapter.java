/*
 * Shows countries as "Name (+code)" rows in a RecyclerView and sends the tapped country back to
 * the hosting activity. A tap puts the name and code in the result intent with result code -1
 * (Activity.RESULT_OK) and finishes the activity. Fast-scroll sections come from first letters:
 * getSections fills sectionPositions, which getPositionForSection reads, so getSections has to run
 * first.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadarix.bobbleapp.R;

import app.country.CountryInfo;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils2;

public class CountryPickerAdapter extends RecyclerView.Adapter<CountryPickerAdapter.CountryViewHolder> implements SectionIndexer {
  private ArrayList<Integer> sectionPositions;
  private List<CountryInfo> countries;
  private Activity activity;

  public CountryPickerAdapter(Activity activity, List<CountryInfo> items) {
    this.countries = items;
    this.activity = activity;
  }

  public void onBindViewHolder(CountryViewHolder holder, int position) {
    holder.titleText.setText(String.format("%s (+%s)", new Object[] { this.countries.get(position).getName(), this.countries.get(position).getCode() }));
    holder.titleText.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = new Intent();
        // The position is read from the holder at click time rather than captured at bind time, so
        // a row that moved after binding still returns its current country.
        intent.putExtra("country_name", CountryPickerAdapter.this.countries.get(holder.getAdapterPosition()).getName());
        intent.putExtra("countryCode", CountryPickerAdapter.this.countries.get(holder.getAdapterPosition()).getCode());
        if (AppUtils2.needsCameraRefresh() && AppUtils2.getImageFile(CountryPickerAdapter.this.activity, "campaign_login_bg").exists()) {
            CountryPickerAdapter.this.activity.setResult(-1, intent);
        } else {
            CountryPickerAdapter.this.activity.setResult(-1, intent);
        }
        CountryPickerAdapter.this.activity.finish();
      }
    });
  }

  public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_picker, parent, false);
    return new CountryViewHolder(inflatedView);
  }

  public int getItemCount() {
    return (this.countries == null) ? 0 : this.countries.size();
  }

  /**
   * Before any section exists, section 0 is mapped to position 0 so the lookup still finds an
   * entry.
   */
  public int getPositionForSection(int sectionIndex) {
    if (this.sectionPositions.size() == 0) {
      this.sectionPositions.add(0, Integer.valueOf(0));
    }
    return this.sectionPositions.get(sectionIndex);
  }

  /**
   * Each new upper-cased first letter becomes a section, and the index of its first country is
   * saved; for Albania, Algeria, Brazil the sections are A and B with positions 0 and 2. Empty
   * names are skipped, and both lists are rebuilt on every call.
   */
  public Object[] getSections() {
    List<String> sections = new ArrayList(26);
    this.sectionPositions = new ArrayList(26);
    if (this.countries != null) {
      int size = this.countries.size();
      for (int i = 0; i < size; i++) {
        if (!this.countries.get(i).getName().isEmpty()) {
          String section = String.valueOf(this.countries.get(i).getName().charAt(0)).toUpperCase();
          if (!sections.contains(section)) {
            sections.add(section);
            this.sectionPositions.add(Integer.valueOf(i));
          }
        }
      }
    }
    return sections.toArray(new String[0]);
  }

  /**
   * Every position reports section 0.
   */
  public int getSectionForPosition(int position) {
    return 0;
  }

  static class CountryViewHolder extends RecyclerView.ViewHolder {
    TextView titleText;

    CountryViewHolder(View itemView) {
      super(itemView);
      this.titleText = (TextView) itemView.findViewById(R.id.row_title);
    }
  }
}
