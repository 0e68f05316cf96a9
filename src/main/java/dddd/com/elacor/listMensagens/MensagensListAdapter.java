/*
 * Binds each mensagens Content to a row showing its background picture, title and name, and opens
 * MensagemDetailActivity when the picture is tapped. The picture field holds a drawable name
 * resolved at bind time. The ordering field, parsed as an int, is the key passed to the detail
 * screen under the extra me.
 */
package dddd.com.elacor.listMensagens;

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
import dddd.com.elacor.views.MensagemDetailActivity;

import java.util.ArrayList;

public class MensagensListAdapter extends RecyclerView.Adapter<MensagensListAdapter.ViewHolder> {

    /**
     * Held by reference and read on each bind and in getItemCount; nothing here calls a notify
     * method if the list changes.
     */
    private ArrayList<Content> contentData;
    private Context context;

    public MensagensListAdapter(ArrayList<Content> Data, Context contex) {
        contentData = Data;
        context = contex;

    }

    @Override
    public MensagensListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_mensagens, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // getIdentifier looks the drawable up by the picture name and returns 0 when no drawable
        // has that name.
        int resourceId = context.getResources().getIdentifier(contentData.get(position).getPicture(),
                "drawable", context.getPackageName());

        viewHolder.image_bg.setImageResource(resourceId);
        viewHolder.txtViewTitle.setText(contentData.get(position).getTitle());
        viewHolder.txtViewDescription.setText(contentData.get(position).getName());

        // The font is loaded from assets on every bind; createFromAsset throws if the asset path
        // does not exist.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");
        viewHolder.txtViewTitle.setTypeface(font);
        viewHolder.txtViewDescription.setTypeface(font);

        String mensagemID = contentData.get(position).getOrdering();
        // ordering must be a plain integer string: "3" becomes 3, while an empty or non-numeric
        // value makes parseInt throw NumberFormatException during binding.
        final int cenas_da_mensagem = Integer.parseInt(mensagemID);

        Log.e("MENSAGEM", "" + cenas_da_mensagem);

        // Only the background image gets a listener, so taps on the title or name are not handled
        // here.
        viewHolder.image_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentToDetail = new Intent(context, MensagemDetailActivity.class);
                intentToDetail.putExtra("me", cenas_da_mensagem);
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


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.item_title);
            image_bg = (ImageView) itemLayoutView.findViewById(R.id.item_bg);
            txtViewDescription = (TextView) itemLayoutView.findViewById(R.id.item_description);
        }
    }
}
