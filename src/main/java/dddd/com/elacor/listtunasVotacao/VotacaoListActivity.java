/*
 * Opens the voting list: onCreate reads the Content records from DatabaseHelper.getAllContent and
 * hands them to VotacaoListAdapter, which the RecyclerView shows as one row per record.
 */
package dddd.com.elacor.listtunasVotacao;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import dddd.com.elacor.R;
import dddd.com.elacor.database.DatabaseHelper;
import dddd.com.elacor.models.Content;

import java.util.ArrayList;

public class VotacaoListActivity extends AppCompatActivity {

    private ArrayList<Content> contentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_votacao_list);
        // The application context goes to the adapter, which uses it for drawables, the font and
        // starting VotacaoDetailActivity, hence its FLAG_ACTIVITY_NEW_TASK.
        Context context = getApplicationContext();
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recyclerView_votacao);
        DatabaseHelper db = new DatabaseHelper(this);

        contentList = new ArrayList<Content>();

        // Replaces the empty list made just above; the adapter keeps this same reference.
        contentList = db.getAllContent();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        VotacaoListAdapter mAdapter = new VotacaoListAdapter(contentList, context);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

}
