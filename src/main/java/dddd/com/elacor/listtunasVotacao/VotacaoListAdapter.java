package dddd.com.elacor.listtunasVotacao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import dddd.com.elacor.R;
import dddd.com.elacor.models.Content;
import dddd.com.elacor.views.VotacaoDetailActivity;

import java.util.ArrayList;

/**
 * Esta classe tem todos os elementos em 'caixinhas de texto' com bg.
 */
public class VotacaoListAdapter extends RecyclerView.Adapter<VotacaoListAdapter.ViewHolder> {
    /**
     * The adapter keeps a reference to the list it was given, not a copy.
     */
    private ArrayList<Content> contentData;
    private Context context;

    /**
     * Construtor
     * @param Data - Array com os dados a apresentar
     * @param contex - Context usado para recursos, fontes e abrir a votacao
     */
    public VotacaoListAdapter(ArrayList<Content> Data, Context contex) {
        contentData = Data;
        context =  contex;
    }


    /**
     * Tipo Builder, define o layout que vai aparecer em cada linha.
     * @param viewType - Define o tipo e cartao (caixa)
     * @return objecto com já com os elementos que irá passar a ser apresentados.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_votacao_tunas, parent, false);

        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    /**
     * Faz o bind dos dados para aparecer na votacao.
     * @param viewHolder
     * @param position - a linha em função do array contentData
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        //insere imagem nas linhas bg
        int resourceId = context.getResources().getIdentifier(contentData.get(position).getLogo(), "drawable", context.getPackageName());
        viewHolder.image_bg.setImageResource(resourceId);

        //insere titulo nas linhas
        viewHolder.txtViewTitle.setText(contentData.get(position).getTitle());

        //insere texto menor (descricao) nas listas
        viewHolder.txtViewDescription.setText(contentData.get(position).getName());

        // The font is loaded from assets again on every bind, once per row shown.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeueBold.ttf");

        viewHolder.txtViewTitle.setTypeface(font);
        viewHolder.txtViewDescription.setTypeface(font);
        viewHolder.btn_votar.setTypeface(font);
        // Captured as final so the click listener below passes the value bound to this row, even
        // after the holder is reused for another position.
        final String idparapassar = contentData.get(position).getOrdering();


        viewHolder.btn_votar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context here is the application context, so NEW_TASK is needed for
                // startActivity to work outside an activity.
                Intent intentToVote = new Intent(context, VotacaoDetailActivity.class);
                // The detail screen receives the row's ordering under the key "id", not its list
                // position.
                intentToVote.putExtra("id",idparapassar);
                intentToVote.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentToVote);


                /**
                 * Animacao do botao votar
                 */
                Animation fadeIn = new AlphaAnimation(0.0f, 1.0f);
                fadeIn.setInterpolator(new AccelerateInterpolator());
                fadeIn.setDuration(200);
                viewHolder.btn_votar.startAnimation(fadeIn);


            }
        });



    }

    @Override
    public int getItemCount() {
        // Throws if the list given to the constructor is null.
        return contentData.size();
    }

    /**
     * Caches the row views once per inflated layout so binding does no repeated lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView txtViewTitle;
        public ImageView image_bg;
        public TextView txtViewDescription;
        public AppCompatButton btn_votar;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            txtViewTitle = (TextView) itemLayoutView.findViewById(R.id.item_title);
            image_bg = (ImageView) itemLayoutView.findViewById(R.id.item_bg);
            txtViewDescription = (TextView) itemLayoutView.findViewById(R.id.item_description);
            btn_votar = (AppCompatButton) itemLayoutView.findViewById(R.id.btn_votar);
        }
    }
}
