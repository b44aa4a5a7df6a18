/*
 * Shows a read-only list of text messages passed in through the launching intent's "messages"
 * string list. Each message is wrapped in a KeySuffix model and given to MessageAdapter; the Up
 * button closes the screen.
 */
package in.swiggy.delivery.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import in.swiggy.delivery.R;
import in.swiggy.delivery.adapters.MessageAdapter;
import in.swiggy.delivery.models.KeySuffix;

import java.util.ArrayList;
import java.util.List;

public class OrderMessagingAcitivity extends AppCompatActivity {
    ListView listView;
    List<KeySuffix> messages;
    List<String> messageTexts;
    MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_messaging);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // get passed params
        messageTexts = getIntent().getStringArrayListExtra("messages");
        // Each string becomes one KeySuffix, keeping the intent's order. The loop reads the
        // "messages" extra directly, so the launcher must supply it.
        messages = new ArrayList<>();
        for (String message:messageTexts) {
            messages.add(new KeySuffix(message));
        }

        listView = (ListView) findViewById(R.id.messageList);
        // The adapter is built with the application context rather than the activity.
        adapter = new MessageAdapter(getApplicationContext(), messages);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Respond to the action bar's Up/Home button
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
