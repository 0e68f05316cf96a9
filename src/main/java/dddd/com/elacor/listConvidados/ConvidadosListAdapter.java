/*
 * Binds each convidado Content to a row showing its logo, background picture, title and name, and
 * opens ConvidadosDetailActivity when the picture is tapped. Image fields hold drawable names that
 * are resolved to resource ids at bind time. The ordering field, parsed as an int, is the key
 * passed to the detail screen under the extra co.
 */
package dddd.com.elacor.listConvidados;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dddd.com.elacor.R;
import dddd.com.elacor.models.Content;
import dddd.com.elacor.views.ConvidadosDetailActivity;

import java.util.ArrayList;

public class ConvidadosListAdapter extends RecyclerView.Adapter<ConvidadosListAdapter.ViewHolder> {

    /**
     * Held by reference and read on each bind and in getItemCount; nothing here calls a notify
     * method if the list changes.
     */
    private ArrayList<Content> contentData;
    private Context context;

    public ConvidadosListAdapter(ArrayList<Content> Data, Context contex) {
        contentData = Data;
        context = contex;

    }

    @Override
    public ConvidadosListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_convidados, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // getIdentifier looks a drawable up by name, so a picture value of bg_one yields the id of
        // R.drawable.bg_one, and it returns 0 when no drawable has that name.
        int resourceId = context.getResources().getIdentifier(contentData.get(position).getPicture(),
                "drawable", context.getPackageName());

        int resourceId_Logo = context.getResources().getIdentifier(contentData.get(position).getLogo(),
                "drawable", context.getPackageName());

        viewHolder.logo.setImageResource(resourceId_Logo);
        viewHolder.image_bg.setImageResource(resourceId);
        viewHolder.txtViewTitle.setText(contentData.get(position).getTitle());
        viewHolder.txtViewDescription.setText(contentData.get(position).getName());

        // The font is loaded from assets on every bind; createFromAsset throws if the asset path
        // does not exist.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");
        viewHolder.txtViewTitle.setTypeface(font);
        viewHolder.txtViewDescription.setTypeface(font);

        String convidadoId = contentData.get(position).getOrdering();
        // ordering must be a plain integer string: "7" becomes 7, while an empty or non-numeric
        // value makes parseInt throw NumberFormatException during binding.
        final int cenas = Integer.parseInt(convidadoId);

        Log.e("CONVIDADO", "" + convidadoId);

        // Only the background image gets a listener, so taps on the row's other views are not
        // handled here.
        viewHolder.image_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToDetail = new Intent(context, ConvidadosDetailActivity.class);
                intentToDetail.putExtra("co", cenas);
                // Needed because the context given by the activity is the application context, and
                // starting an activity from a non-Activity context requires a new task flag.
                intentToDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentToDetail);
            }
        });

    }


    @Override
    public int getItemCount() {
        return contentData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtViewTitle;
        public TextView txtViewDescription;
        public ImageView image_bg;
        public ImageView logo;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.item_title);
            image_bg = (ImageView) itemLayoutView.findViewById(R.id.item_bg);
            txtViewDescription = (TextView) itemLayoutView.findViewById(R.id.item_description);
            logo = (ImageView) itemLayoutView.findViewById(R.id.header_logo);
        }
    }
}
