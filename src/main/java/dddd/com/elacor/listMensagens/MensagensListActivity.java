/*
 * Shows every content row whose category is mensagens as a vertical list. The rows are read once
 * from SQLite when the screen is created and handed to MensagensListAdapter.
 */
package dddd.com.elacor.listMensagens;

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

public class MensagensListActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mensagens_list);

        // The application context, not the activity, goes to the adapter, which is why the adapter
        // sets FLAG_ACTIVITY_NEW_TASK on its detail intents.
        final Context context = getApplicationContext();

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        DatabaseHelper db = new DatabaseHelper(MensagensListActivity.this);
        ArrayList<Content> contentList = new ArrayList<Content>();
        // Read once here; rows stored later are not shown until the activity is created again.
        contentList = db.getAllMensagens();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        MensagensListAdapter mAdapter = new MensagensListAdapter(contentList, context);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }
}
