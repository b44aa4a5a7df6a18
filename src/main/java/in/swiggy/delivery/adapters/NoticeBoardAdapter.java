/*
 * Renders notice-board cards from DatedEntry items: a heading from the label, a footer from the
 * start date, optional body text from the detail, a new badge for recent entries and an optional
 * image. Rows are reused through a ViewHolder in the view tag, and each visibility is set on every
 * bind so recycled cards do not carry over state. The image comes from the entry's category
 * string, which is parsed as a URI and loaded with Picasso.
 */
package in.swiggy.delivery.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import in.swiggy.delivery.R;
import in.swiggy.delivery.models.DatedEntry;

import java.util.ArrayList;

public class NoticeBoardAdapter extends BaseAdapter{

    private static final String TAG = "g";
    ArrayList<DatedEntry> items;
    LayoutInflater inflater;
    Context context;

    public NoticeBoardAdapter(Context context, ArrayList<DatedEntry> items){
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.notice_board_card, null);

            holder.headingView = (TextView) convertView.findViewById(R.id.notice_card_heading);
            holder.textView = (TextView) convertView.findViewById(R.id.notice_card_text);
            holder.imageView = (ImageView) convertView.findViewById(R.id.notice_card_image);
            holder.newBadgeView = (ImageView) convertView.findViewById(R.id.notice_card_new);
            holder.footerView = (TextView) convertView.findViewById(R.id.notice_card_footer);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        // A null entry skips all binding, so a recycled card keeps the previous entry's content.
        if(items.get(position)!=null) {
            if (items.get(position).isRecent()){
                holder.newBadgeView.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE keeps the badge's space in the layout whether or not the entry is
                // recent.
                holder.newBadgeView.setVisibility(View.INVISIBLE);
            }

            holder.headingView.setText(items.get(position).getLabel());
            holder.footerView.setText(items.get(position).getStartDate());
            // Compares with equals on the detail, so a null detail throws here; an empty detail
            // hides the body with GONE.
            if (!items.get(position).getDetail().equals("")) {
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(items.get(position).getDetail());
            } else {
                holder.textView.setVisibility(View.GONE);
            }
            // The category field holds the thumbnail address; a null or empty value hides the
            // image entirely.
            String thumbnailURL = items.get(position).getCategory();
            if (thumbnailURL != null && !thumbnailURL.equals("")) {
                System.out.println("paris" + thumbnailURL);
                holder.imageView.setVisibility(View.VISIBLE);
                // Parsing and rebuilding yields the same URI; Picasso loads it asynchronously and
                // sets it into the image view once fetched.
                Uri.Builder builder = Uri.parse(thumbnailURL).buildUpon();
                Picasso.get()
                        .load(builder.build())
                        .into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);

            }
        }
        return convertView;
    }

    private static class ViewHolder {
        protected TextView headingView;
        protected TextView textView;
        protected ImageView imageView;
        protected ImageView newBadgeView;
        protected TextView footerView;
    }
}
